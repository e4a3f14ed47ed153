/*
 * Serializable client request made of a request type (written by a custom serializer), a bounding
 * box as a list of integers, and a map key.
 */
package com.fenrato.components.pointscloud

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
data class PointCloudClientRequest(
    @Keep @Serializable(with = PointCloudClientMsgTypeSerializer::class) val reqType: PointCloudClientReqType,
    @Keep val boundingBox: List<Int>,
    @Keep val mapKey: String
)
