package com.prirara.visual.surveying;

public final class R {
    private R() {}
}
