package com.igexin.elf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ElfReaderTest {

    @Test
    public void listsTheLibrariesAJdkLibraryNeeds() throws Exception {
        File library = new File(System.getProperty("java.home"), "lib/libjava.so");
        try (ElfReader reader = new ElfReader(library)) {
            List<String> needed = reader.getNeededLibraries();
            assertTrue(needed.toString(), needed.contains("libjvm.so"));
        }
    }

    @Test
    public void bothRc4CiphersMatchTheJdk() throws Exception {
        byte[] key = "the key".getBytes();
        byte[] text = "some text to hide".getBytes();
        Cipher jdk = Cipher.getInstance("ARCFOUR");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        byte[] expected = jdk.doFinal(text);
        assertArrayEquals(expected, com.igexin.crypto.Rc4Cipher.crypt(text, key));
        assertArrayEquals(expected, com.igexin.base.util.crypto.Rc4Cipher.crypt(text, key));
    }
}
