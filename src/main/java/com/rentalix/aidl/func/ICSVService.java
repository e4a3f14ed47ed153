/*
 * Contract for instrument status: a power check returned as a long array, the instrument number
 * and name, and a motor move.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.LongArrayBean;
import com.rentalix.aidl.bean.Response;

public interface ICSVService {

    //检查电源
    Response<LongArrayBean> checkPower();

    Response<Long> getInstrumentNo();

    Response<String> getInstrumentName();

    /**
     * 移动马达
     */
    Response<Void> moveFar();
}
