/*
 * Reads the 64-bit ELF header fields at fixed offsets, taking the table offsets as 8-byte values.
 * It then reads program headers, the first section header and dynamic entries at offsets computed
 * from those fields. Each read uses a fresh buffer set to the file's byte order.
 */
package com.igexin.elf;

import java.io.IOException;
import java.nio.ByteBuffer;

/** The header of a 64-bit ELF file. */
public class Elf64Header extends Header {

    public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
        super(bigEndian, reader);
        ByteBuffer buffer = buffer();
        programHeaderOffset = reader.readLong(buffer, 0x20);
        sectionHeaderOffset = reader.readLong(buffer, 0x28);
        programHeaderSize = reader.readUShort(buffer, 0x36);
        programHeaderCount = reader.readUShort(buffer, 0x38);
        sectionHeaderSize = reader.readUShort(buffer, 0x3A);
    }

    @Override
    public SectionHeader getSectionHeader() throws IOException {
        SectionHeader header = new SectionHeader();
        header.info = reader.readUInt(buffer(), sectionHeaderOffset + 44);
        return header;
    }

    @Override
    public ProgramHeader getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = buffer();
        // Program header i starts at programHeaderOffset + i * programHeaderSize. With offset 64
        // and size 56, entry 2 is at 176.
        long base = programHeaderOffset + index * programHeaderSize;
        ProgramHeader header = new ProgramHeader();
        header.type = reader.readUInt(buffer, base);
        // Offset, virtual address and memory size are 8-byte fields at 8, 16 and 40; the type
        // stays a 4-byte read at 0.
        header.offset = reader.readLong(buffer, base + 8);
        header.virtualAddress = reader.readLong(buffer, base + 16);
        header.memorySize = reader.readLong(buffer, base + 40);
        return header;
    }

    @Override
    public DynamicStructure getDynamicStructure(long offset, int index) throws IOException {
        ByteBuffer buffer = buffer();
        DynamicStructure entry = new DynamicStructure();
        // Each 64-bit dynamic entry is 16 bytes, tag then value. Index 3 reads at offset + 48 and
        // offset + 56.
        entry.tag = reader.readLong(buffer, offset + index * 16L);
        entry.value = reader.readLong(buffer, offset + index * 16L + 8);
        return entry;
    }
}
