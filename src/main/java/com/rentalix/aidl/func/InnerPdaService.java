/*
 * Contract for PDA-side access: setting and reading angles, reading the instrument configuration,
 * and one distance measurement returned as a CoordinateBean.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.CoordinateBean;
import com.rentalix.aidl.bean.HVAngleBean;
import com.rentalix.aidl.bean.InstConfig;
import com.rentalix.aidl.bean.Response;

public interface InnerPdaService {
   Response<Void> setAngle(int degree);

   Response<HVAngleBean> getAngle();

   Response<InstConfig> getInstConfig();

   Response<CoordinateBean>  meaDisSingle();

}
