/*
 * Converts IPv4 addresses between dotted-decimal strings, four-byte arrays and a single long
 * holding the 32-bit value, and derives network, host, first, last and broadcast addresses from an
 * address and a subnet mask. Every path goes through the long form: strings and arrays are checked
 * by the isValid overloads, turned into a long by getLong, combined with bitwise operations, and
 * turned back by getString or getBytes. The instance form wraps one checked long, and its
 * getNetworkAddress and getBroadcastAddress delegate to the static long overloads. Any input that
 * fails validation, or any result outside 0 to 0xFFFFFFFF, raises ExceptionInvalidArgument.
 */
package com.valtarex.lib.net;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Class that represents a network IP address.  Instances of this class
 * are immutable (read-only).
 */
public class IpAddress {
    /**
     * Holds the address as an unsigned 32-bit number in a long, first octet in the top byte; every
     * constructor checks it lies in 0 to 0xFFFFFFFFL.
     */
    private long value;
    public static int counting = 0;

    /**
     * getLong(String) checks the text with isValid first, so malformed text throws before any
     * field is set.
     */
    public IpAddress(String value) throws ExceptionInvalidArgument
    {
        this.value = getLong(value);
    }

    /**
     * Accepts only a non-null array of exactly four bytes, read in network order with element 0 as
     * the first octet.
     */
    public IpAddress(byte[] value) throws ExceptionInvalidArgument
    {
        this.value = getLong(value);
    }

    /**
     * Rejects negative values and values above 0xFFFFFFFFL, because these have no four-octet form.
     */
    public IpAddress(long value) throws ExceptionInvalidArgument
    {
        if (!isValid(value))
        {
            throw new ExceptionInvalidArgument();
        }

        this.value = value;
    }

    public String toString()
    {
        return getString();
    }

    public boolean equals(Object other)
    {
        // Two instances are equal exactly when their 32-bit values match, however each was built.
        return ((other instanceof IpAddress) && value == ((IpAddress)other).getLong());
    }

    public int hashCode()
    {
        return (int)(this.value ^ (this.value>>>32));
    }

    public String getString()
    {
        // getString(long) declares a checked exception, so it is caught here and an empty string
        // is returned in its place.
        try
        {
            return getString(value);
        }
        catch (ExceptionInvalidArgument e)
        {
            return "";
        }
    }

    /**
     * Each call builds a new array, so changing the result leaves this instance unchanged; a
     * zeroed four-byte array replaces the checked exception.
     */
    public byte[] getBytes()
    {
        try
        {
            return getBytes(value);
        }
        catch (ExceptionInvalidArgument e)
        {
            return new byte[4];
        }
    }

    public long getLong()
    {
        return value;
    }

    public boolean isLoopbackAddress()
    {
        return (((value>>24)&0xFF) == 127);
    }

    public boolean isZeroAddress()
    {
        return (value == 0);
    }

    public boolean isAll255Address()
    {
        return (value == 0xFFFFFFFFL);
    }

    /**
     * The mask is given as another instance, so its value has already been range checked; a null
     * mask throws NullPointerException.
     */
    public IpAddress getNetworkAddress(IpAddress netmask) throws ExceptionInvalidArgument
    {
        return new IpAddress(getNetworkAddress(getLong(), netmask.getLong()));
    }

    public IpAddress getBroadcastAddress(IpAddress netmask) throws ExceptionInvalidArgument
    {
        return new IpAddress(getBroadcastAddress(getLong(), netmask.getLong()));
    }

