/*
 * Checks ElfReader on a hand-built minimal ELF file written to a temporary file. It also checks
 * two Rc4Cipher implementations against the JDK's ARCFOUR cipher using the same key and text.
 */
package com.igexin.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ElfReaderTest {

    @Test
    public void listsTheLibrariesAnElfFileNeeds() throws Exception {
        // a 64-bit little-endian ELF file: its header, a load and a dynamic program header, the dynamic table
        // (DT_NEEDED, DT_STRTAB, DT_NULL) and the string table, all loaded at address 0
        ByteBuffer elf = ByteBuffer.allocate(240).order(ByteOrder.LITTLE_ENDIAN);
        // The ELF magic 0x7F 'E' 'L' 'F' is stored as one little-endian int, followed by class 2
        // (64-bit) and data encoding 1 (little-endian).
        elf.putInt(0, 0x464C457F).put(4, (byte) 2).put(5, (byte) 1);
        // e_phoff 64 puts the program headers right after the 64-byte file header; each one is 56
        // bytes long and there are 2 of them.
        elf.putLong(0x20, 64).putShort(0x36, (short) 56).putShort(0x38, (short) 2);
        // A PT_LOAD at file offset 0 with a memory size of 240 maps the whole file at address 0,
        // so addresses in the dynamic table equal file offsets.
        elf.putInt(64, 1).putLong(64 + 40, 240);
        // A PT_DYNAMIC header at 120 (64 + 56) whose table starts at file offset 176.
        elf.putInt(120, 2).putLong(120 + 8, 176);
        // Entries are 16 bytes each: DT_NEEDED with string offset 1, then DT_STRTAB at 224; the
        // still-zero entry at 208 serves as DT_NULL.
        elf.putLong(176, 1).putLong(184, 1).putLong(192, 5).putLong(200, 224);
        // The string table begins with a NUL at 224, so the name starts at 224 + 1 = 225, the
        // offset DT_NEEDED gives, and the zero-filled buffer terminates it.
        elf.position(225);
        elf.put("libjvm.so".getBytes());
        File library = File.createTempFile("lib", ".so");
        try {
            Files.write(library.toPath(), elf.array());
            try (ElfReader reader = new ElfReader(library)) {
                List<String> needed = reader.getNeededLibraries();
                assertEquals(Collections.singletonList("libjvm.so"), needed);
            }
        } finally {
            library.delete();
        }
    }

    @Test
    public void bothRc4CiphersMatchTheJdk() throws Exception {
        byte[] key = "the key".getBytes();
        byte[] text = "some text to hide".getBytes();
        Cipher jdk = Cipher.getInstance("ARCFOUR");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        byte[] expected = jdk.doFinal(text);
        // RC4 output depends only on the key and the input, so each implementation must reproduce
        // the JDK's bytes exactly.
        assertArrayEquals(expected, com.igexin.crypto.Rc4Cipher.crypt(text, key));
        assertArrayEquals(expected, com.igexin.base.util.crypto.Rc4Cipher.crypt(text, key));
    }
}
