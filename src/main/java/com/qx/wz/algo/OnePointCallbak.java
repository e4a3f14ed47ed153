/*
 * Callback that divideLine and dividePolyLine take for streaming back work points.
 */
package com.qx.wz.algo;

import com.qx.wz.algo.bean.Point;

public interface OnePointCallbak {
    void onOnePointChanged(Point onePoint);
}
