package com.prirara.rtk.firmwareupdate;

public final class R {
    private R() {
    }
}
