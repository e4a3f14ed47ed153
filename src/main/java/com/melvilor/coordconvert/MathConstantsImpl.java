/*
 * Empty class implementing MathConstants, so PI is available as an inherited member.
 */
package com.melvilor.coordconvert;

public class MathConstantsImpl implements MathConstants {
  public MathConstantsImpl() {
  }
}
