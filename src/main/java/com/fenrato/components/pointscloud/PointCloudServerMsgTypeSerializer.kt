/*
 * Singleton serializer that writes PointCloudServerMsgType as its integer value by delegating
 * every KSerializer call to the enum-int serializer.
 */
package com.fenrato.components.pointscloud

import kotlinx.serialization.KSerializer

object PointCloudServerMsgTypeSerializer :
    KSerializer<PointCloudServerMsgType> by PointCloudServerMsgTypeEnumIntSerializer({ it.value }, PointCloudServerMsgType.values())
