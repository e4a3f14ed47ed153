package com.qx.wz.serverconfig.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Qianxun SDK's server-config @Config: marks a public one-argument method that
 * takes the value of one configuration item (read at run time by Configs.register).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Config {
    AttrName attrName();
}
