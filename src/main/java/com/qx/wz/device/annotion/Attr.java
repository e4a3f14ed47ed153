/*
 * Tags methods with an AttrName key that is kept at runtime so reflection can read it; when
 * omitted, the key is STATUS.
 */
package com.qx.wz.device.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Attr {
    AttrName attrName() default AttrName.STATUS;
}
