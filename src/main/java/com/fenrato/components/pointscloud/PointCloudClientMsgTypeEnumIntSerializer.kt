/*
 * Specializes EnumIntSerializer for PointCloudClientReqType, passing it the enum's constants and a
 * function giving each constant's Int.
 */
package com.fenrato.components.pointscloud

import com.fenrato.components.utils.EnumIntSerializer

class PointCloudClientMsgTypeEnumIntSerializer(
    val valueExtractor: (m: PointCloudClientReqType) -> Int,
    es: Array<PointCloudClientReqType>
) : EnumIntSerializer<PointCloudClientReqType>(
    es,
    valueExtractor
) {
}
