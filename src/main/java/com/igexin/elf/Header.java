package com.igexin.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The ELF file header, and the tables it points at. */
public abstract class Header {
    public final boolean bigEndian;
    protected final ElfReader reader;
    public long programHeaderOffset;
    public long sectionHeaderOffset;
    public int programHeaderSize;
    public int programHeaderCount;
    public int sectionHeaderSize;

    protected Header(boolean bigEndian, ElfReader reader) {
        this.bigEndian = bigEndian;
        this.reader = reader;
    }

    protected final ByteBuffer buffer() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    /** The first section header, whose info holds the program header count when there are 0xFFFF or more. */
    public abstract SectionHeader getSectionHeader() throws IOException;

    public abstract ProgramHeader getProgramHeader(long index) throws IOException;

    public abstract DynamicStructure getDynamicStructure(long offset, int index) throws IOException;
}
