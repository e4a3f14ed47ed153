/*
 * Creates one NtripMountPointManagerImpl on the first call and returns that instance on later
 * calls.
 */
package com.qx.wz.ntripx;

import com.qx.wz.xutils.ObjectUtil;

public class QxMountPointFactory {
    private static NtripMountPointManager manager;

    public QxMountPointFactory() {
    }

    public static NtripMountPointManager getQxMountPointManager() {
        if (ObjectUtil.isNull(manager)) {
            manager = new NtripMountPointManagerImpl();
        }

        return manager;
    }
}
