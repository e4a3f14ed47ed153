/*
 * Client request kinds, each holding the Int that PointCloudClientMsgTypeSerializer reads.
 */
package com.fenrato.components.pointscloud

enum class PointCloudClientReqType(val value: Int) {
    RegionStaticPoints(0x1),
}
