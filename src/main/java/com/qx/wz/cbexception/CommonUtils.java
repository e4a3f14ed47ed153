/*
 * Static guard helpers that check arguments and throw WzException when a check fails. Null or
 * empty collections, maps, objects and strings give ExceptionCode.MISSING_PARAM (400), and an end
 * time before the start time gives INVALID_PARAM (401). Each check returns normally when its input
 * passes, so callers can chain them before using the values.
 */
package com.qx.wz.cbexception;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

public class CommonUtils {


    /**
     * The name argument only labels the message: for example, name "ids" produces "ids can't be
     * null or empty!".
     */
    public static void checkCollectionNullOrEmpty(Collection collection,String name) throws WzException {
        if (collection == null || collection.isEmpty()){
            StringBuilder builder = new StringBuilder();
            builder.append(name).append(" can't be null or empty!");
            throw new WzException(ExceptionCode.MISSING_PARAM.getCode(),builder.toString());
        }
    }

    public static void checkMapNullOrEmpty(Map map,String name) throws WzException {

        if (map == null || map.isEmpty()){
            StringBuilder builder = new StringBuilder();
            builder.append(name).append(" can't be null or empty!");
            throw new WzException(ExceptionCode.MISSING_PARAM.getCode(),builder.toString());
        }
    }

    public static void checkParamNull(Object obj) throws WzException {
        if (obj == null){
            StringBuilder builder = new StringBuilder();
            builder.append(obj).append(" can't be null!");
            throw new WzException(ExceptionCode.MISSING_PARAM.getCode(),builder.toString());
        }
    }

    /**
     * Equal times pass and only a strictly smaller end fails. For example, start 100 and end 100
     * return normally, while start 100 and end 99 throw.
     */
    public static void checkStartAndEndTime(long startTime, long endTime) throws WzException {

        if (endTime < startTime){
            throw new WzException(ExceptionCode.INVALID_PARAM.getCode(),"End time can't be less than begin time.");
        }
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so a string of spaces
     * passes this check.
     */
    public static void checkStringNullOrEmpty(String str) throws WzException {
        if (TextUtils.isEmpty(str)){
            StringBuilder builder = new StringBuilder();
            builder.append(str).append(" can't be null or empty!");
            throw new WzException(ExceptionCode.MISSING_PARAM.getCode(),builder.toString());
        }
    }
}
