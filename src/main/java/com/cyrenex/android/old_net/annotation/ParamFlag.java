/*
 * Parameter annotation kept at run time, giving an alias (empty by default) and a required flag
 * (true by default), both readable through reflection.
 */
package com.cyrenex.android.old_net.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamFlag {

    public abstract String alias() default "";

    public abstract boolean required() default true;
}
