/*
 * Package-private implementation of IDeviceDataHandler that declares no members.
 */
package com.qx.wz.locations.internal;

final class DeviceDataHandler implements IDeviceDataHandler {}
