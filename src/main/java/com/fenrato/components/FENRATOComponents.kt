/*
 * Library entry point that exposes fixed version values, holds the shared logger and starts the
 * point cloud server when initialized() is called.
 */
package com.fenrato.components

import com.fenrato.components.pointscloud.PointCloudServer

object FENRATOComponents {
    private const val VERSION = "1.0.0"
    private const val BUILD_CODE = 1

    val version: String
        get() = VERSION

    val buildCode: Int
        get() = BUILD_CODE

    /**
     * Internal so only this module reads it directly; setupLogger is the public way to replace the
     * default.
     */
    internal var logger: Logger = DefaultLogger()

    @Suppress("unused")
    fun setupLogger(logger: Logger) {
        this.logger = logger
    }

    fun initialized() {
        // 启动点云相关的服务器
        PointCloudServer.buildServer()
    }
}
