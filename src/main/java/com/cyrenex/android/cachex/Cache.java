/*
 * Static front for a disk cache split into three ChocolateCache tiers: traveler, inhabitant and an
 * optional storehouse. Each public operation first calls init, which opens the tier files once, on
 * external storage when it is mounted or else under the app cache directory, and sizes the tiers
 * from that volume's capacity. Reads check the storehouse, then the inhabitant tier, then the
 * traveler tier, and an inhabitant entry whose mHeated reaches UPGRADE_THRESHOLD is copied into
 * the storehouse. The directory, factor and context setters are read only inside init, and
 * setStatistics is ignored once init has succeeded, so configure before first use or after close.
 */
package com.cyrenex.android.cachex;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class Cache {

    private static final String TAG = "Cache";

    /**
     * Directory under the storage root used when setCacheDir was not called; with
     * supportMultiProcess a per-process subdirectory is added below it.
     */
    private static final String DEFAULT_DIR = "chocolate";

    private static final String TRAVELER_FILE = "chocolate4traveler.cache";

    private static final String INHABITANT_FILE = "chocolate4inhabitan.cache";

    private static final String PERMANENT_FILE = "chocolate4permanent.cache";

    // 应用缓存目录容量的除数
    private static final int APPCACHE_PROPORTION = 512;

    // sdcard缓存最小容量
    private static final int MIN_SDCARD_CAPACITY = 20971520;

    // 应用缓存最小容量
    private static final int MIN_APPCACHE_CAPACITY = 5242880;

    // sdcard容量的除数
    private static final int SDCARD_PROPORTION = 204;

    // 临时区占总容量比例
    private static final float TRAVELER_PROPORTION = 0.2f;

    // 加热次数达到该值后数据搬运到永久区
    private static final int UPGRADE_THRESHOLD = 20;

    // 常驻区
    private static ChocolateCache sInhabitantCache;

    // 临时区
    private static ChocolateCache sTravelerCache;

    // 永久区
    private static ChocolateCache sStorehouse;

    // 缓存文件目录
    private static String sCacheDir;

    // 永久区占总容量比例
    private final static float PERMANENT_PROPORTION = 0.2f;

    // 常驻区占总容量比例
    private final static float INHABITANT_PROPORTION = 0.6f;

    /**
     * Multiplies the external volume size before division by SDCARD_PROPORTION; 0 skips external
     * storage and falls back to the app cache directory.
     */
    private static float sSdcardFactor = 1;

    /**
     * Same role for the app cache volume. If it is 0 and external storage is unusable, init fails.
     */
    private static float sAppCacheFactor = 1;

    /**
     * Created by the first init and kept across close; every opened tier is given this one
     * instance.
     */
    private static ForwardingCacheStatistics sChocolateStatistics;

    /**
     * Receiver from setStatistics, used directly by read and through the forwarder; it may stay
     * null.
     */
    private static CacheStatistics sStatistics;

    /**
     * True only after both the traveler and the inhabitant tiers opened; close resets it, so the
     * next call reopens the files.
     */
    private static boolean sInited;

    /**
     * Set only by supportMultiProcess; without it the app cache fallback is never used and no
     * process subdirectory is added.
     */
    private static Context sContext;

    /**
     * 临时区
     */
    public static final int TRAVELERS_CACHE = 1;

    /**
     * 常驻区
     */
    public static final int INHABITANTS_CACHE = 2;

    /**
     * The && chain stops at the first failed clear, e.g. a failed storehouse clear leaves the
     * traveler and inhabitant tiers untouched.
     */
    public static boolean clear() {
        if (!init()) {
            return false;
        }
        boolean ok = true;
        if (sStorehouse != null) {
            ok = sStorehouse.clear();
        }
        ok = ok && sTravelerCache.clear();
        ok = ok && sInhabitantCache.clear();
        return ok;
    }

    /**
     * Closes the tiers but keeps the references; since sInited is now false, the next public call
     * runs init and replaces them.
     */
    public synchronized static void close() {
        sInited = false;
        if (sStorehouse != null) {
            sStorehouse.close();
        }
        sTravelerCache.close();
        sInhabitantCache.close();
    }

    /**
     * Returns 0 when init fails; the storehouse counts only if it opened.
     */
    public static long getCacheSize() {
        if (!init()) {
            return 0;
        }
        long size = 0;
        if (sStorehouse != null) {
            size += sStorehouse.getCacheSize();
        }
        size += sTravelerCache.getCacheSize() + sInhabitantCache.getCacheSize();
        return size;
    }

    /**
     * Matches this process by pid in the running-process list; on no match it returns null, and
     * init then uses the base directory directly.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static int[] hasCategorys(String key) {
        if (!init()) {
            return null;
        }
        // Results are joined in traveler, inhabitant, storehouse order and duplicates are kept,
        // e.g. traveler [1], inhabitant null and storehouse [0, 2] give [1, 0, 2].
        int[] traveler = sTravelerCache.hasCategorys(key);
        int[] inhabitan = sInhabitantCache.hasCategorys(key);
        int[] storehouse = null;
        if (sStorehouse != null) {
            storehouse = sStorehouse.hasCategorys(key);
        }
        int length = 0;
        if (traveler != null) {
            length += traveler.length;
        }
        if (inhabitan != null) {
            length += inhabitan.length;
        }
        if (storehouse != null) {
            length += storehouse.length;
        }
        // Returns null rather than an empty array when every tier returns null or an empty array.
        if (length == 0) {
            return null;
        }
        int[] results = new int[length];
        int index = 0;
        if (traveler != null) {
            System.arraycopy(traveler, 0, results, index, traveler.length);
            index += traveler.length;
        }

        if (inhabitan != null) {
            System.arraycopy(inhabitan, 0, results, index, inhabitan.length);
            index += inhabitan.length;
        }

        if (storehouse != null) {
            System.arraycopy(storehouse, 0, results, index, storehouse.length);
        }
        return results;
    }

    /**
     * Synchronized, so concurrent first calls open the tier files only once; after a success it
     * returns at once.
     */
    private synchronized static boolean init() {
        if (sInited) {
            return true;
        }
        String sdcardState = android.os.Environment.getExternalStorageState();
        String dir = sCacheDir == null ? DEFAULT_DIR : sCacheDir;
        if (sChocolateStatistics == null) {
            sChocolateStatistics = new ForwardingCacheStatistics();
        }
        // External storage is used only when it is mounted and its factor is nonzero; otherwise
        // the app cache branch below is tried.
        if (sdcardState != null && sdcardState.equals(android.os.Environment.MEDIA_MOUNTED) && sSdcardFactor != 0) {
            String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            // With factor 1, a 32 GiB volume gives about 168 million bytes; smaller results are
            // raised to 20 MiB, giving a traveler size of 4194304 and an inhabitant size of
            // 12582912.
            long capacity = (long) (blockSize * blockCount * sSdcardFactor / SDCARD_PROPORTION);
            if (capacity < MIN_SDCARD_CAPACITY) {
                capacity = MIN_SDCARD_CAPACITY;
            }
            long travelerSize = (long) (capacity * TRAVELER_PROPORTION);
            long inhabitantSize = (long) (capacity * INHABITANT_PROPORTION);
            // The storehouse gets the same size as the traveler tier, 20% of capacity.
            long perSize = travelerSize;
            Log.i(TAG, "sdcard dir; traveler size：" + travelerSize + " inhabitant size: " + inhabitantSize + " permanent size: " + perSize);
            File baseDir = new File(path, dir);
            // Each process then gets its own subdirectory named after the process, so processes do
            // not share tier files.
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    baseDir = new File(baseDir, processName);
                }
            }
            File travelerFile = new File(baseDir, TRAVELER_FILE);
            File inhabitantFile = new File(baseDir, INHABITANT_FILE);
            File permanentFile = new File(baseDir, PERMANENT_FILE);
            // Each tier opens on its own; the code treats a null return as a tier that failed to
            // open.
            sInhabitantCache = ChocolateCache.open(inhabitantFile.getAbsolutePath(), (int) inhabitantSize);
            sTravelerCache = ChocolateCache.open(travelerFile.getAbsolutePath(), (int) travelerSize);
            sStorehouse = ChocolateCache.open(permanentFile.getAbsolutePath(), (int) perSize);
            if (sTravelerCache != null) {
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null) {
                sInhabitantCache.setStatistics(sChocolateStatistics);
            }
            if (sStorehouse != null) {
                sStorehouse.setStatistics(sChocolateStatistics);
            }
            // The storehouse is optional: success needs only these two tiers, and every caller
            // null-checks the storehouse.
            if (sInhabitantCache != null && sTravelerCache != null) {
                sInited = true;
            }
            // On failure, any tier that did open is closed and nulled; sInited stays false, so the
            // next call retries from scratch.
            if (!sInited) {
                closeTiers();
            }
            return sInited;
        } else if (sContext != null && sAppCacheFactor != 0 && sContext.getCacheDir() != null) {
            String path = sContext.getCacheDir().getAbsolutePath();
            StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long capacity = (long) (blockSize * blockCount * sAppCacheFactor / APPCACHE_PROPORTION);
            if (capacity < MIN_APPCACHE_CAPACITY) {
                capacity = MIN_APPCACHE_CAPACITY;
            }
            long travelerSize = (long) (capacity * TRAVELER_PROPORTION);
            long inhabitantSize = (long) (capacity * INHABITANT_PROPORTION);
            long perSize = travelerSize;
            Log.i(TAG, "app cache dir;" + "traveler size：" + travelerSize + " inhabitant size: " + inhabitantSize + " permanent size: " + perSize);
            File baseDir = new File(path, dir);
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    baseDir = new File(baseDir, processName);
                }
            }
            File travelerFile = new File(baseDir, TRAVELER_FILE);
            File inhabitantFile = new File(baseDir, INHABITANT_FILE);
            File permanentFile = new File(baseDir, PERMANENT_FILE);
            sInhabitantCache = ChocolateCache.open(inhabitantFile.getAbsolutePath(), (int) inhabitantSize);
            sTravelerCache = ChocolateCache.open(travelerFile.getAbsolutePath(), (int) travelerSize);
            sStorehouse = ChocolateCache.open(permanentFile.getAbsolutePath(), (int) perSize);
            if (sTravelerCache != null) {
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null) {
                sInhabitantCache.setStatistics(sChocolateStatistics);
            }
            if (sStorehouse != null) {
                sStorehouse.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null && sTravelerCache != null) {
                sInited = true;
            }
            if (!sInited) {
                closeTiers();
            }
            return sInited;
        }
        // No usable storage: callers then return null, false or 0 and nothing is cached.
        return sInited;
    }

    private static void closeTiers() {
        if (sInhabitantCache != null) {
            sInhabitantCache.close();
            sInhabitantCache = null;
        }
        if (sTravelerCache != null) {
            sTravelerCache.close();
            sTravelerCache = null;
        }
        if (sStorehouse != null) {
            sStorehouse.close();
            sStorehouse = null;
        }
    }

    public static ChocolateCache.CacheObject read(String key) {
        return read(key, 0);
    }

    public static ChocolateCache.CacheObject read(String key, int category) {
        if (!init()) {
            return null;
        }
        // Checked after init but outside the try, so an empty key is not reported as a miss.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ChocolateCache.CacheObject valueObject = null;
        try {
            // The storehouse comes first because write updates a key in place once the storehouse
            // holds it.
            if (sStorehouse != null) {
                valueObject = sStorehouse.read(key, category);
                if (valueObject != null) {
                    return valueObject;
                }
            }

            valueObject = sInhabitantCache.read(key, category);
            if (valueObject != null) {
                // A hot entry is copied into the storehouse but left in the inhabitant tier; the
                // inhabitant copy is what gets returned.
                if (valueObject.mHeated >= UPGRADE_THRESHOLD) {
                    if (sStorehouse != null) {
                        sStorehouse.write(key, category, valueObject.mData, valueObject.mDescription);
                    }
                }
                return valueObject;
            }
            valueObject = sTravelerCache.read(key, category);
            return valueObject;
        } finally {
            // Exactly one hit or miss is reported per lookup here; tier-level hit reports are
            // dropped by the forwarder.
            if (sStatistics != null) {
                if (valueObject != null) {
                    sStatistics.hitProportion(true);
                } else {
                    sStatistics.hitProportion(false);
                }
            }
        }
    }

    public static boolean remove(String key, int level) {
        return remove(key, 0, level);
    }

    public static boolean remove(String key, int category, int level) {
        if (!init()) {
            return false;
        }
        // Any level other than TRAVELERS_CACHE targets the storehouse and the inhabitant tiers.
        if (level == TRAVELERS_CACHE) {
            return sTravelerCache.remove(key, category);
        } else {
            boolean remove = false;
            if (sStorehouse != null) {
                remove = sStorehouse.remove(key, category);
            }
            // Removes the key from both the storehouse and the inhabitant tier.
            boolean removeInhabitant = sInhabitantCache.remove(key, category);
            // Both results are computed before the OR, so the inhabitant removal still runs when
            // the storehouse already removed the key.
            return remove || removeInhabitant;
        }
    }

    public static void setAppCacheFactor(float appCacheFactor) {
        sAppCacheFactor = appCacheFactor;
    }

    public static void setCacheDir(String dir) {
        sCacheDir = dir;
    }

    public static void setSdcardFactor(float factor) {
        sSdcardFactor = factor;
    }

    /**
     * Synchronized with init, so a receiver is either in place before init completes or ignored.
     */
    public synchronized static void setStatistics(CacheStatistics statistics) {
        if (!sInited) {
            sStatistics = statistics;
        }
    }

    /**
     * 为每个进程使用独立的缓存目录，须在首次使用缓存之前调用
     *
     * @param context Applicaton context
     */
    public static void supportMultiProcess(Context context) {
        // Stores the application context rather than the one passed in; this context also enables
        // the app cache fallback in init.
        sContext = context.getApplicationContext();
    }

    public static boolean write(String key, byte[] value, byte[] description, int level) {
        return write(key, 0, value, description, level);
    }

    /**
     * Uses category 0 and no description.
     */
    public static boolean write(String key, byte[] value, int level) {
        return write(key, 0, value, null, level);
    }

    public static boolean write(String key, int category, byte[] value, byte[] description, int level) {
        if (!init()) {
            return false;
        }
        // Only TRAVELERS_CACHE writes the traveler tier; every other level value takes the branch
        // below.
        if (level == TRAVELERS_CACHE) {
            return sTravelerCache.write(key, category, value, description);
        } else {
            // A promoted key is updated in the storehouse, which read checks first. Writing the
            // inhabitant tier instead would leave read returning the older storehouse data. New
            // keys never go straight to the storehouse.
            if (sStorehouse != null && sStorehouse.hasCache(key, category)) {
                return sStorehouse.write(key, category, value, description);
            }
            return sInhabitantCache.write(key, category, value, description);
        }
    }

    /**
     * Forwards read and write timings to sStatistics, which it looks up at each call, so it
     * follows a receiver replaced after close; hit reports are discarded.
     */
    static final class ForwardingCacheStatistics implements CacheStatistics {

        @Override
        public final void hitProportion(boolean hit) {
        }

        @Override
        public final void readPerformace(long size) {
            if (sStatistics != null) {
                sStatistics.readPerformace(size);
            }
        }

        @Override
        public final void writePerformace(long time, long size) {
            if (sStatistics != null) {
                sStatistics.writePerformace(time, size);
            }
        }

    }

}
