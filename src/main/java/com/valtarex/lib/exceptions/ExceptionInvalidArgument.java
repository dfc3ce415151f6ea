/*
 * A checked exception, with no message, for an argument the library rejects.
 */
package com.valtarex.lib.exceptions;

/**
 * Thrown when an argument is not valid for the operation.
 */
public class ExceptionInvalidArgument extends Exception
{
    public ExceptionInvalidArgument()
    {
        super();
    }
}
