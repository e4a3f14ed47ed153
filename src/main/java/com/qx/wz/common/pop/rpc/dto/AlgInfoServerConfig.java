/*
 * Holds one flat set of algorithm settings as a mutable bean, built either with the no-argument
 * constructor and setters or with one constructor taking all twenty-four values. Nothing is
 * validated or derived: each accessor reads or writes a single field, so values come back exactly
 * as stored. It extends BaseServerConfig, which adds no state, and AlgServerConfig holds one
 * instance of it.
 */
package com.qx.wz.common.pop.rpc.dto;

import java.util.List;

/**
 * Declares no equals or hashCode, so two instances with equal fields compare unequal under equals,
 * which falls back to identity from Object.
 */
public class AlgInfoServerConfig extends BaseServerConfig {
    private boolean doesUseNmea;
    /**
     * Stored as the caller's own reference, with order, null entries and duplicates unchanged; a
     * null list stays null.
     */
    private List<Integer> algStartOrderList;
    private String provider;
    private long locateIntervalTime;
    private long locateIntervalDistance;
    private long diffQueryTime;
    private int pdrSensor;
    private int pdrRate;
    private String pdrClass;
    private int inertialType;
    /**
     * The capital S in vdrSenSor carries into getVdrSenSor and setVdrSenSor, so bean naming yields
     * the property vdrSenSor; rename the field and both accessors together or the pairing breaks.
     */
    private int vdrSenSor;
    private int vdrRate;
    private boolean vdrUpload;
    private int vdrTmpCounter;
    private String vdrClass;
    private String mmClass;
    private String uploadClass;
    /**
     * Spelled nmeaReciever in the field and both accessors; all three must change together to stay
     * one property.
     */
    private boolean nmeaReciever;
    private String algorithmRule;
    private long mmDelay;
    private boolean mmLite;
    private boolean mmLongSocket;
    private int mmRequestSwitch;
    private long mmFixTime;

