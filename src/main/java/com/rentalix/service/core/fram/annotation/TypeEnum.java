/*
 * Declares a position and an optional version, which defaults to -1.
 */
package com.rentalix.service.core.fram.annotation;

public @interface TypeEnum {
    int pos();

    int version() default -1;
}
