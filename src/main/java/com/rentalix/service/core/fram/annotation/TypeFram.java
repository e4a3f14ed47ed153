/*
 * Repeatable runtime field annotation giving a position and an optional length and version, both
 * defaulting to -1; repeats collect into TypeFrams.
 */
package com.rentalix.service.core.fram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(TypeFrams.class)
@Retention(RetentionPolicy.RUNTIME)//注解存在的级别 源代码、编译时、运行时
@Target({ElementType.FIELD})//注解可以添加的地方 包、类、变量、方法、参数、列表
public @interface TypeFram {
    int pos();
    int len() default -1;

    int version() default -1;
}
