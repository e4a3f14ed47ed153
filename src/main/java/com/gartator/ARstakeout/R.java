package com.gartator.ARstakeout;

public final class R {
    private R() {
    }
}
