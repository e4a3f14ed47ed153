package org.beyka.tiffbitmapfactory;

/**
 * Stand-in for Android-TiffBitmapFactory's DecodeArea (the artifact is not served): the part of
 * the image to decode, in image pixels.
 */
public class DecodeArea {
    public int x;
    public int y;
    public int width;
    public int height;

    public DecodeArea(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
