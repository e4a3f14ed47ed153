/*
 * Two public ints holding laser values, one for each ruler.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmLaserValue {

    public int mRuler1LaserValue; //ps->int16
    public int mRuler2LaserValue; //ps->int16
}
