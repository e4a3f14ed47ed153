/*
 * Describes a window with an on/off switch, horizontal and vertical ranges and centre offsets,
 * kept in package-private int fields with public accessors.
 */
package com.rentalix.core.bean.servo;

public class PsWindowPara {

    /**
     * With no access modifier, code in this package may bypass the setters; every field starts at
     * 0.
     */
    int psWindwoSwich;// 0/1 ==》开/关

    /**
     * The field notes give degree ranges but not the integer scale, and nothing here converts or
     * clamps the values.
     */
    int horiRange;// (0~360.0000)degrees

    int vertRange;// (0~60.0000)degrees

    int horiCenterOpposite;// (0~360.00) degrees 水平中心偏置

    int vertCenterOpposite;// (0~60.00)degrees 垂直中心偏置

    public int getHoriCenterOpposite() {
        return horiCenterOpposite;
    }

    public int getHoriRange() {
        return horiRange;
    }

    public int getPsWindwoSwich() {
        return psWindwoSwich;
    }

    public int getVertCenterOpposite() {
        return vertCenterOpposite;
    }

    public int getVertRange() {
        return vertRange;
    }

    public void setHoriCenterOpposite(int horiCenterOpposite) {
        this.horiCenterOpposite = horiCenterOpposite;
    }

    public void setHoriRange(int horiRange) {
        this.horiRange = horiRange;
    }

    public void setPsWindwoSwich(int psWindwoSwich) {
        this.psWindwoSwich = psWindwoSwich;
    }

    public void setVertCenterOpposite(int vertCenterOpposite) {
        this.vertCenterOpposite = vertCenterOpposite;
    }

    public void setVertRange(int vertRange) {
        this.vertRange = vertRange;
    }

}