    /**
     * Leaves every field at its Java default, false for booleans, 0 for numbers and null for
     * strings and the list, so each value that is read must first be set.
     */
    public AlgInfoServerConfig() {
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this object's list.
     */
    public List<Integer> getAlgStartOrderList() {
        return algStartOrderList;
    }

    public String getAlgorithmRule() {
        return algorithmRule;
    }

    public long getDiffQueryTime() {
        return diffQueryTime;
    }

    public int getInertialType() {
        return inertialType;
    }

    public long getLocateIntervalDistance() {
        return locateIntervalDistance;
    }

    public long getLocateIntervalTime() {
        return locateIntervalTime;
    }

    public String getMmClass() {
        return mmClass;
    }

    public long getMmDelay() {
        return mmDelay;
    }

    public long getMmFixTime() {
        return mmFixTime;
    }

    public int getMmRequestSwitch() {
        return mmRequestSwitch;
    }

    public String getPdrClass() {
        return pdrClass;
    }

    public int getPdrRate() {
        return pdrRate;
    }

    public int getPdrSensor() {
        return pdrSensor;
    }

    public String getProvider() {
        return provider;
    }

    public String getUploadClass() {
        return uploadClass;
    }

    public String getVdrClass() {
        return vdrClass;
    }

    public int getVdrRate() {
        return vdrRate;
    }

    public int getVdrSenSor() {
        return vdrSenSor;
    }

    public int getVdrTmpCounter() {
        return vdrTmpCounter;
    }

    /**
     * Primitive boolean fields use the is prefix, which bean property lookup accepts in place of
     * get.
     */
    public boolean isDoesUseNmea() {
        return doesUseNmea;
    }

    public boolean isMmLite() {
        return mmLite;
    }

    public boolean isMmLongSocket() {
        return mmLongSocket;
    }

    public boolean isNmeaReciever() {
        return nmeaReciever;
    }

    public boolean isVdrUpload() {
        return vdrUpload;
    }

    /**
     * Keeps the reference without copying; later edits by the caller to that list show through
     * this object.
     */
    public void setAlgStartOrderList(List<Integer> algStartOrderList) {
        this.algStartOrderList = algStartOrderList;
    }

    public void setAlgorithmRule(String algorithmRule) {
        this.algorithmRule = algorithmRule;
    }

    public void setDiffQueryTime(long diffQueryTime) {
        this.diffQueryTime = diffQueryTime;
    }

    public void setDoesUseNmea(boolean doesUseNmea) {
        this.doesUseNmea = doesUseNmea;
    }

    public void setInertialType(int inertialType) {
        this.inertialType = inertialType;
    }

    public void setLocateIntervalDistance(long locateIntervalDistance) {
        this.locateIntervalDistance = locateIntervalDistance;
    }

    public void setLocateIntervalTime(long locateIntervalTime) {
        this.locateIntervalTime = locateIntervalTime;
    }

    public void setMmClass(String mmClass) {
        this.mmClass = mmClass;
    }

    public void setMmDelay(long mmDelay) {
        this.mmDelay = mmDelay;
    }

    public void setMmFixTime(long mmFixTime) {
        this.mmFixTime = mmFixTime;
    }

    public void setMmLite(boolean mmLite) {
        this.mmLite = mmLite;
    }

    public void setMmLongSocket(boolean mmLongSocket) {
        this.mmLongSocket = mmLongSocket;
    }

    public void setMmRequestSwitch(int mmRequestSwitch) {
        this.mmRequestSwitch = mmRequestSwitch;
    }

    public void setNmeaReciever(boolean nmeaReciever) {
        this.nmeaReciever = nmeaReciever;
    }

    public void setPdrClass(String pdrClass) {
        this.pdrClass = pdrClass;
    }

    public void setPdrRate(int pdrRate) {
        this.pdrRate = pdrRate;
    }

    public void setPdrSensor(int pdrSensor) {
        this.pdrSensor = pdrSensor;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUploadClass(String uploadClass) {
        this.uploadClass = uploadClass;
    }

    public void setVdrClass(String vdrClass) {
        this.vdrClass = vdrClass;
    }

    public void setVdrRate(int vdrRate) {
        this.vdrRate = vdrRate;
    }

    public void setVdrSenSor(int vdrSenSor) {
        this.vdrSenSor = vdrSenSor;
    }

    public void setVdrTmpCounter(int vdrTmpCounter) {
        this.vdrTmpCounter = vdrTmpCounter;
    }

    public void setVdrUpload(boolean vdrUpload) {
        this.vdrUpload = vdrUpload;
    }

    /**
     * Assigns each argument to the field of the same name, all twenty-four in parameter order.
     * Many neighbouring parameters share a type, such as locateIntervalTime,
     * locateIntervalDistance and diffQueryTime, all long, so arguments given in the wrong order
     * compile and land in the wrong fields: passing 500 meant for diffQueryTime in the
     * locateIntervalTime slot stores 500 as locateIntervalTime. The list is kept by reference, as
     * in its setter.
     */
    public AlgInfoServerConfig(boolean doesUseNmea, List<Integer> algStartOrderList, String provider, long locateIntervalTime, long locateIntervalDistance, long diffQueryTime, int pdrSensor, int pdrRate, String pdrClass, int inertialType, int vdrSenSor, int vdrRate, boolean vdrUpload, int vdrTmpCounter, String vdrClass, String mmClass, String uploadClass, boolean nmeaReciever, String algorithmRule, long mmDelay, boolean mmLite, boolean mmLongSocket, int mmRequestSwitch, long mmFixTime) {
        this.doesUseNmea = doesUseNmea;
        this.algStartOrderList = algStartOrderList;
        this.provider = provider;
        this.locateIntervalTime = locateIntervalTime;
        this.locateIntervalDistance = locateIntervalDistance;
        this.diffQueryTime = diffQueryTime;
        this.pdrSensor = pdrSensor;
        this.pdrRate = pdrRate;
        this.pdrClass = pdrClass;
        this.inertialType = inertialType;
        this.vdrSenSor = vdrSenSor;
        this.vdrRate = vdrRate;
        this.vdrUpload = vdrUpload;
        this.vdrTmpCounter = vdrTmpCounter;
        this.vdrClass = vdrClass;
        this.mmClass = mmClass;
        this.uploadClass = uploadClass;
        this.nmeaReciever = nmeaReciever;
        this.algorithmRule = algorithmRule;
        this.mmDelay = mmDelay;
        this.mmLite = mmLite;
        this.mmLongSocket = mmLongSocket;
        this.mmRequestSwitch = mmRequestSwitch;
        this.mmFixTime = mmFixTime;
    }
}
