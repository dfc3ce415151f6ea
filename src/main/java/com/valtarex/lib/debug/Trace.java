/*
 * Prints INFO and ERROR lines to standard error, tagged with a source name; the three-argument
 * logError writes that line first and then prints the throwable's stack trace, also to standard
 * error.
 */
package com.valtarex.lib.debug;

/**
 * Writes trace lines to standard error.
 */
public class Trace
{
    public static void logInfo(String source, String message)
    {
        System.err.println("INFO " + source + " " + message);
    }

    public static void logError(String source, String message)
    {
        System.err.println("ERROR " + source + " " + message);
    }

    public static void logError(String source, String message, Throwable e)
    {
        logError(source, message);
        e.printStackTrace();
    }
}
