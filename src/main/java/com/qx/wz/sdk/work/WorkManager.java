/*
 * Provides a process-wide instance in the static INSTANCE field, along with a method that accepts
 * an antenna height.
 */
package com.qx.wz.sdk.work;

public class WorkManager {

    public static WorkManager INSTANCE = new WorkManager();



    /**
     * @param antennaHeight  天线高
     */
    public void setAntennHeight(double antennaHeight) {
    }

}
