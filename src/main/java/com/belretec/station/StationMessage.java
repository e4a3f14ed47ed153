/*
 * Carries one MeasureType-tagged message whose payload is either a Bundle or text; each
 * constructor sets one payload and leaves the other null, so readers pick the field by type.
 */
package com.belretec.station;

import android.os.Bundle;

/**
 * 测量内通信信息
 *  根据不同的type解析接收bundle
 */
public class StationMessage {
    public MeasureType type;
    public Bundle bundle;
    public String text;

    public StationMessage(MeasureType type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public StationMessage(MeasureType type, String text) {
        this.type = type;
        this.text = text;
    }
}
