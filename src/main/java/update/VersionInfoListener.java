package update;

/**
 * Result of a firmware version query: the server's version code, download URL, version, MD5 and
 * release notes, or an error code and message.
 */
public interface VersionInfoListener {
    void onVersionInfo(int code, String url, String version, String md5, String notes);

    void onError(int code, String msg);
}
