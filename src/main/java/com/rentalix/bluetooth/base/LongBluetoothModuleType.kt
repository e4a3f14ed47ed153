/*
 * Maps each Bluetooth module type to a display name and integer code; fromCode falls back to WLT
 * for unknown codes.
 */
package com.rentalix.bluetooth.base

enum class LongBluetoothModuleType(val displayName: String, val code: Int) {
    WLT("WLT", 0),
    XT("XT", 1),
    WT41("WT41", 2);

    companion object {
        fun fromCode(code: Int): LongBluetoothModuleType {
            return LongBluetoothModuleType.entries.firstOrNull { it.code == code } ?: WLT
        }
    }
}
