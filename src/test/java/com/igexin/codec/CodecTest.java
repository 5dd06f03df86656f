package com.igexin.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class CodecTest {

    @Test
    public void paddedBase64EndingInALineBreakIsDecoded() throws Exception {
        // the alphabet is hidden, so only the padding character can be decoded here
        Base64InputStream in = new Base64InputStream(new ByteArrayInputStream("====\r\n".getBytes()));
        assertEquals(0, in.read());
        assertEquals(-1, in.read());
    }
}
