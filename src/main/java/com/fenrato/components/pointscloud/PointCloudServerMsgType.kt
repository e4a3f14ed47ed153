/*
 * Message kinds, each carrying the integer code used when serialized.
 */
package com.fenrato.components.pointscloud

enum class PointCloudServerMsgType(val value: Int) {
    RealtimePoints(1),
    StaticPoints(2),
    Odometry(3),
    RegionStaticPoints(4),
    BoundingBox(5),
    ControlPoints(6)
}
