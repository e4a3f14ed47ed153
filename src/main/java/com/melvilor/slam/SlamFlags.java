/*
 * Holds two global flags, both false at start; the point save screen clears pointSaveActive when
 * it finishes.
 */
package com.melvilor.slam;

public class SlamFlags 
{
	public static boolean pointSaveFlag = false;

	public static boolean pointSaveActive = false;
}
