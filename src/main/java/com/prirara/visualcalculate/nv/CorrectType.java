package com.prirara.visualcalculate.nv;

/**
 * Constant holder in which AR has the value 0.
 */
public interface CorrectType {
    int AR =0;
}