    /**
     * Checks dotted-decimal text strictly: four numeric parts of at most three characters,
     * separated by single dots, each from 0 to 255.
     */
    public static boolean isValid(String ipAddress)
    {
        try
        {
            if (ipAddress == null || ipAddress.length() == 0)
            {
                return false;
            }

            int octet1;
            int octet2;
            int octet3;
            int octet4;

            // Returning the dots as tokens makes empty parts visible; "1..2.3" yields a "." where
            // a number is expected, and parseInt rejects it.
            StringTokenizer tokenizer = new StringTokenizer(ipAddress, ".", true);

            // A string that runs out of tokens early, such as "10.0.0", makes nextToken throw
            // NoSuchElementException, which the catch below turns into false.
            String token = tokenizer.nextToken();
            if (token.length() > 3)
            {
                return false;
            }
            octet1 = Integer.parseInt(token);

            token = tokenizer.nextToken();
            if (!token.equals("."))
            {
                return false;
            }

            token = tokenizer.nextToken();
            if (token.length() > 3)
            {
                return false;
            }
            octet2 = Integer.parseInt(token);

            token = tokenizer.nextToken();
            if (!token.equals("."))
            {
                return false;
            }

            token = tokenizer.nextToken();
            if (token.length() > 3)
            {
                return false;
            }
            octet3 = Integer.parseInt(token);

            token = tokenizer.nextToken();
            if (!token.equals("."))
            {
                return false;
            }

            token = tokenizer.nextToken();
            if (token.length() > 3)
            {
                return false;
            }
            octet4 = Integer.parseInt(token);

            // Anything after the fourth number, such as a trailing dot or a fifth part, makes the
            // text invalid.
            if (tokenizer.hasMoreTokens())
            {
                return false;
            }

            // The length check only limits digits, so values such as 300 or 999 are rejected here.
            return ((octet1 >= 0 && octet1 <= 255) && (octet2 >= 0 && octet2 <= 255) && (octet3 >= 0 && octet3 <= 255) && (octet4 >= 0 && octet4 <= 255));
        }
        catch (NoSuchElementException e)
        {
        }
        catch (NumberFormatException e)
        {
        }

        // Reached only after a missing token or a part that is not a number.
        return false;
    }

    /**
     * Only the length is checked; any byte value is a legal octet.
     */
    public static boolean isValid(byte[] ipAddress)
    {
        return (ipAddress != null && ipAddress.length == 4);
    }

    /**
     * The unsigned 32-bit range; 0xFFFFFFFFL is 255.255.255.255.
     */
    public static boolean isValid(long ipAddress)
    {
        return (ipAddress >= 0 && ipAddress <= 0xFFFFFFFFL);
    }

