/*
 * Callback contract that delivers a result code, a progress value and a result string.
 */
package com.rentalix.extension.core

interface CallBack {
    fun onUpdateResult(code: Int, progress: Int, result: String)
}
