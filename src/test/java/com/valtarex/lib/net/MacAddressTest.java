/*
 * Tests MacAddress parsing of six hex pairs separated by colons or hyphens, in either case, into
 * six bytes. They also test formatting back as upper-case colon-separated pairs, and rejection of
 * input that is too short.
 */
package com.valtarex.lib.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import org.junit.jupiter.api.Test;

class MacAddressTest
{
    @Test
    void parsesAndFormats() throws ExceptionInvalidArgument
    {
        byte[] bytes = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, (byte) 0xE5};

        assertArrayEquals(bytes, new MacAddress("00:1A:2B:3C:4D:E5").getBytes());
        assertArrayEquals(bytes, MacAddress.getBytes("00-1a-2b-3c-4d-e5"));
        assertEquals("00:1A:2B:3C:4D:E5", new MacAddress(bytes).toString());
        // Each byte is written as two digits, so 0x0F keeps its leading zero and 1 becomes 01.
        assertEquals("0F:01:02:03:04:05", MacAddress.getString(new byte[] {0x0F, 1, 2, 3, 4, 5}));
    }

    @Test
    void rejectsInvalidInput()
    {
        // Both a last group with only one hex digit and a five-byte array must be rejected.
        assertThrows(ExceptionInvalidArgument.class, () -> new MacAddress("00:1A:2B:3C:4D:E"));
        assertThrows(ExceptionInvalidArgument.class, () -> new MacAddress(new byte[5]));
    }
}
