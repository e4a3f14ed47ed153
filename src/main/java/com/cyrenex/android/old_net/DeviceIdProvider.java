/*
 * Supplies a device identifier string for a given Android context.
 */
package com.cyrenex.android.old_net;

import android.content.Context;

public interface DeviceIdProvider {
    String getDeviceId(Context context);
}
