/*
 * Enumerates the kinds of instrument command as bare constants carrying no value or payload.
 */
package com.belretec.station;

/**
 * 测量模块的指令代码
 * 协议指令类型
 */

public enum  CommandCode {
    LeicaCmd,LASER_POINTER,LASER_PLUMMET, RATICAL, ANGLE, DISTANCE, COORDINATE, SHUTDOWN, G_STATION_INFO, G_POWER, EDM, COMPENSATOR, PRISM_HIGHT, PRISM_CONSTANCE, AZIMUTH, SURVEYMODE,SURVEYMODE_Q,SURVEYMODE_P, POINT_TO, COOR_POINT_TO, SWITCH_FACE,STOP_MOTOR, GUIDE_LIGHT;
}
