package com.igexin.elf;

/** One program header of an ELF file. */
public class ProgramHeader {
    public long type;
    public long offset;
    public long virtualAddress;
    public long memorySize;
}
