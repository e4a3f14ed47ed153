package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.AUS;

/**
 * 属性获取和设置
 */
public interface IAUSService {

    /**
     * 获取搜索设置
     */
    Response<AUS.OnOffType> getUserAtrState();

    /**
     * 获取锁定设置
     */
    Response<AUS.OnOffType> getUserLockState();

    /**
     * 设置搜索状态
     *
     * @param atrState 搜索状态
     * @return 对应结果码
     */
    Response<Void> setUserAtrState(AUS.OnOffType atrState);

    /**
     * 设置锁定状态
     *
     * @param lockState 锁定状态
     * @return 对应结果码
     */
    Response<Void> setUserLockState(AUS.OnOffType lockState);
}
