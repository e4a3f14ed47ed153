/*
 * Annotation kept at run time for types and methods, carrying a title and a detail text, both
 * empty unless given, so reflection can read them.
 */
package com.cyrenex.android.old_net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Label {
    public abstract String title() default "";

    public abstract String detail() default "";
}
