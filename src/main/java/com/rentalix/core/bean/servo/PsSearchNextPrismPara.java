/*
 * Holds the options for a next-prism search: fly-back type, orientation type and a search type,
 * each an int code read and written through accessors.
 */
package com.rentalix.core.bean.servo;

public class PsSearchNextPrismPara {

    /**
     * These two fields are package-private, so classes in this package can set them without the
     * setters; both default to 0.
     */
    int psSearchFlyBackType; // 回飞类型：0-不回飞；1-角度由大到小；2-角度由小到大。
    int psSearchOrientationType; // 搜素方式：0-自动搜索；1-定向搜索

    /**
     * Starts at 0 through its explicit initializer.
     */
    private int psSearchType = 0;

    public int getPsSearchFlyBackType() {
        return psSearchFlyBackType;
    }

    public int getPsSearchOrientationType() {
        return psSearchOrientationType;
    }

    public int getPsSearchType() {
        return psSearchType;
    }

    public void setPsSearchFlyBackType(int psSearchFlyBackType) {
        this.psSearchFlyBackType = psSearchFlyBackType;
    }

    public void setPsSearchOrientationType(int psSearchOrientationType) {
        this.psSearchOrientationType = psSearchOrientationType;
    }

    public void setPsSearchType(int psSearchType) {
        this.psSearchType = psSearchType;
    }

}
