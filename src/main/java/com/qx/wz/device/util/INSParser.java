/*
 * Declares a public class with no fields or methods of its own.
 */
package com.qx.wz.device.util;

public class INSParser {
}
