/*
 * Builds file paths for one recording session under external storage. The first path request
 * stamps a directory with the current date and time and creates it, and later requests return
 * files inside that same directory until clearAll forgets it. A single shared instance comes from
 * getInstance, and the GNSS, NTRIP and OSS getters differ only in the file name appended.
 */
package com.qx.wz.xutils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 存储路径配置
 */
public class StoreConfig {

    //系统root中的文件夹名称
    public static final String file_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QXWZ/MobileData";
    public static final String FILE_NAME_GNSS = "gga.txt";
    public static final String FILE_NAME_NTRIP = "ntrip.txt";
    public static final String FILE_NAME_OSS = "oss.txt";

    //当前的文件夹名称
    private String rootPath = null;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static StoreConfig instance;

    /**
     * Sets rootPath if needed, then creates the whole directory chain with mkdirs.
     */
    private void createCurPath() {
        if (TextUtils.isEmpty(rootPath)) {
            getCurRootPath();
        }
        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Example: a first call at 14:05:09 gives file_ROOT_PATH/<yyyy_MM_dd>/14_05_09/, ending in a
     * slash so file names append directly.
     */
    private void getCurRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd");
            SimpleDateFormat formatter2 = new SimpleDateFormat("HH_mm_ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String dateFile = formatter.format(curDate);
            String timeFile = formatter2.format(curDate);
            rootPath = getRootPath() + "/" + dateFile + "/" + timeFile + "/";
        }
    }

    public static StoreConfig getInstance() {
        if (instance == null) {
            instance = new StoreConfig();
        }
        return instance;
    }

    private String getRootPath() {
        return file_ROOT_PATH;
    }

    /**
     * Only forgets the path; the next getter creates a fresh time-stamped directory, and earlier
     * files stay on disk.
     */
    public void clearAll() {
        rootPath = null;
    }

    public String getGnssFilePath() {
        if (TextUtils.isEmpty(rootPath)) {
            createCurPath();
        }
        return rootPath + FILE_NAME_GNSS;
    }

    public String getGnssRootPath() {
        if (TextUtils.isEmpty(rootPath)) {
            createCurPath();
        }
        return rootPath;
    }

    public String getGnssFileName() {
        return FILE_NAME_GNSS;
    }

    public String getNtripFilePath() {
        if (TextUtils.isEmpty(rootPath)) {
            createCurPath();
        }
        return rootPath + FILE_NAME_NTRIP;
    }

    public String getOssFilePath() {
        if (TextUtils.isEmpty(rootPath)) {
            createCurPath();
        }
        return rootPath + FILE_NAME_OSS;
    }

}
