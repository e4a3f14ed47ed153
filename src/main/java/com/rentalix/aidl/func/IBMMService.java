/*
 * Contract for audible signals on the instrument; each method returns a Response with no data.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;

public interface IBMMService {

    // 蜂鸣并提示
    Response<Void> beepAndToast(String message);

    // 嘟的一声
    Response<Void> beepNormal();

    // 急促的嘟
    Response<Void> beepAlarm();
}
