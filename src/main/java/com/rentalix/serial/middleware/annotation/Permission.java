/*
 * Runtime-retained method marker listing, as an array of ThirdPartyType values, the third parties
 * the annotated method is open to.
 */
package com.rentalix.serial.middleware.annotation;

import com.rentalix.serial.bean.ThirdPartyType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示为接口的实现的方法可对哪些第三方开发权限
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {
    ThirdPartyType[] values();
}
