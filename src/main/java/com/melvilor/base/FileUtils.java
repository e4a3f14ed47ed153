package com.melvilor.base;

/**
 * File and folder helpers under the name part of the code uses: everything of FileStorageUtils
 * plus the forms below.
 */
public class FileUtils extends FileStorageUtils
{
    /** A target outside the main storage is written to a temporary file first, then moved. */
    public static boolean needsTempFile(String fileName)
    {
        return isOutsideExternalStorage(fileName);
    }

    public static boolean requiresCachePath(String fileName)
    {
        return isOutsideExternalStorage(fileName);
    }

    public static boolean isSharedPath(String fileName)
    {
        return isOutsideExternalStorage(fileName);
    }

    public static String getDisplayPath(String path)
    {
        return toDisplayPath(path);
    }

    public static String getUsbPath()
    {
        return getUsbStoragePath();
    }

    public static boolean isEmpty(String path)
    {
        return path == null || path.trim().isEmpty();
    }
}
