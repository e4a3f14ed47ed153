/*
 * Adds nothing of its own; implementing MathConstants lets PI be used without qualification.
 */
package com.melvilor.lineroadlib;

public class MathConstantsImpl implements MathConstants {
}
