/*
 * Covers two small codec pieces: a Base64InputStream reading from a byte stream, and how ChainNode
 * instances link into a doubly linked chain.
 */
package com.igexin.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class CodecTest {

    @Test
    public void paddedBase64EndingInALineBreakIsDecoded() throws Exception {
        // the alphabet is hidden, so only the padding character can be decoded here
        Base64InputStream in = new Base64InputStream(new ByteArrayInputStream("====\r\n".getBytes()));
        // Four padding characters followed by CRLF yield exactly one 0 byte and then end of
        // stream.
        assertEquals(0, in.read());
        assertEquals(-1, in.read());
    }

    @Test
    public void insertedNodeBecomesItsSuccessorsPrevious() {
        ChainNode first = node("first"), last = node("last"), middle = node("middle");
        first.setNext(last);
        middle.insertAfter(first);
        assertSame(middle, first.next);
        assertSame(middle, last.prev);
    }

    private static ChainNode node(String name) {
        // An anonymous subclass whose two transform methods return their input unchanged, so the
        // test exercises only the linking.
        return new ChainNode(name, (byte) 0) {
            @Override
            public Object transform(Object value) {
                return value;
            }

            @Override
            public Object transformOutput(Object value) {
                return value;
            }
        };
    }
}
