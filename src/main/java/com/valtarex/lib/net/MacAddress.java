package com.valtarex.lib.net;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class provides access to operations on Mac addresses in the form of
 * ethhost addresses
 */
public class MacAddress
{
    //
    // read only static for pattern matching
    //
    private static final Pattern PATTERN = Pattern.compile(decode(""), Pattern.CASE_INSENSITIVE);

    //
    // internal representation of the a mac address
    //
    private byte[] _bMacAddress = new byte[6];

    //
    // constructors
    //
    /**
     * Construct a MacAddress from its String representation
     *
     * @param sMacAddress the String representation of the Mac Address
     * 
     * @exception ExceptionInvalidArgument if parameter sMacAddress is not a
     * valid Mac Address
     */
    public MacAddress(String sMacAddress) throws ExceptionInvalidArgument
    {
        _bMacAddress = getBytes(sMacAddress);
    }

    /**
     * Construct a MacAddress from its byte representation
     *
     * @param bMacAddress the byte array representation of the Mac Address
     *
     * @exception ExceptionInvalidArgument if parameter bMacAddress is not a
     * valid Mac Address
     */
    public MacAddress(byte[] bMacAddress) throws ExceptionInvalidArgument
    {
        if (MacAddress.isValid(bMacAddress))
        {
            _bMacAddress = bMacAddress;
        }
        else
        {
            throw new ExceptionInvalidArgument();
        }
    }

    //
    // standard accessor methods - toString() generally calls getString()
    //
    /**
     * Returns the String representation of the Mac Address
     *
     * @return String representation of the Mac Address
     */
    public String getString()
    {
        try
        {
            return getString(_bMacAddress);
        }
        catch (ExceptionInvalidArgument ex)
        {
            return "";
        }
    }

    /**
     * Returns the byte array representation of the Mac Address
     *
     * @return byte array representation of the Mac Address
     */
    public byte[] getBytes()
    {
        return _bMacAddress;
    }

    /**
     * Returns whether the MacAddress is valid
     *
     * @param sMacAddress the MacAddress to test for validity
     * 
     * @return true if a valid MacAddress, false otherwise
     */
    public static boolean isValid(String sMacAddress)
    {
        try
        {
            // check for null
            if (sMacAddress == null)
            {
                return false;
            }

            // Length must be 17 for a valid network address
            if (sMacAddress.length() != 17)
            {
                return false;
            }

            // Test that the pattern matches
            Matcher matcher = PATTERN.matcher(sMacAddress);
            return matcher.find();
        }
        catch (PatternSyntaxException e)
        {
            return false;
        }
    }

    /**
     * Returns whether the MacAddress is valid
     *
     * @param bMacAddress the byte array representation of the Mac Address
     * 
     * @return true if a valid MacAddress, false otherwise
     */
    public static boolean isValid(byte[] bMacAddress)
    {
        String sAddress;

        // We only care if this address can be translated to a string and 
        // if it is valid on those terms
        try
        {
            sAddress = getString(bMacAddress);
        }
        catch (ExceptionInvalidArgument ex)
        {
            return false;
        }

        // check for null
        if (bMacAddress == null)
        {
            return false;
        }

        // Length must be 6 for a valid network address
        if (bMacAddress.length != 6)
        {
            return false;
        }

        // Valid unless it equals the excluded address
        return !sAddress.equals(decode(""));
    }

    /**
     * Returns the String representation of the MacAddress
     *
     * @param bMacAddress the byte representation of the MacAddress
     * 
     * @exception ExceptionInvalidArgument if parameter bMacAddress is not a
     * valid Mac Address
     *
     * @return String representation of the MacAddress
     */
    public static String getString(byte[] bMacAddress) throws ExceptionInvalidArgument
    {
        if (bMacAddress == null || bMacAddress.length != 6)
        {
            throw new ExceptionInvalidArgument();
        }

        StringBuffer sbMacAddress = new StringBuffer();

        // build the address string from the bytes
        for (int i = 0; i < bMacAddress.length; i++)
        {
            String segment = Integer.toHexString(bMacAddress[i] & 0xFF);

            // pad single digit values
            if (segment.length() == 1)
            {
                segment = "0" + segment;
            }

            sbMacAddress.append(segment.toUpperCase());
            sbMacAddress.append(":");
        }
        // trim off the trailing separator
        sbMacAddress.setLength(sbMacAddress.length() - 1);

        return sbMacAddress.toString();
    }

    /**
     * Returns the byte array representation of the MacAddress
     *
     * @param sMacAddress the String representation the MacAddress
     * 
     * @exception ExceptionInvalidArgument if parameter sMacAddress is not a
     * valid Mac Address
     *
     * @return byte array representation of the MacAddress
     */
    public static byte[] getBytes(String sMacAddress) throws ExceptionInvalidArgument
    {
        // make sure it is a valid address
        if (!MacAddress.isValid(sMacAddress))
        {
            throw new ExceptionInvalidArgument();
        }

        String sDelimiter = ":";

        // dash separated addresses use a different delimiter
        if (sMacAddress.charAt(2) == '-')
        {
            // reset the delimiter
            sDelimiter = "-";
        }

        // split the address on the delimiter
        StringTokenizer stTokenizer = new StringTokenizer(sMacAddress, sDelimiter);

        byte[] bMacAddress = new byte[6];

        bMacAddress[0] = (byte) Integer.parseInt(stTokenizer.nextToken(), 16);

        bMacAddress[1] = (byte) Integer.parseInt(stTokenizer.nextToken(), 16);

        bMacAddress[2] = (byte) Integer.parseInt(stTokenizer.nextToken(), 16);

        bMacAddress[3] = (byte) Integer.parseInt(stTokenizer.nextToken(), 16);

        bMacAddress[4] = (byte) Integer.parseInt(stTokenizer.nextToken(), 16);

        bMacAddress[5] = (byte) Integer.parseInt(stTokenizer.nextToken(), 16);

        return bMacAddress;
    }

    /**
     * Returns String representation of MacAddress
     *
     * @return String representation of MacAddress
     */
    public String toString()
    {
        return getString();
    }

    private static String decode(String s)
    {
        char[] keys = {0x1a,  0x62,  0x11,  0x21,  0x68};

        char[] message = s.toCharArray();
        int len = message.length;
        for (int i = 0; i < len; i++)
        {
            message[i] = (char) (message[i] ^ keys[i % 5]);
        }
        return new String(message);
    }
}
