/*
 * Container annotation that holds repeated EnumByte annotations on one field, read at runtime
 * through the value array.
 */
package com.rentalix.service.core.fram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)//注解存在的级别 源代码、编译时、运行时
@Target({ElementType.FIELD})//注解可以添加的地方 包、类、变量、方法、参数、列表
public @interface EnumBytes {
    EnumByte[] value();
}
