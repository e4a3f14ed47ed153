// Stand-in for the vendor's laser calibration engine (com.alpha.calibToolkit.LaserCalibSDK, a native
// library that is not part of the program and is served by no registry): the engine is not rebuilt.
// Every solving step reports ENGINE_MISSING, so the calibration screen shows its failure path.
package com.alpha.calibToolkit;

public class LaserCalibSDK {
    /** Returned by every step: the calibration engine is not available on this host. */
    public static final int ENGINE_MISSING = -1;

    public void resetAll() {
    }

    public int inputNearData(String la, String le, double[] horizontalAngles, double[] verticalAngles, double[] distances) {
        return ENGINE_MISSING;
    }

    public int inputFarData(String la, String le, double[] horizontalAngles, double[] verticalAngles, double[] distances) {
        return ENGINE_MISSING;
    }

    public int calculateFinal(double[] coefficients, float angle1, float angle2) {
        return ENGINE_MISSING;
    }

    public int convertDirectionVector(double la, double le, double[] directionVector) {
        return ENGINE_MISSING;
    }

    public int rotateDirectionVector(double[] directionVector, double[] angles, double[] result) {
        return ENGINE_MISSING;
    }
}
