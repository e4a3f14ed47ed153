package app.auth.client;

/**
 * Stand-in for the sign-in SDK's string table (request key names, the account status that means
 * "normal", the vendor's mount point and password, its messages). That table is the vendor's and is
 * not part of this build: every entry is empty, and no account status counts as the expected one
 * (expectedStatus answers null), so no account is ever taken as signed in.
 */
public final class StringKeys {

    private StringKeys() {
    }

    public static String expectedStatus(String status) {
        return null;
    }

    public static String errorMessage(String vendor) {
        return "";
    }

    public static String offlineMessage(String vendor) {
        return "";
    }

    public static String getMountPoint(String vendor) {
        return "";
    }

    public static String getPassword(String vendor) {
        return "";
    }

    public static String tokenKey(String vendor) {
        return "";
    }

    public static String loginFlagKey(String vendor) {
        return "";
    }

    public static String ggaKey(String vendor) {
        return "";
    }

    public static String deviceIdKey(String vendor) {
        return "";
    }

    public static String codeKey(String vendor) {
        return "";
    }
}
