package com.gartator.tiltlaserlibrary;

/**
 * 资源文件
 */
public final class R {
    private R() {
    }
}
