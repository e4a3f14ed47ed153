package com.dorletix.sdk;

public final class R {
    private R() {}
}
