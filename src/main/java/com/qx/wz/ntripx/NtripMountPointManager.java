/*
 * Contract for requesting a caster's mount point list and closing that request.
 */
package com.qx.wz.ntripx;

import android.content.Context;
import android.net.Network;

public interface NtripMountPointManager {
    void requestMountPointUpdate(Context context, WzNtripSetting setting, Network network, boolean isForceBindNetWork, NtripMountPointListener listener);

    void close();
}
