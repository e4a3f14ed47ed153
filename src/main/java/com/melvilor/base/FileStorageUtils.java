package com.melvilor.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Files and folders on the device storage: the storage roots, folders made on demand, copying,
 * moving, deleting, zipping, assets, and the paths as shown to the user (relative to the storage
 * root).
 */
public class FileStorageUtils
{
    /** Set to stop a running zip loop after the current entry. */
    public static volatile boolean zipCancelled = false;

    private static final int BUFFER_SIZE = 64 * 1024;

    // ---- storage roots ----

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDefaultStoragePath() {
        return getExternalStorageRoot();
    }

    /** A removable card, when the device has one; else "". */
    public static String getSecondaryStoragePath() {
        if (AppUtils.context == null)
            return "";
        File[] dirs = AppUtils.context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/");
                return index > 0 ? path.substring(0, index) : path;
            }
        }
        return "";
    }

    /** A mounted USB stick (OTG); else "". */
    public static String getUsbOtgPath() {
        String[] candidates = {"/storage/usbotg", "/mnt/usbotg", "/mnt/usb_storage", "/storage/usb0", "/mnt/media_rw/usbotg"};
        for (String candidate : candidates) {
            File file = new File(candidate);
            if (file.isDirectory() && file.canRead())
                return candidate;
        }
        return "";
    }

    public static String getUsbStoragePath() {
        return getUsbOtgPath();
    }

    /** A target outside the main storage (card, USB): files are written in the cache first, then moved. */
    public static boolean isOutsideExternalStorage(String fileName) {
        if (fileName == null)
            return false;
        String path = new File(fileName).getAbsolutePath();
        return !path.startsWith(getExternalStorageRoot()) && !path.startsWith(getAppDataRoot());
    }

    private static String getAppDataRoot() {
        return AppUtils.context == null ? "/data/" : AppUtils.context.getApplicationInfo().dataDir;
    }

    /** The path as the user reads it: relative to the storage root. */
    public static String toDisplayPath(String path) {
        if (path == null)
            return "";
        String root = getExternalStorageRoot();
        if (path.startsWith(root)) {
            String rest = path.substring(root.length());
            return rest.isEmpty() ? "/" : rest;
        }
        return path;
    }

    /** The real path of a path shown by toDisplayPath. */
    public static String fromDisplayPath(String displayPath) {
        if (displayPath == null)
            return "";
        String root = getExternalStorageRoot();
        if (displayPath.startsWith(root) || displayPath.startsWith("/storage/") || displayPath.startsWith("/mnt/")
                || displayPath.startsWith(getAppDataRoot()))
            return displayPath;
        if (displayPath.equals("/"))
            return root;
        return root + (displayPath.startsWith("/") ? "" : "/") + displayPath;
    }

    // ---- folders ----

    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean ensureDirPath(String path) {
        return ensureDirectory(path);
    }

    public static boolean createDirectory(String path) {
        return ensureDirectory(path);
    }

    /** Whether files can be written in the folder; with create, a missing folder is made first. */
    public static boolean checkDirectoryWritable(String path, boolean create) {
        File dir = new File(fromDisplayPath(path));
        if (!dir.exists() && create)
            dir.mkdirs();
        return dir.isDirectory() && dir.canWrite();
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists())
            return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteRecursively(dir);
    }

    /** The names (not paths) of the files in the folder with the suffix, sorted; empty when none. */
    public static String[] listFilesWithSuffix(String folder, String suffix) {
        final String end = "." + suffix.toLowerCase(Locale.ENGLISH);
        File dir = new File(folder);
        ArrayList<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(end))
                    names.add(file.getName());
            }
        }
        String[] result = names.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    /** The first file with the suffix in the folder (full path), or "" when there is none. */
    public static String findFileWithSuffix(String folder, String suffix) {
        String[] names = listFilesWithSuffix(folder, suffix);
        return names.length == 0 ? "" : new File(folder, names[0]).getAbsolutePath();
    }

    // ---- copy and move ----

    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile())
            return false;
        File parent = target.getParentFile();
        if (parent != null)
            parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyFile(String source, String target) {
        return copyFile(new File(source), new File(target));
    }

    public static boolean copyFileByPath(String source, String target) {
        return copyFile(new File(source), new File(target));
    }

    /** Moves a file: a rename where possible, else copy and delete. */
    public static boolean moveFile(String source, String target) {
        File from = new File(source);
        File to = new File(target);
        if (from.getAbsoluteFile().equals(to.getAbsoluteFile()))
            return true;
        if (to.exists())
            to.delete();
        File parent = to.getParentFile();
        if (parent != null)
            parent.mkdirs();
        if (from.renameTo(to))
            return true;
        if (copyFile(from, to)) {
            from.delete();
            return true;
        }
        return false;
    }

    public static boolean moveFile(File source, String target) {
        return moveFile(source.getAbsolutePath(), target);
    }

    /** Moves the folder's contents into target, then removes the emptied folder. */
    public static boolean moveRecursive(String source, String target) {
        File from = new File(source);
        File[] children = from.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                File to = new File(target, child.getName());
                if (child.isDirectory()) {
                    to.mkdirs();
                    ok &= moveRecursive(child.getAbsolutePath(), to.getAbsolutePath());
                } else {
                    ok &= moveFile(child.getAbsolutePath(), to.getAbsolutePath());
                }
            }
        }
        if (ok && !from.getAbsoluteFile().equals(new File(target).getAbsoluteFile()))
            from.delete();
        return ok;
    }

    // ---- assets ----

    /** Copies one asset file to target. */
    public static boolean copyAssetFile(Context context, String assetName, String target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File file = new File(target);
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Copies an asset file, or an asset folder with everything under it, to target. */
    public static boolean copyAssetsRecursive(Context context, String assetPath, String target) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0)
                return copyAssetFile(context, assetPath, target);
            new File(target).mkdirs();
            boolean ok = true;
            for (String child : children)
                ok &= copyAssetsRecursive(context, assetPath + "/" + child, target + "/" + child);
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- zip ----

    /** Adds a file, or a folder with its contents, to the zip under the entry prefix. */
    public static void addToZip(ZipOutputStream zip, String prefix, File file) throws IOException {
        if (zipCancelled || file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            String folder = prefix + file.getName() + "/";
            zip.putNextEntry(new ZipEntry(folder));
            zip.closeEntry();
            if (children != null) {
                for (File child : children) {
                    if (zipCancelled)
                        return;
                    addToZip(zip, folder, child);
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(prefix + file.getName()));
        InputStream in = new FileInputStream(file);
        try {
            copyStream(in, zip);
        } finally {
            in.close();
        }
        zip.closeEntry();
    }

    /** Zips the file or folder source into zipFile. */
    public static boolean compressToZip(String source, String zipFile) {
        zipCancelled = false;
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new FileOutputStream(zipFile));
            File file = new File(source);
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.getAbsoluteFile().equals(new File(zipFile).getAbsoluteFile()))
                            continue;
                        addToZip(zip, "", child);
                    }
                }
            } else {
                addToZip(zip, "", file);
            }
            zip.close();
            zip = null;
            return !zipCancelled;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(zip);
        }
    }

    public static boolean compressToZip(File source, String zipFile) {
        return compressToZip(source.getAbsolutePath(), zipFile);
    }

    /** Unpacks the zip into the folder; entries reaching outside it are refused. */
    public static boolean unzipFile(String zipFile, String folder) {
        ZipInputStream zip = null;
        try {
            File root = new File(folder).getCanonicalFile();
            root.mkdirs();
            zip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.equals(root) && !target.getPath().startsWith(root.getPath() + File.separator))
                    return false;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                if (target.getParentFile() != null)
                    target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copyStream(zip, out);
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(zip);
        }
    }

    public static void scanMediaFile(Context context, String fileName) {
        AppUtils.scanFile(fileName);
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) > 0)
            out.write(buffer, 0, count);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
