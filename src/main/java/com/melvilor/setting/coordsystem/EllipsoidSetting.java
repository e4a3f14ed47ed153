package com.melvilor.setting.coordsystem;

import com.melvilor.coordconvert.tagEllipsoidParameter;

/**
 * 椭球设置数据类，继承自 {@link tagEllipsoidParameter}
 * <p>
 * 用于存储椭球参数（名称、长半轴、扁率）。
 */
public class EllipsoidSetting extends tagEllipsoidParameter {

    /** 索引，-1 表示未指定 */
    public int index = -1;

    /**
     * 从另一个 EllipsoidSetting 实例复制所有参数
     *
     * @param values 源椭球设置对象
     */
    public void copyFrom(EllipsoidSetting values) {
        // 复制椭球名称
        setName(values.getName());
        // 复制长半轴 a
        setSemiMajorAxis(values.getSemiMajorAxis());
        // 复制扁率 f
        setFlattening(values.getFlattening());
    }
}
