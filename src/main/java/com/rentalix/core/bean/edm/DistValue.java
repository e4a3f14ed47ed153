/*
 * Holds distance and intensity; the error number starts at -1 and its name null.
 */
package com.rentalix.core.bean.edm;

public class DistValue {

    public long mDistance;
    public int mLightIntensity;
    public int slaveArtErrorNum = -1;
    public String slaveArtErrorName;

}
