/*
 * Area calculations over a point list. Algo.getAreaAlgo hands out a QxAreaAlgo, while this class
 * returns null and 0.
 */
package com.qx.wz.algo;

import com.qx.wz.algo.bean.Area;
import com.qx.wz.algo.bean.Point;

import java.util.List;

public class AreaAlgo {
    /**
     * 多边形计算
     */
    public Area polygon_C_S(List<Point> loop) {
        return null;
    }

    /**
     * 圆计算
     */
    public double calCircleDistance(List<Point> loop) {
        return 0;
    }
}
