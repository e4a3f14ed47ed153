/*
 * Marker interface with no members, implemented by event payload classes such as EventQxImuStatus.
 */
package com.qx.wz.sdk.bean.event;

public interface EventClass {
}
