/*
 * Abstract callback whose single method receives a float value.
 */
package com.melvilor.device.command;

public abstract class ValueCallback2 {
  public abstract void onValueChanged(float fValue);
}