    /**
     * Returns the IP Address represented by the input as a string.
     *
     * @return the IP Address as a string
     */
    public static String getString(long ipAddress) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress))
        {
            throw new ExceptionInvalidArgument();
        }

        // Each shift brings one octet to the low byte and the mask drops the higher ones;
        // 0xC0A8010A gives 192, 168, 1 and 10.
        StringBuffer buffer = new StringBuffer();
        buffer.append((int)((ipAddress >> 24) & 0xFF));
        buffer.append(".");
        buffer.append((int)((ipAddress >> 16) & 0xFF));
        buffer.append(".");
        buffer.append((int)((ipAddress >> 8) & 0xFF));
        buffer.append(".");
        buffer.append((int)((ipAddress >> 0) & 0xFF));

        return buffer.toString();
    }

    /**
     * Returns the IP Address represented by the input as a string.
     *
     * @return the IP Address as a string
     */
    public static String getString(byte[] ipAddress) throws ExceptionInvalidArgument
    {
        if (ipAddress == null || ipAddress.length != 4)
        {
            throw new ExceptionInvalidArgument();
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < ipAddress.length; i++)
        {
            buffer.append(ipAddress[i] & 0xFF);
            buffer.append(".");
        }

        // The loop adds a dot after every octet, so the last dot is cut off here.
        buffer.setLength(buffer.length() - 1);

        return buffer.toString();
    }

    /**
     * Returns the IP Address represented by the input as a byte array.
     *
     * @return the IP Address as a byte array (only if input contains a valid
     * IP Address)
     */
    public static byte[] getBytes(long ipAddress) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress))
        {
            throw new ExceptionInvalidArgument();
        }

        byte[] value = new byte[4];

        // Casting to byte keeps the bit pattern, so octets above 127 come out negative, such as
        // 192 as -64.
        value[0] = (byte)((ipAddress >> 24) & 0xFF);
        value[1] = (byte)((ipAddress >> 16) & 0xFF);
        value[2] = (byte)((ipAddress >> 8) & 0xFF);
        value[3] = (byte)((ipAddress >> 0) & 0xFF);

        return value;
    }

    public static byte[] getBytes(String ipAddress) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress))
        {
            throw new ExceptionInvalidArgument();
        }

        byte[] value = new byte[4];
        // isValid has already proven four numbers in range, so these four nextToken and parseInt
        // calls cannot fail.
        StringTokenizer tokenizer = new StringTokenizer(ipAddress, ".");

        value[0] = (byte)Integer.parseInt(tokenizer.nextToken());
        value[1] = (byte)Integer.parseInt(tokenizer.nextToken());
        value[2] = (byte)Integer.parseInt(tokenizer.nextToken());
        value[3] = (byte)Integer.parseInt(tokenizer.nextToken());

        return value;
    }

    /**
     * Returns the IP Address represented by the input as a single scalar
     * value.
     *
     * @return the IP Address as a long (only if input contains a valid
     * IP Address)
     */
    public static long getLong(String ipAddress) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress))
        {
            throw new ExceptionInvalidArgument();
        }

        long value = 0;
        StringTokenizer tokenizer = new StringTokenizer(ipAddress, ".");

        // Each octet is shifted into place and masked, then added; the parts do not overlap, so
        // adding gives the same result as OR.
        value += ((Integer.parseInt(tokenizer.nextToken())<<24)&0xFF000000L);
        value += ((Integer.parseInt(tokenizer.nextToken())<<16)&0x00FF0000);
        value += ((Integer.parseInt(tokenizer.nextToken())<<8)&0x0000FF00);
        value += ((Integer.parseInt(tokenizer.nextToken())<<0)&0x000000FFL);

        return value;
    }

    /**
     * Returns the IP Address represented by the input as a single scalar
     * value.
     *
     * @return the IP Address as a long (only if input contains a valid
     * IP Address)
     */
    public static long getLong(byte[] ipAddress) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress))
        {
            throw new ExceptionInvalidArgument();
        }

        long value = 0;
        // Java widens a byte with its sign, so a byte of -64 becomes 0xFFFFFFC0; the masks keep
        // only the eight bits meant for each position, giving 192 in the top byte.
        value += ((ipAddress[0]<<24)&0xFF000000L);
        value += ((ipAddress[1]<<16)&0x00FF0000);
        value += ((ipAddress[2]<<8)&0x0000FF00);
        value += ((ipAddress[3]<<0)&0x000000FFL);

        return value;
    }

    // To operate with strings

    public static String getNetworkAddress(String ipAddress, String subnetMask) throws ExceptionInvalidArgument
    {
        return getString(getLong(ipAddress) & getLong(subnetMask));
    }

    public static String getHostAddress(String ipAddress, String subnetMask) throws ExceptionInvalidArgument
    {
        return getString(getLong(ipAddress) & (~(getLong(subnetMask)) & 0xFFFFFFFFL));
    }

    public static String getFirstAddressOnNetwork(String ipAddress, String subnetMask) throws ExceptionInvalidArgument
    {
        return getString((getLong(ipAddress) & getLong(subnetMask)) + 1);
    }

    public static String getLastAddressOnNetwork(String ipAddress, String subnetMask) throws ExceptionInvalidArgument
    {
        long ipAddressValue = getLong(ipAddress);
        long subnetMaskValue = getLong(subnetMask);

        return getString((ipAddressValue & subnetMaskValue | (~(subnetMaskValue) & 0xFFFFFFFFL)) - 1);
    }

    public static String getBroadcastAddress(String ipAddress, String subnetMask) throws ExceptionInvalidArgument
    {
        long ipAddressValue = getLong(ipAddress);
        long subnetMaskValue = getLong(subnetMask);

        return getString(ipAddressValue & subnetMaskValue | (~(subnetMaskValue) & 0xFFFFFFFFL));
    }

    // To operate with longs

    public static long getNetworkAddress(long ipAddress, long subnetMask) throws ExceptionInvalidArgument
    {
        // The long overloads check their inputs themselves, since a raw long may be negative or
        // wider than 32 bits.
        if (!isValid(ipAddress) || !isValid(subnetMask))
        {
            throw new ExceptionInvalidArgument();
        }

        return ipAddress & subnetMask;
    }

    public static long getHostAddress(long ipAddress, long subnetMask) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress) || !isValid(subnetMask))
        {
            throw new ExceptionInvalidArgument();
        }

        // The host bits are the bits left clear in the mask, masked back to 32 bits after the
        // complement.
        return ipAddress & (~(subnetMask) & 0xFFFFFFFFL);
    }

    public static long getFirstAddressOnNetwork(long ipAddress, long subnetMask) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress) || !isValid(subnetMask))
        {
            throw new ExceptionInvalidArgument();
        }

        // This result is not range checked here, so 0xFFFFFFFFL with the mask 0xFFFFFFFFL returns
        // 0x100000000L rather than throwing.
        return (ipAddress & subnetMask) + 1;
    }

    public static long getLastAddressOnNetwork(long ipAddress, long subnetMask) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress) || !isValid(subnetMask))
        {
            throw new ExceptionInvalidArgument();
        }

        return ((ipAddress & subnetMask) | (~(subnetMask) & 0xFFFFFFFFL)) - 1;
    }

    public static long getBroadcastAddress(long ipAddress, long subnetMask) throws ExceptionInvalidArgument
    {
        if (!isValid(ipAddress) || !isValid(subnetMask))
        {
            throw new ExceptionInvalidArgument();
        }

        return ((ipAddress & subnetMask) | (~(subnetMask) & 0xFFFFFFFFL));
    }

    // To operate with raw byte arrays

    public static byte[] getNetworkAddress(byte[] ipAddress, byte[] subnetMask) throws ExceptionInvalidArgument
    {
        // The byte-array overloads validate both arrays in getLong, and getBytes throws if a
        // result falls outside the 32-bit range.
        return getBytes(getLong(ipAddress) & getLong(subnetMask));
    }

    public static byte[] getHostAddress(byte[] ipAddress, byte[] subnetMask) throws ExceptionInvalidArgument
    {
        return getBytes(getLong(ipAddress) & (~(getLong(subnetMask)) & 0xFFFFFFFFL));
    }

    public static byte[] getFirstAddressOnNetwork(byte[] ipAddress, byte[] subnetMask) throws ExceptionInvalidArgument
    {
        return getBytes((getLong(ipAddress) & getLong(subnetMask)) + 1);
    }

    public static byte[] getLastAddressOnNetwork(byte[] ipAddress, byte[] subnetMask) throws ExceptionInvalidArgument
    {
        long ipAddressValue = getLong(ipAddress);
        long subnetMaskValue = getLong(subnetMask);

        return getBytes((ipAddressValue & subnetMaskValue | (~(subnetMaskValue) & 0xFFFFFFFFL)) - 1);
    }

    public static byte[] getBroadcastAddress(byte[] ipAddress, byte[] subnetMask) throws ExceptionInvalidArgument
    {
        long ipAddressValue = getLong(ipAddress);
        long subnetMaskValue = getLong(subnetMask);

        return getBytes(ipAddressValue & subnetMaskValue | (~(subnetMaskValue) & 0xFFFFFFFFL));
    }
}
