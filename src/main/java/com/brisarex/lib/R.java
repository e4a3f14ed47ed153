package com.brisarex.lib;

/**
 * 占位类。
 */
public final class R {
    private R() {}
}
