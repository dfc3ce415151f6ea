package com.valtarex.lib.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class InterfaceInfoTest
{
    private static final byte[] LOOPBACK = {127, 0, 0, 1};

    @Test
    void listsAndFindsTheLoopbackInterface()
    {
        InterfaceInfo[] all = InterfaceInfo.getAll();

        assertNotNull(all);
        InterfaceInfo loopback = Arrays.stream(all).filter(i -> Arrays.equals(LOOPBACK, i.getIp())).findFirst().orElse(null);
        assertNotNull(loopback);
        assertArrayEquals(new byte[] {(byte) 255, 0, 0, 0}, loopback.getNetmask());
        assertTrue(loopback.isUp());
        assertTrue(loopback.isLoopbackRunning());

        InterfaceInfo found = InterfaceInfo.get(LOOPBACK);
        assertNotNull(found);
        assertArrayEquals(LOOPBACK, found.getIp());
        // No interface has the all-255 address, so get must return null for it.
        assertNull(InterfaceInfo.get(new byte[] {(byte) 255, (byte) 255, (byte) 255, (byte) 255}));

        assertTrue(found.isInNetwork(new byte[] {127, 1, 2, 3}));
        assertFalse(found.isInNetwork(new byte[] {10, 0, 0, 1}));
        assertFalse(found.isInNetwork(new byte[16]));
    }
}
