package com.fmi.theia;

/**
 * Stand-in for the FMI Theia vision SDK's LibISCore (a vendor native image-surveying engine, not
 * rebuilt). It keeps what it is fed (log file, camera, base image, recording state) but computes
 * nothing: positions and epipolar lines only the engine can compute come back empty, captures
 * fail and point clouds are empty.
 */
public class LibISCore {
    private static final LibISCore s_instance = new LibISCore();

    private String m_logFile = "";
    private String m_baseImage = "";
    private String m_recordPath = null;
    private long m_imuBytes = 0;

    public static LibISCore getInstance() {
        return s_instance;
    }

    public void setLogFile(String path) {
        m_logFile = path;
    }

    public void setCameraInfo(int brand, String camera, float pixelSize) {
    }

    public void setCameraInfo(String brand, String camera, float pixelSize) {
    }

    public void init3(double[] k0, double[] dist, double[] imuToCamera, double[] k) {
    }

    public void imuAppend(byte[] data, int length) {
        m_imuBytes += length;
    }

    public String imageAppendByID(int width, int height, int bits, byte[] image, float exposure, String time, int frameId) {
        return "";
    }

    public void setBaseImage(String fileName) {
        m_baseImage = fileName;
    }

    public String positionCompute(float[] pixel, String fileName) {
        return "";
    }

    public boolean epipolarCompute(float[] pixel, float[] line, String fileName) {
        return false;
    }

    public void loadProjectData(String path) {
    }

    public byte[] getLoadedCloud() {
        return new byte[0];
    }

    public void recordStart(String path) {
        m_recordPath = path;
    }

    public void recordStart2(String path, boolean flag) {
        m_recordPath = path;
    }

    public boolean recordCapture(byte[] image, byte[] fileName) {
        return false;
    }

    public void recordStop(boolean save) {
        m_recordPath = null;
    }

    public byte[] recordGetCloud() {
        return new byte[0];
    }

    public void exit() {
        m_recordPath = null;
    }
}
