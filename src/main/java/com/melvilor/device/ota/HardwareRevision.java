/*
 * Hardware revisions A, B and UNKNOWN, each returning its stored label from toString.
 */
package com.melvilor.device.ota;

import androidx.annotation.NonNull;

public enum HardwareRevision {
    A("A"),
    B("B"),
    UNKNOWN("UNKNOWN");

    private String label;

    HardwareRevision(String label) {
        this.label = label;
    }

    @NonNull
    @Override
    public String toString() {
        return this.label;
    }
}
