package com.rentalix.serial.bean

import java.io.Serializable

/**
 * 位置 边界 的 坐标
 * name  名称
 * code  编码
 * n  北
 * e  东
 * z  高
 */
data class CoordinateBean(
    var name: String,
    var code: String,
    var n: String,
    var e: String,
    var z: String,
) : Serializable {
    /**
     * Lists fields in the same order as the constructor parameters.
     */
    override fun toString(): String {
        return "CoordinateBean(name=$name, code=$code, n=$n, e=$e, z=$z)"
    }
}
