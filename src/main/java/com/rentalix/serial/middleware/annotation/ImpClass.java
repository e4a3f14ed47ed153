/*
 * Runtime-retained type marker naming the implemented interface, plus a version defaulting to 0;
 * ProxyImpObject rejects objects lacking it and uses it as map key.
 */
package com.rentalix.serial.middleware.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示为接口的实现
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImpClass {
    Class<?> value();

    int version() default 0;
}
