/*
 * Runtime field annotation mapping a field to a byte value, with an optional default flag and a
 * version that defaults to -1.
 */
package com.rentalix.service.core.fram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Repeated uses on one field are gathered into EnumBytes.
 */
@Repeatable(EnumBytes.class)
@Retention(RetentionPolicy.RUNTIME)//注解存在的级别 源代码、编译时、运行时
@Target({ElementType.FIELD})//注解可以添加的地方 包、类、变量、方法、参数、列表
public @interface EnumByte {
    byte value();

    boolean isDefault() default false;

    int version() default -1;
}
