/*
 * Turns JSON reply text into result objects: an account-assignment reply becomes an
 * AccountAssignmentResult with a nested AccountAssignment, and a reply's ExpiredTime field becomes
 * a string. Failures produce an error code of -1 or an empty string instead of throwing.
 */
package com.prirara.cors.sdk.util;

import com.prirara.cors.sdk.bean.AccountAssignment;
import com.prirara.cors.sdk.bean.AccountAssignmentResult;

import org.json.JSONObject;

public class ProcessJson {

    /**
     * 解析仿置结果，转换成具体实体类
     */
    public static AccountAssignmentResult getAccountResult(String JsonString) {
        AccountAssignmentResult os = new AccountAssignmentResult();
        // -1 marks failure and stays in place if parsing throws before ErrorCode is read.
        os.setErrorCode(-1);
        try {
            JSONObject jo = new JSONObject(JsonString);
            // AccountInfo is read first, so a reply that lacks it fails with -1 even when
            // ErrorCode is present.
            JSONObject jsonAccountInfo = jo.getJSONObject("AccountInfo");
            os.setErrorCode(jo.getInt("ErrorCode"));
            os.setResult(jo.getString("Result"));
            os.setMsg(jo.getString("Msg"));

            AccountAssignment assignment = new AccountAssignment();
            assignment.setType(jsonAccountInfo.getInt("Type"));
            assignment.setIP(jsonAccountInfo.getString("IP"));
            assignment.setPort(jsonAccountInfo.getInt("Port"));
            assignment.setAccessPoint(jsonAccountInfo.getString("AccessPoint"));
            assignment.setUseName(jsonAccountInfo.getString("UseName"));
            assignment.setPassword(jsonAccountInfo.getString("Password"));
            assignment.setExpiredTime(jsonAccountInfo.getString("ExpiredTime"));
            os.setAccountInfo(assignment);

        } catch (Exception e) {
            // Resets the code to -1 because ErrorCode may already have been copied from the reply
            // before a later field turned out to be missing.
            os.setErrorCode(-1);
        }
        return os;
    }

    /**
     * 解析时间结果，转换成字符串
     */
    public static String getExpiredTimeResult(String JsonString) {
        // Stays empty when the JSON is malformed or the ExpiredTime key is missing.
        String d = "";
        try {
            JSONObject jo = new JSONObject(JsonString);
            d = jo.getString("ExpiredTime");
        } catch (Exception e) {
        }
        return d;
    }
}
