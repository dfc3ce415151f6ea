/*
 * Unit tests for IpAddress. They cover conversion between dotted strings, four-byte arrays and
 * unsigned 32-bit long values, and value equality. They also cover validation and the loopback,
 * zero and all-255 checks, the subnet helpers in their string, long, byte array and instance
 * forms, and the inputs that must raise ExceptionInvalidArgument.
 */
package com.valtarex.lib.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import org.junit.jupiter.api.Test;

class IpAddressTest
{
    @Test
    void convertsAndValidates() throws ExceptionInvalidArgument
    {
        byte[] bytes = {(byte) 192, (byte) 168, 1, (byte) 200};
        IpAddress ip = new IpAddress("192.168.1.200");

        // 192, 168, 1 and 200 are the hex bytes C0 A8 01 C8, so the long puts the first byte in
        // the most significant position.
        assertEquals(0xC0A801C8L, ip.getLong());
        assertArrayEquals(bytes, ip.getBytes());
        assertEquals("192.168.1.200", IpAddress.getString(bytes));
        assertEquals(0xC0A801C8L, IpAddress.getLong(bytes));
        assertArrayEquals(bytes, IpAddress.getBytes("192.168.1.200"));
        assertEquals("192.168.1.200", new IpAddress(0xC0A801C8L).toString());

        // Two instances built from the same address are equal and hash alike, whichever
        // constructor made them.
        assertEquals(ip, new IpAddress(bytes));
        assertEquals(ip.hashCode(), new IpAddress(bytes).hashCode());
        assertNotEquals(ip, new IpAddress("192.168.1.201"));

        assertTrue(IpAddress.isValid("0.0.0.0"));
        // Exactly four dot-separated parts are required and none may be empty, so a missing part,
        // a double dot or a trailing dot all fail. A four-digit part such as 0004 fails even
        // though its value is 4.
        assertFalse(IpAddress.isValid("1.2.3"));
        assertFalse(IpAddress.isValid("1..2.3"));
        assertFalse(IpAddress.isValid("1.2.3.4."));
        assertFalse(IpAddress.isValid("1.2.3.0004"));

        assertTrue(new IpAddress("127.0.0.1").isLoopbackAddress());
        assertFalse(ip.isLoopbackAddress());
        assertTrue(new IpAddress(0).isZeroAddress());
        assertTrue(new IpAddress("255.255.255.255").isAll255Address());
    }

    @Test
    void computesSubnetAddresses() throws ExceptionInvalidArgument
    {
        String ip = "172.16.45.77";
        String mask = "255.255.240.0";

        assertEquals("172.16.32.0", IpAddress.getNetworkAddress(ip, mask));
        assertEquals("0.0.13.77", IpAddress.getHostAddress(ip, mask));
        // The first and last usable addresses lie one above the network address and one below the
        // broadcast address.
        assertEquals("172.16.32.1", IpAddress.getFirstAddressOnNetwork(ip, mask));
        assertEquals("172.16.47.254", IpAddress.getLastAddressOnNetwork(ip, mask));
        assertEquals("172.16.47.255", IpAddress.getBroadcastAddress(ip, mask));

        long ipValue = IpAddress.getLong(ip);
        long maskValue = IpAddress.getLong(mask);

        // The long and byte array overloads must give the same results as the string forms for the
        // same inputs.
        assertEquals(IpAddress.getLong("172.16.32.0"), IpAddress.getNetworkAddress(ipValue, maskValue));
        assertEquals(IpAddress.getLong("0.0.13.77"), IpAddress.getHostAddress(ipValue, maskValue));
        assertEquals(IpAddress.getLong("172.16.32.1"), IpAddress.getFirstAddressOnNetwork(ipValue, maskValue));
        assertEquals(IpAddress.getLong("172.16.47.254"), IpAddress.getLastAddressOnNetwork(ipValue, maskValue));
        assertEquals(IpAddress.getLong("172.16.47.255"), IpAddress.getBroadcastAddress(ipValue, maskValue));

        byte[] ipBytes = IpAddress.getBytes(ip);
        byte[] maskBytes = IpAddress.getBytes(mask);

        assertArrayEquals(IpAddress.getBytes("172.16.32.0"), IpAddress.getNetworkAddress(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("0.0.13.77"), IpAddress.getHostAddress(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("172.16.32.1"), IpAddress.getFirstAddressOnNetwork(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("172.16.47.254"), IpAddress.getLastAddressOnNetwork(ipBytes, maskBytes));
        assertArrayEquals(IpAddress.getBytes("172.16.47.255"), IpAddress.getBroadcastAddress(ipBytes, maskBytes));

        IpAddress address = new IpAddress(ip);
        IpAddress netmask = new IpAddress(mask);

        // The instance methods take the netmask as an IpAddress and return IpAddress results that
        // compare equal by value.
        assertEquals(new IpAddress("172.16.32.0"), address.getNetworkAddress(netmask));
        assertEquals(new IpAddress("172.16.47.255"), address.getBroadcastAddress(netmask));
    }

    @Test
    void rejectsInvalidInput()
    {
        assertThrows(ExceptionInvalidArgument.class, () -> new IpAddress("1.2.3.4.5"));
        // Each part must be in the range 0 to 255, so 256 fails.
        assertThrows(ExceptionInvalidArgument.class, () -> new IpAddress("1.2.256.4"));
        // A byte array with three elements is rejected.
        assertThrows(ExceptionInvalidArgument.class, () -> new IpAddress(new byte[3]));
        // -1 and 0x100000000 lie just outside the unsigned 32-bit range 0 to 0xFFFFFFFF and must
        // be rejected. The static long helpers check the same range.
        assertThrows(ExceptionInvalidArgument.class, () -> new IpAddress(-1L));
        assertThrows(ExceptionInvalidArgument.class, () -> IpAddress.getString(0x100000000L));
        assertThrows(ExceptionInvalidArgument.class, () -> IpAddress.getNetworkAddress(-1L, 0L));
    }
}
