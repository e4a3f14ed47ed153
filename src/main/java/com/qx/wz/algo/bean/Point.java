/*
 * Names a point with x, y and h values. Both constructors only forward to the superclass; one also
 * passes a LocationSystemEnum.
 */
package com.qx.wz.algo.bean;

import com.qx.wz.algo.LocationSystemEnum;

import java.io.Serializable;

/*
x,y,h 地球坐标系统
 */
public class Point extends xyh implements Serializable {
    public Point(double x, double y, double h) {
        super(x, y, h);
    }

    public Point(LocationSystemEnum system, double x, double y, double h) {
        super(system, x, y, h);
    }
}
