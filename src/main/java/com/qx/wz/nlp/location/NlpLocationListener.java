/*
 * Callback pair that receives location fixes and status codes with extras.
 */
package com.qx.wz.nlp.location;

import android.os.Bundle;

import com.qx.wz.common.bean.QxLocation;

public interface NlpLocationListener {
    void onLocationChanged(QxLocation location);

    void onStatusChanged(int status, Bundle extras);
}
