/*
 * Names services by integer codes 0 to 3, each with a short label; getMessageByCode maps a code
 * back to that label.
 */
package com.qx.wz.nlp.ability;

public enum ServiceList {
    ANDROID_SERVICE_NLP(0, "nlp"),
    ANDROID_SERVICE_MAGIC(1, "magic"),
    ANDROID_SERVICE_READMI5(2, "hm5"),
    ANDROID_SERVICE_LOCATIONS(3, "locations");

    private final int code;
    private final String message;

    private ServiceList(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Checks each constant in declaration order and returns the first matching label. Any code
     * outside 0 to 3, such as -1 or 4, yields null.
     */
    public static String getMessageByCode(int code) {
        if(values() == null) {
            return null;
        } else if(values().length == 0) {
            return null;
        } else {
            ServiceList[] items = values();
            int length = items.length;

            for(int index = 0; index < length; ++index) {
                ServiceList item = items[index];
                if(item != null && code == item.getCode()) {
                    return item.getMessage();
                }
            }

            return null;
        }
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * Renders the code and the label separated by a space, for example "3 locations".
     */
    public final String toString() {
        return this.code + " " + this.message;
    }
}
