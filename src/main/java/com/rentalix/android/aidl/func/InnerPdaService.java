package com.rentalix.android.aidl.func;

import com.rentalix.android.aidl.bean.CoordinateBean;
import com.rentalix.android.aidl.bean.HVAngleBean;
import com.rentalix.android.aidl.bean.InstConfig;
import com.rentalix.android.aidl.bean.Response;

/**
 * @desc 内部使用的功能，不提供给外部
 */
public interface InnerPdaService {

    /**
     * 测量距离-单次有返回值;
     */
    public Response<CoordinateBean> meaDisSingle();
    /**
     * 设置角度：水平角*10000
     * @param horAngle
     */
    public Response<Void> setAngle(int horAngle);
    /**
     * 获取测量角度信息
     * @return
     */
    public Response<HVAngleBean> getAngle();

    /**
     * 获取仪器配置
     * return {@code Response<InstConfig>}
     */
    public Response<InstConfig> getInstConfig();

}
