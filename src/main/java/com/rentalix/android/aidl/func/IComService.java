package com.rentalix.android.aidl.func;

import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.para.TMC;

/**
 * @desc 通讯
 */
public interface IComService {
    /**
     * 初始化固件TPS
     */
    Response<Void> initFirmwareTps();

    /**
     * 关闭TPS
     */
    Response<Void> switchOffTps();

    /**
     * 获取双轴倾斜
     * @return
     */
    Response<TMC.Incline> getIncline();
}
