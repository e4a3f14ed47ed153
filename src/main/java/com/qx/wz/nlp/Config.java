/*
 * Global on/off switches for the NLP, DCL and address features; loading the class also sets the
 * shared Java log folder to "nlp" under external storage.
 */
package com.qx.wz.nlp;

import android.os.Environment;

public class Config {

    public static boolean NLP_SUPPORT = true;

    public static boolean DCL_SUPPORT = true;

    public static boolean ADDRS_SUPPORT = true;

    static {
        com.qx.wz.common.config.Config.sJavaLogFolder = Environment.getExternalStorageDirectory().getAbsolutePath()+"/nlp";
    }
}
