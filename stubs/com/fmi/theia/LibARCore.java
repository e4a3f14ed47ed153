package com.fmi.theia;

/**
 * Stand-in for the FMI Theia vision SDK's LibARCore (a vendor native AR/laser-calibration engine,
 * not rebuilt). It keeps what it is fed (log file, IMU bytes, calibration state) but computes
 * nothing: results that only the engine can compute come back empty ("" or no samples), and a
 * calibration capture reports failure (-1).
 */
public class LibARCore {
    private static final LibARCore s_instance = new LibARCore();

    private String m_logFile = "";
    private long m_imuBytes = 0;
    private boolean m_calibrating = false;
    private int m_samples = 0;

    public static LibARCore getInstance() {
        return s_instance;
    }

    public void setLogFile(String path) {
        m_logFile = path;
    }

    public void imuAppend(byte[] data, int length) {
        m_imuBytes += length;
    }

    public boolean init2(double[] position, double[] direction, double[] gravity, double[] matrix) {
        return false;
    }

    public boolean init21(double[] position, double[] direction, double[] gravity, double[] matrix) {
        return false;
    }

    public String posRemap(double[] origin, boolean sync, String key) {
        return "";
    }

    public String posSyncRemap(double[] origin, boolean sync, String key, int index) {
        return "";
    }

    public String laserMeasure(double distance, String time) {
        return "";
    }

    public void caliStart(int cols, int rows, int spacing, char mode) {
        m_calibrating = true;
        m_samples = 0;
    }

    public void caliStart4() {
        m_calibrating = true;
        m_samples = 0;
    }

    public void caliStop() {
        m_calibrating = false;
    }

    public String caliUpdate(int height, int width, int bits, byte[] image) {
        return "";
    }

    public int caliCapture() {
        return -1;
    }

    public boolean caliResult(double[] params) {
        return false;
    }

    public boolean caliResult21(double[] params) {
        return false;
    }

    public void caliAddSample(float nearDiff, float farDiff) {
        m_samples++;
    }

    public String caliCompute() {
        return "";
    }

    public void caliLaserLeverArm(float x, float y, float z) {
    }

    public String caliLaserUpdate(double distance, char laserType) {
        return "";
    }

    public String caliLaserUpdateMask(double distance, char laserType, int x, int y, int width, int height) {
        return "";
    }
}
