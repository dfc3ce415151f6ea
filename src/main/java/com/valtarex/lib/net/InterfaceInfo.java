package com.valtarex.lib.net;

import com.valtarex.lib.debug.Trace;

import java.util.Arrays;

public class InterfaceInfo {
    private byte[] ip;
    private byte[] broadcastIp;
    private byte[] netmask;
    private boolean up;
    private boolean broadcastSupported;
    private boolean loopbackRunning;
    private boolean pointToPoint;
    private boolean multicastSupported;

    private InterfaceInfo(byte[] ip, byte[] broadcastIp, byte[] netmask, boolean up, boolean broadcastSupported, boolean loopbackRunning, boolean pointToPoint, boolean multicastSupported)
    {
        this.ip = ip;
        this.broadcastIp = broadcastIp;
        this.netmask = netmask;
        this.up = up;
        this.broadcastSupported = broadcastSupported;
        this.loopbackRunning = loopbackRunning;
        this.pointToPoint = pointToPoint;
        this.multicastSupported = multicastSupported;
    }

    public byte[] getIp()
    {
        return this.ip;
    }

    public byte[] getBroadcastIp()
    {
        return this.broadcastIp;
    }

    public byte[] getNetmask()
    {
        return this.netmask;
    }

    /**
     * Checks whether the given address lies in the network of this interface,
     * using this interface's netmask.
     *
     * @return true if the address is in this interface's network, false otherwise
     */
    public boolean isInNetwork(byte[] ipAddress)
    {
        boolean result = false;

        if (ip != null && netmask != null && ipAddress != null && netmask.length == this.ip.length
                && ipAddress.length == this.ip.length)
        {
            result = true;

            for (int i = 0; i < ipAddress.length; i++)
            {
                if ((netmask[i] & ipAddress[i]) != (ip[i] & netmask[i]))
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public boolean isUp()
    {
        return this.up;
    }

    public boolean isLoopbackRunning()
    {
        return this.loopbackRunning;
    }

    public boolean isPointToPoint()
    {
        return this.pointToPoint;
    }

    public boolean isMulticastSupported()
    {
        return this.multicastSupported;
    }

    public boolean isBroadcastSupported()
    {
        return this.broadcastSupported;
    }

    private static final boolean nativeLoaded = NetworkingNativeLibrary.isLoaded();

    private static native InterfaceInfo[] nativeGetAll();

    /**
     * Returns an array containing an instance of this class for each
     * networking interface.
     *
     * @return an array containing an instance of this class for each
     * networking interface, null if unsupported or on error
     */
    public static InterfaceInfo[] getAll()
    {
        if (nativeLoaded)
        {
            try
            {
                return nativeGetAll();
            }
            catch (Throwable e)
            {
                Trace.logError(unscramble(""), unscramble(""), e);

                return null;
            }
        }
        Trace.logError(unscramble(""), unscramble(""));

        return null;
    }

    /**
     * Returns an instance of this class for the network interface associated
     * with the IP address supplied.
     *
     * @param ip The ip address associated with the interface to return.
     *
     * @return an instance of this class for the network interface associated
     * with the IP address
     */
    public static InterfaceInfo get(byte[] ip)
    {
        InterfaceInfo[] ifInfo = getAll();

        if (ifInfo == null)
        {
            return null;
        }

        for (int index = 0; index < ifInfo.length; ++index)
        {
            byte[] currentIp = ifInfo[index].getIp();

            if (currentIp != null && ip != null && Arrays.equals(ip, currentIp))
            {
                return ifInfo[index];
            }
        }

        return null;
    }

    private static String unscramble(String s)
    {
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            char mask;

            switch (i % 5)
            {
                case 0:
                {
                    mask = 110;

                    break;
                }
                case 1:
                {
                    mask = 23;

                    break;
                }
                case 2:
                {
                    mask = 65;

                    break;
                }
                case 3:
                {
                    mask = 66;

                    break;
                }
                default:
                {
                    mask = 10;

                    break;
                }
            }

            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars);
    }
}
