/*
 * Plain holder for two int readings, mV1 and mV2, set directly.
 */
package com.rentalix.core.bean.photosensitive;

public class PhotosensitiveValue {
    public int mV1; // ps->int16
    public int mV2; // ps->int16
}
