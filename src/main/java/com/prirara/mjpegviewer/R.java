package com.prirara.mjpegviewer;

public final class R {
    private R() {
    }
}
