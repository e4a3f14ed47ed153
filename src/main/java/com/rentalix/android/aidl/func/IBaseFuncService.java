package com.rentalix.android.aidl.func;

import com.rentalix.android.aidl.bean.DoubleArrayBean;
import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.para.BAP;

/**
 * @desc 基础功能，数据类型需进一步确认
 */
public interface IBaseFuncService {

    /**
     * 基础-测量程序设置
     * @param measurePrg
     */
    Response<DoubleArrayBean> measureDisAngle(BAP.MeasurePrg measurePrg);

    /**
     * 基础-光电测距的棱镜类型
     */
    Response<BAP.PrismType> getPrismType();
    /**
     * 基础-光电测距的棱镜类型
     */
    Response<Void> setPrismType(BAP.PrismType type);

    /**
     * 基础-目标反射类型
     */
    Response<BAP.TargetType> getTargetType();
    /**
     * 基础-目标反射类型
     */
    Response<Void> setTargetType(BAP.TargetType type);
    /**
     * 基础-目标反射类型（仅"+"号对应仪器需处理）
     */
    Response<BAP.TargetTypeForNTS> getTargetTypeForNTS();
    /**
     * 基础-目标反射类型（仅"+"号对应仪器需处理）
     */
    Response<Void> setTargetTypeForNTS(BAP.TargetTypeForNTS type);

    /**
     * 测量温度，当气象传感器系统有效，仪器调用本函数得到当前的仪器温度。
     * @return
     */
    Response<Double> getInstrumentTemp();

    /**
     *  获取用户棱镜定义
     */
    Response<BAP.UserPrimDefBean> getUserPrismDef(String userPrismDefAddr);

}
