package com.herohan.uvcapp;

/**
 * Stand-in for UVCAndroid's PreviewConfig (not served): the preview rotation.
 */
public class PreviewConfig {
    private int rotation = 0;

    public int getRotation() {
        return rotation;
    }

    public PreviewConfig setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }
}
