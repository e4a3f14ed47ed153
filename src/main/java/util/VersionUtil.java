package util;

/**
 * Version names as numbers: the digits of the name read as one integer ("1.2.3" gives 123);
 * a name without digits gives 0.
 */
public class VersionUtil {
    public static int parseVersionCode(String versionName) {
        if (versionName == null) {
            return 0;
        }
        String digits = versionName.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
