/*
 * Contract for measurement control: prism correction, height, atmospheric correction and ppm,
 * slope distance correction, incline and angle switches, EDM mode, orientation and station. It
 * also holds the measurement calls that return angles, simple and full measurements, and
 * coordinates. Measurement calls take a TMC.InclinePrg, and some also take a long object sequence;
 * every result comes wrapped in a Response.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.TMC;

public interface ITMCService {

    /**
     * 设置棱镜修正值
     */
    Response<Void> setPrismCorr(double dPrismCorr);


    /**
     * 获取棱镜修正值
     */
    Response<Double> getPrismCorr();

    /**
     * 设置高度
     */
    Response<Void> setHeight(double dHeight);

    /**
     * 获取高度
     */
    Response<TMC.Height> getHeight();

    /**
     * 设置大气改正
     */
    Response<Void> setAtmCorr(TMC.AtomsTemperature vtemp);

    /**
     *  读取设置值
     */
    Response<TMC.AtomsTemperature> getAtmCorr();

    /**
     * 大气改正计算PPM
     */
    Response<Double> getAtmPpm();

    /**
     * 设置大气改正PPM
     */
    Response<Void> setAtmPpm(double ppm);

    /**
     * 读取获取斜距改正
     */
    Response<TMC.SlopDistCorr> getSlopeDistCorr();

    /**
     * 获取电子气泡单轴还是双轴设置
     */
    Response<TMC.OnOffType> getInclineSwitch();

    /**
     * 设置电子气泡单轴或双轴
     */
    Response<Void> setInlineSwitch(TMC.OnOffType vSwitch);

    /**
     * 获取角度类型（左角模式，右角模式）
     */
    Response<TMC.AngSwitch> getAngSwitch();

    /**
     * 设置角度类型（左角模式，右角模式）
     */
    Response<Void> setAngleSwitch(TMC.AngSwitch vSwitch);
    /**
     * 获取EDM的测量模式
     */
    Response<TMC.EdmMode> getEdmMode();

    /**
     * 设置EDM的测量模式
     */
    Response<Void> setEdmMode(TMC.EdmMode vEdmMode);

    /**
     * 设置方位角
     */

    Response<Void> setOrientation( double dOriAngle);

    /**
     * 强制停止测角测距和电机
     */
    Response<Void> stopMeasureAndMotor();

    /**
     * 测角
     * parameter: eIncPrg：读取倾斜数据
     */
    Response<TMC.Angle> getAngle1(TMC.InclinePrg eIncPrg);

    /*
        *根据现有参数进行一次测量
     */
    Response<TMC.SimpleMeaBean> getSimpleMea(long vOriObjSeq, TMC.InclinePrg eIncPrg);

    /*
        *测角测斜距
         *
     */
    Response<TMC.FullMeaBean> getFullMeas(long vOBjSeq, TMC.InclinePrg eIncPrg);

    /** 测量坐标
     */
    Response<TMC.Coordinate> getCoordinate(long vOBjSeq, TMC.InclinePrg eIncPrg);

    /*
    *执行测量
     */
     Response<Void> doMeasure(TMC.MeasurePrg ePrg,TMC.InclinePrg eIncPrg);


     /**
      * Returns the NTS averaging count as an Integer; setEdmAvgTimesForNTS takes the same value as
      * a plain int.
      */
     Response<Integer> getEdmAvgTimesForNTS();

     Response<Void> setEdmAvgTimesForNTS(int vNum);



    /**
     * NTS form of the EDM mode, with its own TMC.EdmModeForNTS type instead of TMC.EdmMode.
     */
    Response<TMC.EdmModeForNTS> getEdmModeForNTS();
    Response<Void> setEdmModeForNTS(TMC.EdmModeForNTS eEdm);


    /**
     * Returns a TMC.HVAngle for an InclinePrg, while getAngle1 returns a TMC.Angle for the same
     * kind of argument.
     */
    Response<TMC.HVAngle> getAngle5(TMC.InclinePrg eIncPrg);

    Response<TMC.Face> getFace();


    /**
     * Getter and setter share the TMC.Station type, so a station that was read can be written back
     * unchanged.
     */
    Response<TMC.Station> getStation();

    Response<Void> setStation(TMC.Station eStation);
}
