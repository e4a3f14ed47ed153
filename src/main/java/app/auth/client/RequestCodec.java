package app.auth.client;

import java.util.Map;

/**
 * Stand-in for the NTRIP account sign-in client's request layer. The sign-in server cannot be had
 * in this build: requests are encoded as key=value pairs, and send() reaches no server and answers
 * null ("no reply"), which AuthSession treats as a failed sign-in.
 */
public final class RequestCodec {

    private RequestCodec() {
    }

    public static String encodeQuery(Map<String, String> fields) {
        return encode("query", fields);
    }

    public static String encodeStatus(Map<String, String> fields) {
        return encode("status", fields);
    }

    public static String encodeVerify(Map<String, String> fields) {
        return encode("verify", fields);
    }

    /** No sign-in server: there is never a reply. */
    public static Map<String, Object> send(String request) {
        return null;
    }

    private static String encode(String action, Map<String, String> fields) {
        StringBuilder text = new StringBuilder(action);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(text.length() == action.length() ? '?' : '&');
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        return text.toString();
    }
}
