package com.gallerel.product.ia.customcode;

/**
 * Exception thrown when an unrecoverable error occurs
 */
public class InstallerException extends RuntimeException 
{
    /**
     * Unchecked, so parsing and command expansion can throw it without declaring it.
     */
    public InstallerException(String exception) 
    {
        super(exception);
    }
}
