/*
 * Installs WebSockets and serves a "/points" endpoint that adds each session to
 * PointCloudServer.connections while it is open. Binary frames are decoded from CBOR into
 * PointCloudClientRequest and dispatched on reqType, while other frame kinds are skipped. Any
 * exception ends the loop for that session and is logged, and the finally block then removes the
 * session.
 */
package com.fenrato.components.pointscloud

import com.fenrato.components.FENRATOComponents
import io.ktor.application.Application
import io.ktor.application.install
import io.ktor.http.cio.websocket.Frame
import io.ktor.http.cio.websocket.readBytes
import io.ktor.routing.routing
import io.ktor.websocket.WebSockets
import io.ktor.websocket.webSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.decodeFromByteArray

@OptIn(ExperimentalSerializationApi::class)
fun Application.pointCloudServerModule() {
    install(WebSockets)
    routing {
        webSocket("/points") {
            // Paired with the removal in finally, so the session leaves the set however the loop
            // ends, whether normally or by an exception.
            PointCloudServer.connections += this
            try {
                for (frame in incoming) {
                    when(frame) {
                        is Frame.Binary -> {
                            FENRATOComponents.logger.d(Tag, "get websocket msg")
                            val bs = frame.readBytes()
                            // A malformed payload throws here, which exits the for loop and ends
                            // handling for this session through the catch and finally blocks.
                            val request: PointCloudClientRequest = Cbor.decodeFromByteArray(bs)
                            when(request.reqType) {
                                PointCloudClientReqType.RegionStaticPoints -> {
                                    // Runs on a fresh IO scope that is not tied to this session,
                                    // so reading the next frame does not wait for it.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        FENRATOComponents.logger.d(Tag, "get RegionStaticPoints msg $request")
                                    }
                                }
                                else -> {
                                    FENRATOComponents.logger.d(Tag, "get unknown msg $request")
                                }
                            }
                        }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                FENRATOComponents.logger.d(Tag, "get exception msg $e")
                e.printStackTrace()
            } finally {
                PointCloudServer.connections -= this
            }
        }
    }
}

/**
 * Log tag passed to every logger call in this handler.
 */
internal val Tag ="RenderServer"
