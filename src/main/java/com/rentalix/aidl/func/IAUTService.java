/*
 * Contract for automatic target functions of the instrument. Setters and getters cover fine adjust
 * mode, prediction, short-distance lock, search area, timeout, tolerance and spiral. Command
 * methods search, position, lock in, change face, run power search and stop. Every method returns
 * a Response whose errorCode shows success; setters and most commands carry Void data, and getters
 * carry the value read.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.AUT;

public interface IAUTService {

    /**
     * 精搜索调整模式
     */
    Response<Void> setFineAdjustMode(AUT.ADJMode mode);

    /**
     * Returns the same AUT.ADJMode type that setFineAdjustMode takes, so a value that was read can
     * be passed back unchanged.
     */
    Response<AUT.ADJMode> getFineAdjustMode();

    /**
     * 预测设置开关
     */
    Response<Void> setPredictionOnOff(boolean onOff);
    /**
     * Returns the prediction switch as a Boolean, matching the plain boolean that
     * setPredictionOnOff takes.
     */
    Response<Boolean> getPredictionOnOff();

    /**
     * 短距离高速锁定开关
     */
    Response<Void> setLockShortDistHighSpeedOnOff(boolean onOff);
    Response<Boolean> getLockShortDistHighSpeedOnOff();


    /**
     * 设置搜索区域角
     */
    Response<Void> setSearchArea(AUT.SearchArea uart);
    /**
     * Returns an AUT.SearchArea, the same type that setSearchArea accepts.
     */
    Response<AUT.SearchArea> getSearchArea();

    /**
     * 超时设置
     */
    Response<Void> setTimeOut(AUT.TimeOut timeOut);
    /**
     * This getter is named read rather than get, but it pairs with setTimeOut on the AUT.TimeOut
     * type.
     */
    Response<AUT.TimeOut> readTimeOut();

    /**
     * 偏差设置
     */
    Response<Void> setTol(AUT.PosTol posTol);
    /**
     * Also named read; it returns the AUT.PosTol that setTol takes.
     */
    Response<AUT.PosTol> readTol();

    /**
     * 设置螺旋线角
     */
    Response<Void> setUserSpiral(AUT.SearchSpiral spiral);

    Response<AUT.SearchSpiral> getUserSpiral() ;



    //---------------------------------------指令----------------------------------------------------
    /**
     * 搜索
     */
    Response<Void> search(double arg0SearchArea, double arg1SearchArea, boolean useUserSpiral);

    /**
     * 定位
     */
    Response<Void> makePositioning(double horAngle, double verAngle, AUT.PosMode mode, AUT.ATRMode ATRMode);

    /**
     * 精搜索
     */
    Response<Void> fineAdjust(double searchArea, double searchHz);

    /**
     * 锁定
     */
    Response<Void> lockIn();

    /**
     * 更改精度
     */
    Response<Void> SetAtrSearchAccuracy(double newVel);

    /**
     * 设置目标
     */
    Response<Void> setAtrTargetType(AUT.ATRTargetType targetType);

    /**
     * Takes the same PosMode and ATRMode pair as makePositioning but no angles.
     */
    Response<Void> changeFace(AUT.PosMode mode, AUT.ATRMode ATRMode);

    /**
     * 设置搜索的水平和垂直范围
     */
    Response<Void> powerSearchSetRange(long independ,long slot);

    /**
     * 搜索下一个目标
     */
    Response<Void> powerSearchNext(Long TicArr,boolean hasDim);

    /**
     * 移动马达搜索指定区域
     */
    Response<Void> powerSearchWindow();

    //-------------------------辅助方法----------------------------------------------------------------


    /**
     * 在搜索自动的使用宽角和窄角搜索
     */
    Response<Void> powerSearchEnableRange(boolean wideAngleMode);

    /**
     * 获取仪器预定义的瞄准点
     */
    Response<AUT.AtrAngleInner> innerGetArtAngle();

    /**
     * 仪器自身瞄准
     */
    Response<Void> innerStartAtrContinuousMeas(int nMeasCount, int nIntervalTime, int nIgnoreErrorCnt, int nAtrCycleTimeLimit, int nToleranceTime );

    /**
     * 设置自动瞄准状态
     */
    Response<Void> innerSetAtrState(int atrType, int encType);

    /**
     * 停止自动瞄准
     */
    Response<Void> innerStop();
}
