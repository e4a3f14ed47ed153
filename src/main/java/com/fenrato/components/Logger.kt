/*
 * Logging contract with one method per level, each taking a tag, a message and an optional
 * throwable; @Keep keeps these names under code shrinking.
 */
package com.fenrato.components

import androidx.annotation.Keep

@Keep
interface Logger {
    @Keep
    fun v(tag: String, message: String, throwable: Throwable? = null)

    @Keep
    fun d(tag: String, message: String, throwable: Throwable? = null)

    @Keep
    fun w(tag: String, message: String, throwable: Throwable? = null)

    @Keep
    fun e(tag: String, message: String, throwable: Throwable? = null)

    @Keep
    fun i(tag: String, message: String, throwable: Throwable? = null)
}
