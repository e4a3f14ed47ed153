package com.naver.maps.map.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the Naver Map SDK's marker annotation under its shrunk name (vendor SDK, only in
 * Naver's own repository): set on the SDK's public types; it carries no value.
 */
@Target(ElementType.TYPE)
public @interface c {
}
