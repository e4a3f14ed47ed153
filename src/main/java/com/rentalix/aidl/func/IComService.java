/*
 * Contract for initialising, switching on and switching off the instrument firmware, and for
 * reading its incline.
 */
package com.rentalix.aidl.func;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.para.TMC;

public interface IComService {

   Response<Void> initFirmwareTps();
   Response<Void> switchOnTps();
    Response<Void> switchOffTps();

    public Response<TMC.Incline> getIncline();
}
