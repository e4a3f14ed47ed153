/*
 * Gives kotlinx.serialization a KSerializer for PointCloudClientReqType by forwarding the
 * descriptor, decoding and encoding unchanged to one shared
 * PointCloudClientMsgTypeEnumIntSerializer.
 */
package com.fenrato.components.pointscloud

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PointCloudClientMsgTypeSerializer : KSerializer<PointCloudClientReqType> {
    /**
     * The extractor reads each constant's value field, so RegionStaticPoints corresponds to 1;
     * values() supplies every constant.
     */
    private val delegate = PointCloudClientMsgTypeEnumIntSerializer(
        { it.value },
        PointCloudClientReqType.values()
    )
    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): PointCloudClientReqType {
        return delegate.deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: PointCloudClientReqType) {
        return delegate.serialize(encoder, value)
    }
}
