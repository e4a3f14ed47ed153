/*
 * Method annotation kept at run time that carries an integer level, which is 1 when none is given.
 */
package com.cyrenex.android.old_net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Priority Annotation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Priority {
    public abstract int level() default 1;
}
