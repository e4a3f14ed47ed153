/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.melvilor.nmeaparse;

public class NmeaParseMarker {
}
