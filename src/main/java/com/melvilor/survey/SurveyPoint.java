/*
 * Mutable record of one measured point: description, north, east and elevation, with horizontal,
 * vertical and slope distances, all public and defaulting to empty or zero.
 */
package com.melvilor.survey;

public class SurveyPoint {
    public String   description = "";       //描述
    public double   north = 0.0;            //北坐标
    public double   east = 0.0;             //东坐标
    public double   elevation = 0.0;        //高程
    public double   dHD = 0.0;              //水平距离
    public double   dVD = 0.0;              //高差
    public double   dSD = 0.0;              //斜距
}
