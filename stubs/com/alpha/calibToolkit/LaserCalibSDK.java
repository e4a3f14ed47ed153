package com.alpha.calibToolkit;

/**
 * Stand-in for the vendor's laser calibration SDK (a native solver, like CameraCalibSDK beside it,
 * not available on this host). The near/far observation sets are accepted and kept; the solving
 * calls answer 6 ("solution failed", the SDK's code the calibration screen shows), since the solver
 * is absent.
 */
public class LaserCalibSDK {
    public static final int RESULT_OK = 0;
    public static final int RESULT_SOLVE_FAILED = 6;

    private int nearSets = 0;
    private int farSets = 0;

    public void resetAll() {
        nearSets = 0;
        farSets = 0;
    }

    public int inputNearData(String la, String le, double[] horizontalAngles, double[] verticalAngles, double[] distances) {
        ++nearSets;
        return RESULT_OK;
    }

    public int inputFarData(String la, String le, double[] horizontalAngles, double[] verticalAngles, double[] distances) {
        ++farSets;
        return RESULT_OK;
    }

    public int calculateFinal(double[] coefficients, float pitchOffset, float rollOffset) {
        return RESULT_SOLVE_FAILED;
    }

    public int convertDirectionVector(double la, double le, double[] directionVector) {
        return RESULT_SOLVE_FAILED;
    }

    public int rotateDirectionVector(double[] directionVector, double[] angles, double[] result) {
        return RESULT_SOLVE_FAILED;
    }
}
