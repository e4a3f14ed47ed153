/*
 * Contract for the instrument's motors: lock status read in two forms, speed setting, starting and
 * stopping the controller, and a turn by angles relative to the current position.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.MOT;

public interface IMOTService {

    /**
     * 查询当前望远镜是否锁定
     */
    Response<MOT.LockStatus> readLockStatus();

    /**
     * 查询当前锁定状态
     */
    Response<MOT.AtrLockState> readLockStatus2();


    /**
     * 设置水平方向与垂直方向的移动速度
     */
    Response<Void> setVelocity(MOT.COMPair aVelocity);

    /*
    *  停止移动角度
     */
    Response<Void> stopController(MOT.StopMode mStopMode);

    /*
    *  开始移动角度
     */

    Response<Void> startController(MOT.Mode mStopMode);

    /*
    *  根据当前角度移动到指定角度
     */
    Response<Void> relativeRotation(double horAngle,double verAngle);
}
