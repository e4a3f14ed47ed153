/*
 * Extends the platform Location with an address string and with typed reads of confidence and flag
 * values kept in the location's extras bundle under the key constants declared here.
 */
package com.qx.wz.common.bean;

import android.location.Location;

public class QxLocation extends Location {

    public static final String CONFIDENCE_68 = "confidence_68";
    public static final String CONFIDENCE_95 = "confidence_95";
    public static final String CONFIDENCE_99 = "confidence_99";
    public static final String CONFIDENCE_FLAG = "confidence_flag";
    public static final String EXTRA_FLAG = "flag";
    /**
     * Starts as an empty string rather than null with either constructor.
     */
    private String address = "";

    public QxLocation(String provider) {
        super(provider);
    }

    public QxLocation(Location l) {
        super(l);
    }
    
    /**
     * Requires an extras bundle to be set, and returns null when the key is absent. Nothing here
     * checks the array length.
     */
    public float[] getConfidence68() {
        return getExtras().getFloatArray(CONFIDENCE_68);
    }
    
    public float[] getConfidence95() {
        return getExtras().getFloatArray(CONFIDENCE_95);
    }
    
    public float[] getConfidence99() {
        return getExtras().getFloatArray(CONFIDENCE_99);
    }
    
    /**
     * Bundle.getInt returns 0 for a missing key, so 0 here can mean either an absent flag or a
     * zero flag.
     */
    public int getConfidenceFlag() {
        return getExtras().getInt(CONFIDENCE_FLAG);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLocationFlag(){
        return getExtras().getInt(EXTRA_FLAG);
    }
}
