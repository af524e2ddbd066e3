/*
 * Holds one platform's id and the width, compiler and iostream values that the options file
 * handler expands install command templates with. All four fields are set once by the constructor
 * and afterwards only read through the getters. The options file tests build one Platform per
 * parse and pass it to InstallerOptionsFileHandler.
 */
package com.gallerel.product.ia.customcode;

import java.util.Arrays;

/**
 * The platform an options file is read for: its id, and the widths, compilers and iostreams
 * that an install command template is expanded with.
 */
public class Platform 
{
    private String id = null;
    private String[] widths = null;
    private String[] compilers = null;
    private String[] ioStreams = null;
    
    public Platform(String platformId, String[] platformWidths, String[] platformCompilers, String[] platformIOStreams) 
    {
        id = platformId;
        // The arrays are stored by reference, not copied. The getters therefore hand back the
        // caller's own arrays, and later changes to them show through.
        widths = platformWidths;
        compilers = platformCompilers;
        ioStreams = platformIOStreams;
    }
    
    public String getId() 
    {
        return id;
    }
    
    public String[] getWidths() 
    {
        return widths;
    }
    
    public String[] getCompilers() 
    {
        return compilers;
    }
    
    public String[] getIOStreams() 
    {
        return ioStreams;
    }
    
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();
        // Arrays.toString prints "null" for a null array. For example, ("linux", {"32","64"},
        // {"gcc"}, {"std"}) gives "[Platform: id=linux, widths=[32, 64], compilers=[gcc],
        // iostreams=[std]]".
        buffer.append("[Platform: id=").append(id)
            .append(", widths=").append(Arrays.toString(widths))
            .append(", compilers=").append(Arrays.toString(compilers))
            .append(", iostreams=").append(Arrays.toString(ioStreams))
            .append("]");
        return buffer.toString();   
    }
}
