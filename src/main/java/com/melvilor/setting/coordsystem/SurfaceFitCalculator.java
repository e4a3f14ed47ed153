/*
 * Computes a weighted value from a 16-value grid. evaluate derives 16 coefficients from the grid,
 * overwriting kList with them, and stores their dot product with aList. getResult then returns
 * that value. Both arrays are used 1-based with indices 1..16, so each needs at least 17 entries
 * and index 0 is ignored. Each call to evaluate replaces the previous result.
 */
package com.melvilor.setting.coordsystem;

class SurfaceFitCalculator {
  private double result;

  // Turns the grid values in kList (indices 1..16) into patch coefficients in place,
  // then sums them weighted by the terms in aList.
  public void evaluate(double[] aList, double[] kList) {
    // Index 0 stays unused to match the 1-based input.
    double[] fList = new double[17];

    // fList 1..4 take the values at grid positions 6, 7, 10 and 11, which the coefficients are
    // built around.
    fList[1] = kList[6];
    fList[2] = kList[7];
    fList[3] = kList[10];
    fList[4] = kList[11];

    // fList 5..12 are three-point differences. For example, with values 0, 1 and 4 at positions 6,
    // 7 and 8, fList[5] = (-4 + 4*1 - 3*0)/2 = 0.
    fList[5] = (-kList[8] + 4 * kList[7] - 3 * kList[6]) / 2.0;
    fList[6] = (3 * kList[7] - 4 * kList[6] + kList[5]) / 2.0;
    fList[7] = (-kList[12] + 4 * kList[11] - 3 * kList[10]) / 2.0;
    fList[8] = (3 * kList[11] - 4 * kList[10] + kList[9]) / 2.0;
    fList[9] = (-kList[14] + 4 * kList[10] - 3 * kList[6]) / 2.0;
    fList[10] = (-kList[15] + 4 * kList[11] - 3 * kList[7]) / 2.0;
    fList[11] = (3 * kList[10] - 4 * kList[6] + kList[2]) / 2.0;
    fList[12] = (3 * kList[11] - 4 * kList[7] + kList[3]) / 2.0;

    // fList 13..16 combine four diagonal neighbours each, divided by 4.
    fList[13] = (kList[11] + kList[1] - (kList[9] + kList[3])) / 4.0;
    fList[14] = (kList[12] + kList[2] - (kList[10] + kList[4])) / 4.0;
    fList[15] = (kList[15] + kList[5] - (kList[13] + kList[7])) / 4.0;
    fList[16] = (kList[16] + kList[6] - (kList[14] + kList[8])) / 4.0;

    // From here kList is overwritten, so the caller's grid values are gone after the call.
    kList[1] = fList[1];
    kList[2] = fList[5];

    kList[3] = (3 * fList[2] - 3 * fList[1] - 2 * fList[5] - fList[6]);
    kList[4] = (2 * fList[1] - 2 * fList[2] + fList[5] + fList[6]);

    kList[5] = fList[9];
    kList[6] = fList[13];

    kList[7] = (3 * fList[10] - 3 * fList[9] - 2 * fList[13] - fList[14]);
    kList[8] = (2 * fList[9] - 2 * fList[10] + fList[13] + fList[14]);

    kList[9] = (3 * fList[3] - 3 * fList[1] - 2 * fList[9] - fList[11]);
    kList[10] = (3 * fList[7] - 3 * fList[5] - 2 * fList[13] - fList[15]);

    kList[11] = (9 * fList[1] - 9 * fList[2] - 9 * fList[3] + 9 * fList[4] + 6 * fList[5] + 3 * fList[6] - 6 * fList[7] - 3 * fList[8] + 6 * fList[9] - 6 * fList[10] + 3 * fList[11] - 3 * fList[12] + 4 * fList[13] + 2 * fList[14] + 2 * fList[15] + fList[16]);
    kList[12] = (-6 * fList[1] + 6 * fList[2] + 6 * fList[3] - 6 * fList[4] - 3 * fList[5] - 3 * fList[6] + 3 * fList[7] + 3 * fList[8] - 4 * fList[9] + 4 * fList[10] - 2 * fList[11] + 2 * fList[12] - 2 * fList[13] - 2 * fList[14] - fList[15] - fList[16]);

    kList[13] = (2 * fList[1] - 2 * fList[3] + fList[9] + fList[11]);
    kList[14] = (2 * fList[5] - 2 * fList[7] + fList[13] + fList[15]);

    kList[15] = (-6 * fList[1] + 6 * fList[2] + 6 * fList[3] - 6 * fList[4] - 4 * fList[5] - 2 * fList[6] + 4 * fList[7] + 2 * fList[8] - 3 * fList[9] + 3 * fList[10] - 3 * fList[11] + 3 * fList[12] - 2 * fList[13] - fList[14] - 2 * fList[15] - fList[16]);
    kList[16] = (4 * fList[1] - 4 * fList[2] - 4 * fList[3] + 4 * fList[4] + 2 * fList[5] + 2 * fList[6] - 2 * fList[7] - 2 * fList[8] + 2 * fList[9] - 2 * fList[10] + 2 * fList[11] - 2 * fList[12] + fList[13] + fList[14] + fList[15] + fList[16]);

    // The sum covers indices 1..16 only.
    result = 0.0f;
    for (int i = 1; i < 17; i++) {
      result += kList[i] * aList[i];
    }
  }

  public double getResult() {
    return result;
  }
}
