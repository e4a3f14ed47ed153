/*
 * Tags a StationMessage with the category of its content, such as angle or error.
 */
package com.belretec.station;

/**
 * 测量分类 角度/补偿器/距离/坐标/电源状态/站状态/转动状态/其他/实时温度气压/大气改正/错误信息
 */
public enum  MeasureType {
    angle, compensator,distance,coordinate,power,station,rotateStatus,other,realTimeTempAndPress,atmPpm,error,
}
