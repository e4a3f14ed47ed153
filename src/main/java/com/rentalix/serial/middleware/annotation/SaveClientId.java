/*
 * Runtime-retained method marker whose value is a method key; getMethodKey checks it before
 * CheckClientId, so it wins when both are present.
 */
package com.rentalix.serial.middleware.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 保存下原客户端ID，后续的调用就只能是原客户端调用
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SaveClientId {
    String value();
}
