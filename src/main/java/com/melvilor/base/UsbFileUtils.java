/*
 * Moves files between local storage and an attached USB mass-storage device, and maps path strings
 * onto the device's UsbFile tree. A USB path is a device name followed by '/'-separated folder
 * names: resolveUsbPath parses it, getFullPath builds it and isUsbPath only tests the prefix. The
 * two copy methods share the static flags copying and copyFailed, and each copy loop checks
 * copyFailed after every chunk. Setting that flag to true from elsewhere during a copy therefore
 * ends the copy early and makes it report failure. requestUsbPermissions asks UsbManager for
 * access to each device found.
 */
package com.melvilor.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.github.quaveto.libaums.UsbMassStorageDevice;
import com.github.quaveto.libaums.fs.UsbFile;
import com.github.quaveto.libaums.fs.UsbFileInputStream;
import com.github.quaveto.libaums.fs.UsbFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UsbFileUtils {
    /**
     * Action of the broadcast that carries the answer to a permission request made in
     * requestUsbPermissions.
     */
    public static final String ACTION_USB_PERMISSION = "com.android.USB_PERMISSION";
    /**
     * True only while a copy method is running; it is a plain static field shared by all callers.
     */
    public static boolean copying = false;
    /**
     * Reset to false when a copy starts, set on any exception, and read inside the copy loops as a
     * stop request.
     */
    public static boolean copyFailed = false;

    /**
     * Returns false and leaves both flags unchanged when the local file is missing or the
     * directory is null. An existing child with the same name in any letter case is deleted first,
     * so the new file replaces it instead of clashing.
     */
    public static boolean copyFileToUsb(File localFile, final UsbFile targetDirectory, String targetName) {
        if (localFile.exists() && targetDirectory != null) {
            copying = true;
            copyFailed = false;
            try {
                UsbFile target = null;
                for (UsbFile targetChild : targetDirectory.listFiles()) {
                    if (targetName.equalsIgnoreCase(targetChild.getName())) {
                        target = targetChild;
                        break;
                    }
                }
                if (target != null) {
                    target.delete();
                }
                target = targetDirectory.W(targetName);
                try (InputStream is = new FileInputStream(localFile);
                     UsbFileOutputStream out = new UsbFileOutputStream(target)) {
                    // Copies in chunks of 40960 bytes (10 x 4096); a read of -1 marks the end of
                    // the local file.
                    byte[] buffer = new byte[10 * 4096];
                    while (true) {
                        int readed = is.read(buffer);
                        if (readed == -1) break;
                        out.write(buffer, 0, readed);
                        if (copyFailed) break;
                    }
                    out.flush();
                }
            } catch (Exception e) {
                copyFailed = true;
            }
            // copying is cleared after success and failure alike, since the exception is caught
            // above.
            copying = false;
            return !copyFailed;
        } else {
            return false;
        }
    }

    public static boolean copyFileToUsbPath(File localFile, String targetPath) {
        // Splits at the last '/': "<device>/Export/a.csv" resolves the folder "<device>/Export"
        // and writes "a.csv" there. A path with no '/', or only a leading one, returns false; an
        // unresolvable folder passes null, which copyFileToUsb rejects.
        if (targetPath.lastIndexOf('/') > 0) {
            return copyFileToUsb(
                    localFile,
                    getFileByPath(targetPath.substring(0, targetPath.lastIndexOf('/'))),
                    targetPath.substring(targetPath.lastIndexOf('/') + 1)
            );
        }
        return false;
    }

    /**
     * Mirrors copyFileToUsb in the other direction; a null source returns false without touching
     * the flags, and an existing local target is deleted before writing.
     */
    public static boolean copyUsbFileToLocal(UsbFile sourceFile, File targetFile) {
        if (sourceFile == null) return false;
        copying = true;
        copyFailed = false;
        try {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            try (UsbFileInputStream usbFileInfo = new UsbFileInputStream(sourceFile);
                 FileOutputStream out = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[10 * 4096];
                while (true) {
                    int readed = usbFileInfo.read(buffer);
                    if (readed == -1) break;
                    out.write(buffer, 0, readed);
                    if (copyFailed) break;
                }
                out.flush();
            }
        } catch (Exception e) {
            copyFailed = true;
        }
        copying = false;
        return !copyFailed;
    }

    /**
     * Requests access for every detected device with one shared PendingIntent carrying
     * ACTION_USB_PERMISSION, and the answer arrives later as that broadcast. Returns the device
     * array, which may be null.
     */
    public static UsbMassStorageDevice[] requestUsbPermissions() {
        UsbManager usbManager = (UsbManager) AppUtils.context.getSystemService(Context.USB_SERVICE);
        UsbMassStorageDevice[] storageDevices = UsbMassStorageDevice.getMassStorageDevices(AppUtils.context);
        if (storageDevices != null) {
            PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(AppUtils.context, 0, new Intent(ACTION_USB_PERMISSION), 0);
            for (UsbMassStorageDevice usbStorageDevice : storageDevices) {
                usbManager.requestPermission(usbStorageDevice.f(), usbPermissionIntent);
            }
        }
        return storageDevices;
    }

    public static String getUsbDeviceName() {
        UsbMassStorageDevice[] storageDevices = UsbMassStorageDevice.getMassStorageDevices(AppUtils.context);
        // Only the first detected device is considered; the result is an empty string when none is
        // attached.
        return (storageDevices != null && storageDevices.length > 0) ? storageDevices[0].f().getDeviceName() : "";
    }

    /**
     * Returns null for a null file, when sourceFile.I() is true, or when the lookup throws.
     */
    public static UsbFile getParentFile(UsbFile sourceFile) {
        try {
            if (sourceFile != null && !sourceFile.I()) {
                return sourceFile.getParent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches children case-insensitively; the result is null when nothing matches or the listing
     * throws, including for a null parent.
     */
    public static UsbFile findChildByName(UsbFile parent, String targetName) {
        UsbFile target = null;
        try {
            for (UsbFile targetChild : parent.listFiles()) {
                if (targetName.equalsIgnoreCase(targetChild.getName())) {
                    target = targetChild;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    public static UsbFile getFileByPath(String fullPath) {
        return resolveUsbPath(fullPath, false);
    }

    /**
     * Picks the first device whose name starts the path, strips that prefix, and walks the
     * remaining segments from that device's root.
     */
    public static UsbFile resolveUsbPath(String fullPath, boolean resolvePath) {
        UsbMassStorageDevice[] storageDevices = UsbMassStorageDevice.getMassStorageDevices(AppUtils.context);
        if (storageDevices == null) return null;

        UsbFile file = null;
        for (UsbMassStorageDevice storageDevice : storageDevices) {
            if (fullPath.indexOf(storageDevice.f().getDeviceName()) == 0) {
                file = getRootFile(storageDevice);
                fullPath = fullPath.substring(storageDevice.f().getDeviceName().length());
                break;
            }
        }
        // Null when no attached device name prefixes the path or the device's root could not be
        // opened.
        if (file == null) return null;

        DelimitedRecord pathList = new DelimitedRecord();
        pathList.split(fullPath, "/");
        pathList.removeEmptyFields();

        try {
            // Each segment is matched case-insensitively. Empty segments from repeated or trailing
            // '/' were removed. The result is null as soon as a segment is not found (and, with
            // resolvePath, cannot be created).
            for (int i = 0; i < pathList.getCount(); ++i) {
                UsbFile targetFile = null;
                for (UsbFile subFile : file.listFiles()) {
                    if (pathList.getString(i).equalsIgnoreCase(subFile.getName())) {
                        targetFile = subFile;
                        break;
                    }
                }
                // With resolvePath a missing folder is created (export folders on the stick).
                if (targetFile == null && resolvePath) {
                    targetFile = file.createDirectory(pathList.getString(i));
                }
                file = targetFile;
                if (file == null) {
                    break;
                }
            }
        } catch (IOException e) {
            // A listing or folder-creation failure makes the whole lookup return null.
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Climbs parents until file.I() is true, prepending "/name" at each step, then adds a device
     * name: a.csv inside Export gives "<device>/Export/a.csv", the form resolveUsbPath accepts.
     * The prefix is always the first device's name, whichever device holds the file.
     */
    public static String getFullPath(UsbFile file) {
        String fullPath = "";
        while (!file.I()) {
            fullPath = "/" + file.getName() + fullPath;
            file = file.getParent();
        }
        return getUsbDeviceName() + fullPath;
    }

    /**
     * Returns null for a null device, or when opening its file system throws.
     */
    public static UsbFile getRootFile(UsbMassStorageDevice storageDevice) {
        if (storageDevice == null) {
            return null;
        }
        // we always use the first partition of the device
        try {
            storageDevice.g();
            UsbFile root = storageDevice.e().get(0).g().a();
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the same prefix test as resolveUsbPath without touching the file system; false when
     * no device list is returned.
     */
    public static boolean isUsbPath(String fullPath) {
        UsbMassStorageDevice[] storageDevices = UsbMassStorageDevice.getMassStorageDevices(AppUtils.context);
        if (storageDevices == null) return false;

        for (UsbMassStorageDevice storageDevice : storageDevices) {
            if (fullPath.indexOf(storageDevice.f().getDeviceName()) == 0) {
                return true;
            }
        }
        return false;
    }
}
