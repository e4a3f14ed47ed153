/*
 * Declares an empty interface with no methods.
 */
package com.gartator.tiltlaserlibrary;

public interface Callback {
}
