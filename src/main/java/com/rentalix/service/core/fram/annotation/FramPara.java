/*
 * Runtime annotation for types that records a package name, a class name and an integer version,
 * all required since none has a default.
 */
package com.rentalix.service.core.fram.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * info:标记fram使用范围
 */
@Retention(RetentionPolicy.RUNTIME)//注解存在的级别 源代码、编译时、运行时
@Target({ElementType.TYPE})//注解可以添加的地方 包、类、变量、方法、参数、列表
public @interface FramPara {
    String packageName();

    String className();

    int version();
}
