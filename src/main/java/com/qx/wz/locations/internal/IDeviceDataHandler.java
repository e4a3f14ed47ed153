/*
 * Package-private interface with no methods, implemented by DeviceDataHandler.
 */
package com.qx.wz.locations.internal;

interface IDeviceDataHandler {}
