/*
 * Reads the 32-bit ELF header fields at fixed offsets. It then reads program headers, the first
 * section header and dynamic entries at offsets computed from those fields. Each read goes through
 * the ElfReader with a fresh 8-byte buffer set to the file's byte order.
 */
package com.igexin.elf;

import java.io.IOException;
import java.nio.ByteBuffer;

/** The header of a 32-bit ELF file. */
public class Elf32Header extends Header {

    public Elf32Header(boolean bigEndian, ElfReader reader) throws IOException {
        super(bigEndian, reader);
        ByteBuffer buffer = buffer();
        programHeaderOffset = reader.readUInt(buffer, 0x1C);
        sectionHeaderOffset = reader.readUInt(buffer, 0x20);
        programHeaderSize = reader.readUShort(buffer, 0x2A);
        programHeaderCount = reader.readUShort(buffer, 0x2C);
        sectionHeaderSize = reader.readUShort(buffer, 0x2E);
    }

    @Override
    public SectionHeader getSectionHeader() throws IOException {
        SectionHeader header = new SectionHeader();
        // The info field sits 28 bytes into a 32-bit section header.
        header.info = reader.readUInt(buffer(), sectionHeaderOffset + 28);
        return header;
    }

    @Override
    public ProgramHeader getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = buffer();
        // Program header i starts at programHeaderOffset + i * programHeaderSize. With offset 52
        // and size 32, entry 2 is at 116.
        long base = programHeaderOffset + index * programHeaderSize;
        ProgramHeader header = new ProgramHeader();
        header.type = reader.readUInt(buffer, base);
        header.offset = reader.readUInt(buffer, base + 4);
        header.virtualAddress = reader.readUInt(buffer, base + 8);
        header.memorySize = reader.readUInt(buffer, base + 20);
        return header;
    }

    @Override
    public DynamicStructure getDynamicStructure(long offset, int index) throws IOException {
        ByteBuffer buffer = buffer();
        DynamicStructure entry = new DynamicStructure();
        // Each 32-bit dynamic entry is 8 bytes, tag then value. Index 3 reads at offset + 24 and
        // offset + 28.
        entry.tag = reader.readUInt(buffer, offset + index * 8L);
        entry.value = reader.readUInt(buffer, offset + index * 8L + 4);
        return entry;
    }
}
