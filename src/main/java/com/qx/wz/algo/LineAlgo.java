package com.qx.wz.algo;

import com.qx.wz.algo.bean.Point;

import java.util.List;

/**
 * Base type for line calculations; division methods report results through the callback instead of
 * a return value.
 */
public class LineAlgo {
    /**
     * 直线两点切分
     *
     * @param startPoint 起点
     * @param endPoint   终点
     * @param divideType 切分类型
     * @param divideNum  切分数值
     * @param onePoint   流式返回工作点
     */
    public void divideLine(Point startPoint, Point endPoint, int divideType, double divideNum, OnePointCallbak onePoint) {
    }

    /**
     * 取消切分线
     */
    public void divideLineRemoveCallback() {

    }

    /**
     * 折线切分
     *
     * @param onePoint 流式返回工作点
     */
    public void dividePolyLine(List<Point> loop, OnePointCallbak onePoint) {
    }

    /**
     * 计算长度
     */
    public double calLineDistance(List<Point> loop) {
        return 0;
    }

    /**
     * @return 返回计算弧长
     */
    public double calArcDistance(List<Point> loop) {
        return 0;
    }

    /**
     * @return 返回计算多段长度
     */
    public double calPolyLineDistance(List<Point> loop) {
        return 0;
    }
}
