/*
 * Runtime-retained method marker carrying an optional name, defaulting to the empty string, and a
 * version, defaulting to 0; ProxyImpMethods looks it up while indexing methods.
 */
package com.rentalix.serial.middleware.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示为接口的实现方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImpMethod {
    String value() default "";

    int version() default 0;
}
