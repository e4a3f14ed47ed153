/*
 * Turns a Result's data into typed objects by rendering it with toString() and reading that text
 * back as JSON through Gson, and checks required parameters. Each converter expects a non-null
 * result and returns null when the data is null. Each also relies on the data's toString()
 * producing JSON that fits the target type.
 */
package com.qx.wz.common.pop.util;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.common.ServerErrorCode;
import com.qx.wz.common.pop.rpc.dto.Entity;
import com.qx.wz.common.pop.rpc.dto.GLocationConfig;
import com.qx.wz.common.pop.rpc.result.Result;
import com.google.gson.Gson;

import java.util.Map;

public class ApiCommonUtils {

    public static Map<String, Object> getAttributesFromResult(Result result){
        if(result.getData()!=null){
            // Gson builds a fresh map from the JSON text, and JSON numbers come back as Double, so
            // a value 5 is read as 5.0.
            return new Gson().fromJson(result.getData().toString(),Map.class);
        }else{
            return null;
        }
    }

    public static GLocationConfig getConfigFromResult(Result result){
        if(result.getData()!=null){
            // Gson skips JSON fields that GLocationConfig does not declare, and fields missing
            // from the text stay at their defaults.
            return new Gson().fromJson(result.getData().toString(),GLocationConfig.class);
        }else{
            return null;
        }

    }

    public static Entity getEnityFromResult(Result result){
        if(result.getData()!=null){
            return new Gson().fromJson(result.getData().toString(),Entity.class);
        }else{
            return null;
        }

    }


    /**
     * Throws NullPointerException if the parsed map has no "id" key. A numeric value, which Gson
     * reads as a Double, is converted with longValue(); any other value is parsed through
     * toString().
     */
    public static Long getIdFromResult(Result result){
        if(result.getData()!=null){
            Map<String ,Object> map = new Gson().fromJson(result.getData().toString(),Map.class);
            Object id = map.get("id");
            return id instanceof Number ? ((Number) id).longValue() : Long.parseLong(id.toString());
        }else{
            return null;
        }

    }


    /**
     * Only null is rejected; an empty string passes. The message names the key, so key "appId"
     * gives "appId can't be null." with MISSING_PARAM's code.
     */
    public static void validateParams(Object obj,String key) throws WzException {
        if(obj==null){
            throw new WzException(ServerErrorCode.MISSING_PARAM.getCode(),key+" can't be null.");
        }
    }
}
