/*
 * Holds the value of pi as a constant for any implementing class.
 */
package com.melvilor.lineroadlib;

/**
 * 常量.
 */
public interface MathConstants {
	public final static double PI = 3.141592653589793;
}
