/*
 * Holds an overall init state and four individual state values as public ints.
 */
package com.rentalix.core.bean.angle;

/**
 * 初始化状态结构体
 */
public class AngleInitState {
    public int allState; //总体状态
    public int firstState;
    public int secondState;
    public int thirdState;
    public int fourthState;
}
