/*
 * Fluent facade over the DesignCalcType singleton: each setter checks its argument, forwards it to
 * that singleton and returns this so calls can be chained. startCalculate returns whatever
 * LaserResultData DesignCalcType produces from the values forwarded so far. The inputs live in
 * DesignCalcType, not in this class, which holds only its own eager singleton.
 */
package com.jalreza.lasercalculate;

import java.util.Arrays;
import java.util.List;

import calc.DesignCalcType;

public class LaserCalculate {
    private static LaserCalculate instance = new LaserCalculate();

    /**
     * 设置激光数据点集
     */
    public LaserCalculate setPoints(List<LaserPointData> points) {
        // A single point is rejected along with null and empty input, so at least two points are
        // required.
        if (points == null || points.size() <= 1) {
            throw new IllegalArgumentException("The parameter is incorrect!");
        }
        DesignCalcType.getInstance().setPoints(points);
        return this;
    }

    public LaserCalculate setPoints(LaserPointData... points) {
        if (points == null || points.length <= 1) {
            throw new IllegalArgumentException("The parameter is incorrect!");
        }

        // Arrays.asList wraps the varargs array without copying it, so the list passed on is
        // backed by that array.
        DesignCalcType.getInstance().setPoints(Arrays.asList(points));
        return this;
    }

    /**
     * 获取单例
     */
    public static LaserCalculate getInstance() {
        return instance;
    }

    /**
     * 设置sn
     */
    public LaserCalculate setDeviceSn(String deviceSn) {
        // No check here: a null or empty serial is forwarded unchanged.
        DesignCalcType.getInstance().setDeviceSn(deviceSn);
        return this;
    }

    /**
     * 设置已知点信息
     *
     * @param knowCoor 大地坐标 x，y，z
     */
    public LaserCalculate setKnowCoor(double[] knowCoor) {
        // Only null and arrays shorter than 3 are rejected; any elements past the third are
        // forwarded along with x, y and z.
        if (knowCoor == null || knowCoor.length < 3) {
            throw new IllegalArgumentException("The parameter is incorrect!");
        }

        DesignCalcType.getInstance().setKnowCoor(knowCoor);
        return this;
    }

    /**
     * 开始计算
     */
    public LaserResultData startCalculate() {
        return DesignCalcType.getInstance().startCalculate();
    }
}
