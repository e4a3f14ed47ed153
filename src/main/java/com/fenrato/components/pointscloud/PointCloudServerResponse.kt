/*
 * Generic serializable envelope pairing a message type, encoded as its integer code, with optional
 * payload data of type T.
 */
package com.fenrato.components.pointscloud

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
data class PointCloudServerResponse<T>(
    @Keep
    @Serializable(with = PointCloudServerMsgTypeSerializer::class)
    val msgType: PointCloudServerMsgType,
    @Keep
    val data: T?)
