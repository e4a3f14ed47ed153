/*
 * Names optional features by an integer code; getMessageByCode maps a code back to its short text
 * by scanning every constant.
 */
package com.qx.wz.nlp.ability;

public enum FeatureList {
    ANDROID_FEATURE_TRACK(0, "track"),
    ANDROID_FEATURE_CLOUNDLOG(1, "cloundlog");

    private final int code;
    private final String message;

    private FeatureList(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Linear scan over values() that returns null when no constant has the code. For example, code
     * 1 gives cloundlog and code 2 gives null.
     */
    public static String getMessageByCode(int code) {
        FeatureList[] items = values();
        FeatureList[] array = items;
        int length = items.length;

        for(int index = 0; index < length; ++index) {
            FeatureList item = array[index];
            if(item != null && code == item.getCode()) {
                return item.getMessage();
            }
        }

        return null;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Prints the code, then a space, then the message, for example "0 track".
     */
    public final String toString() {
        return this.code + " " + this.message;
    }
}
