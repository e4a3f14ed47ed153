/*
 * Gives the brtcm package its own name for NtripMountPoint, adding nothing.
 */
package com.qx.wz.brtcm;

import com.qx.wz.ntripx.NtripMountPoint;

public class MountPoint extends NtripMountPoint {
}
