/*
 * Holds the single VisualCalculate instance that getInstance returns, created when the class
 * loads.
 */
package com.prirara.visualcalculate;

public abstract class VisualCalculateHolder {
    public static final VisualCalculate instance = new VisualCalculate();
}
