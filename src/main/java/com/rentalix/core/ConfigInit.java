/*
 * Callback through which an implementer receives the instrument model to configure for.
 */
package com.rentalix.core;

public interface ConfigInit {
    void configInstType(InstType instType);
}
