/*
 * Names modules by an integer code, with a reverse lookup from a code to its short text and a
 * toString of code and message.
 */
package com.qx.wz.nlp.ability;

public enum ModuleList {
    ANDROID_MODULE_NLP(0, "NLP"),
    ANDROID_MODULE_LOCATIONS(1, "LOCATIONS");

    private final int code;
    private final String message;

    private ModuleList(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the message of the first constant whose code matches, or null if none matches. For
     * example, code 1 gives LOCATIONS and code 5 gives null.
     */
    public static String getMessageByCode(int code) {
        if(values() == null) {
            return null;
        } else if(values().length == 0) {
            return null;
        } else {
            ModuleList[] items = values();
            int length = items.length;

            for(int index = 0; index < length; ++index) {
                ModuleList item = items[index];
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
     * Formats the constant as code, space, message, for example "0 NLP".
     */
    public final String toString() {
        return this.code + " " + this.message;
    }
}
