package com.fenrato.components.pointscloud

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** The point-cloud server's messages: the type goes on the wire as its Int code and comes back. */
class PointCloudProtocolTest {
    private val serializer = PointCloudServerResponse.serializer(Int.serializer())

    @Test
    fun messageTypeTravelsAsItsCode() {
        val response = PointCloudServerResponse(PointCloudServerMsgType.BoundingBox, 7)
        assertEquals("""{"msgType":5,"data":7}""", Json.encodeToString(serializer, response))
        assertEquals(response, Cbor.decodeFromByteArray(serializer, Cbor.encodeToByteArray(serializer, response)))
    }
}
