package com.igexin.elf;

/** One entry of an ELF file's dynamic section. */
public class DynamicStructure {
    public long tag;
    public long value;
}
