package com.valtarex.lib.net;

import com.valtarex.lib.debug.Trace;

/**
 * Base class for native calls; loads the networking native library.
 */
public class NetworkingNativeLibrary
{

    /**
     * Has the basic libary been loaded.
     */
    protected static boolean loaded = false;

    /*
     * Load the basic networking library.
     */
    static
    {
        try
        {
            System.loadLibrary(decode(""));
            loaded = true;
            Trace.logInfo(decode(""),
                decode(""));
        }
        catch (java.lang.UnsatisfiedLinkError err)
        {
            Trace.logError(decode(""),
                decode(""), err);
            loaded = false;
        }
    }

    /**
     * Was the native library loaded successfully.
     *
     * @return true if loaded, false otherwise
     */
    public static boolean isLoaded()
    {
        return loaded;
    }

    private static String decode(String s)
    {
        char[] keys = {0xc,  0x49,  0x17,  0x24,  0x1a};

        char[] message = s.toCharArray();
        int len = message.length;
        for (int i = 0; i < len; i++)
        {
            message[i] = (char) (message[i] ^ keys[i % 5]);
        }
        return new String(message);
    }
}
