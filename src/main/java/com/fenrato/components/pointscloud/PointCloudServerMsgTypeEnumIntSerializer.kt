/*
 * Binds the generic EnumIntSerializer to PointCloudServerMsgType by passing its constants and the
 * function that gives each constant's integer.
 */
package com.fenrato.components.pointscloud

import com.fenrato.components.utils.EnumIntSerializer

class PointCloudServerMsgTypeEnumIntSerializer(
    private val valueExtractor: (PointCloudServerMsgType) -> Int,
    es: Array<PointCloudServerMsgType>
)  : EnumIntSerializer<PointCloudServerMsgType>(es, valueExtractor)
