/*
 * A log tag plus negative numeric codes, held as strings, that tag cloud-log cache, track-id,
 * upload and delete outcomes.
 */
package com.qx.wz.cloudlog.utils;

/**
 * 常量
 *
 */
public final class Constant {


    public final static String TAG = "$CLOUDLOG";

    public final static String TRACK_ID_CREATE_FAILED = "-99998";
    public final static String CACHE_EX_CODE = "-99999";

    public final static String NEED_UPLOAD_CLOUDLOGS = "-99997";

    //已上传至服务器
    public final static String UPLOAD_CLOUDLOG_RESULT = "-99996";
    //已删除
    public final static String DELETED_COUNT = "-99995";


    private Constant() {
    }
}
