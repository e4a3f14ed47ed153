package com.qx.wz.device.bean;

/**
 * Status payload carrying one double value (cut-off angle, PDOP threshold ...).
 */
public class StatusDataDouble extends Status {
    private double result;

    public StatusDataDouble(double result) {
        this.result = result;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "StatusDataDouble{result=" + result + '}';
    }
}
