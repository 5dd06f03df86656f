package com.igexin.elf;

/** A section header of an ELF file (its info field). */
public class SectionHeader {
    public long info;
}
