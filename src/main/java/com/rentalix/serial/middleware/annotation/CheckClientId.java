/*
 * Runtime-retained method marker whose value is a method key; ProxyImpMethods.getMethodKey returns
 * it only when no SaveClientId is present.
 */
package com.rentalix.serial.middleware.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 禁止第三方调用此方法
 * 只有原客户端能调用
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckClientId {
    String value();
}
