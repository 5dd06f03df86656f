package com.igexin.elf;

/** The ELF file format. */
public interface Elf {
}
