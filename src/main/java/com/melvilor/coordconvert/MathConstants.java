/*
 * Holds PI, read once from the native library when the interface is initialized.
 */
package com.melvilor.coordconvert;

public interface MathConstants
{
    static final double   PI = coordinateconvertlibJNI.PI_get();
}
