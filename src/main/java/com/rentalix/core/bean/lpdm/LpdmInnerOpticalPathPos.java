/*
 * Two public ints holding inner optical path positions, one per ruler.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmInnerOpticalPathPos {
    public int mRuler1InnerOpticalPathPos; //ps->int16
    public int mRuler2InnerOpticalPathPos; //ps->int16
}
