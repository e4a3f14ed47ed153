package com.fenrato.components.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an enum constant as the Int that valueExtractor gives for it, and reads it back by
 * looking for the constant with that Int.
 */
open class EnumIntSerializer<T : Enum<T>>(
    private val values: Array<T>,
    private val valueExtractor: (T) -> Int
) : KSerializer<T> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(values.first().javaClass.name, PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeInt(valueExtractor(value))
    }

    override fun deserialize(decoder: Decoder): T {
        val value = decoder.decodeInt()
        return values.firstOrNull { valueExtractor(it) == value }
            ?: throw SerializationException("no ${descriptor.serialName} with value $value")
    }
}
