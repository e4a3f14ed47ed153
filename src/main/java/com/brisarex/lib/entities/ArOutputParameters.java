/*
 * Carries one result: a status code, a message and a list of ArPoint values. Most codes are
 * grouped by their upper 16 bits: 0x0001 general, 0x0002 calibration and 0x0003 AR processing.
 * SUCCESS and UNKNOWN_ERROR sit at 0 and 1. getCodeDescription and toString turn the code into
 * readable text.
 */
package com.brisarex.lib.entities;

import java.util.ArrayList;

public class ArOutputParameters {
    // 成功状态码
    public static final int SUCCESS = 0x00000000;

    // 通用错误码
    public static final int PARAM_INVALID = 0x00010001;
    public static final int NOT_AUTHORIZED = 0x00010002;
    public static final int UNKNOWN_ERROR = 0x00000001;

    // 标定错误码
    public static final int CALIB_INVALID_IMAGE_SIZE = 0x00020001;
    public static final int CALIB_INVALID_LNS_TYPE = 0x00020005;

    // AR处理错误码
    public static final int AR_UNSUPPORTED_LENS_TYPE = 0x00030001;
    public static final int AR_INVALID_PHOTO_SIZE = 0x00030002;
    public static final int AR_INVALID_DISTCOEFF = 0x00030003;
    public static final int AR_INVALID_K = 0x00030004;
    public static final int AR_INVALID_IMUTOCAM_PPARAM = 0x00030005;

    // 已弃用的别名
    @Deprecated
    public static final int FAIL = 1;
    /**
     * FAIL above has UNKNOWN_ERROR's value and NOT_INITIALIZED has NOT_AUTHORIZED's, so
     * getCodeDescription and isSuccess treat them exactly as those codes.
     */
    @Deprecated
    public static final int NOT_INITIALIZED = NOT_AUTHORIZED;

    private int code;
    private String message;
    private ArrayList<ArPoint> arPoints;

    /**
     * A new instance reports success, with an empty message and an empty, modifiable point list.
     */
    public ArOutputParameters() {
        this.code = SUCCESS;
        this.message = "";
        this.arPoints = new ArrayList<>();
    }

    public ArOutputParameters(int code, String message) {
        this.code = code;
        this.message = message;
        this.arPoints = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so points added to it belong to this object; it is null only
     * after setArPoints(null).
     */
    public ArrayList<ArPoint> getArPoints() {
        return arPoints;
    }

    public int getCode() {
        return code;
    }

    // 获取错误码的描述信息
    public String getCodeDescription() {
        switch (code) {
            case SUCCESS:
                return "操作成功";
            case PARAM_INVALID:
                return "参数无效";
            case NOT_AUTHORIZED:
                return "未授权";
            case UNKNOWN_ERROR:
                return "未知错误";
            case CALIB_INVALID_IMAGE_SIZE:
                return "无效的图像尺寸";
            case CALIB_INVALID_LNS_TYPE:
                return "无效的镜头类型";
            case AR_UNSUPPORTED_LENS_TYPE:
                return "不支持的镜头类型";
            case AR_INVALID_PHOTO_SIZE:
                return "无效的相片尺寸";
            case AR_INVALID_DISTCOEFF:
                return "无效的畸变系数配置";
            case AR_INVALID_K:
                return "无效的内参配置";
            case AR_INVALID_IMUTOCAM_PPARAM:
                return "无效的相机外参";
            default:
                // Codes outside the table are shown in hex without zero padding, e.g. 0x00030006
                // gives the suffix 0x30006.
                return "未知错误码: 0x" + Integer.toHexString(code);
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public void setArPoints(ArrayList<ArPoint> arPoints) {
        this.arPoints = arPoints;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The code is masked to its unsigned 32-bit value and padded to eight hex digits, e.g.
        // 0x30001 prints 00030001 and -1 prints FFFFFFFF; a null point list counts as zero points.
        return String.format("ArOutputParameters{code=0x%08X, %s, msg='%s', points=%d}",
                code & 0xffffffffL, getCodeDescription(), message, arPoints != null ? arPoints.size() : 0);
    }
}
