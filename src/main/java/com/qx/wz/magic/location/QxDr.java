/*
 * Empty class with no fields or methods, so it holds no state or behaviour.
 */
package com.qx.wz.magic.location;

public class QxDr {

}
