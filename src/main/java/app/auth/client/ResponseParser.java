package app.auth.client;

import java.util.Map;

/** Reads fields of a sign-in service reply. */
public final class ResponseParser {

    private ResponseParser() {
    }

    /** The field as text, or defaultValue when the reply or the field is missing. */
    public static String getString(Map<String, Object> reply, String key, String defaultValue) {
        if (reply == null) {
            return defaultValue;
        }
        Object value = reply.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
