package com.prirara.lib.hcylink;

public final class R {
    private R() {
    }
}
