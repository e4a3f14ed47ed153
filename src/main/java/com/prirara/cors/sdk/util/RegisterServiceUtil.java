/*
 * Talks to the registration service over HTTP. One call fetches a permission code for a product
 * id; the other uploads device registration details and receives a new register code. Both calls
 * are asynchronous through HttpClientUtil and report back through RegisterCallBack, where an empty
 * string stands for failure. The upload builds a JSON payload and sends it in the query string of
 * a POST whose body is empty.
 */
package com.prirara.cors.sdk.util;

import android.text.TextUtils;

import com.prirara.cors.sdk.bean.RegisterData;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterServiceUtil {
    private static final String TAG = "RegisterServiceUtil";

    public static void getPermissionCode(String pid, final RegisterCallBack callBack) {
        HttpClientUtil.get("http://register.cors-service.example/Service/GetPermissionCode?pid=" + pid, new HttpClientUtil.OnRequestCallBack() {
            @Override
            public void onError(String msg) {
                // A transport error is reported as an empty code.
                if (callBack != null) {
                    callBack.onCallBack("");
                }
            }

            @Override
            public void onSuccess(String json) {
                String code = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code01 = jsonObject.getInt("code");
                    // Only a reply code of 200 yields the data field; any other code, or JSON that
                    // cannot be parsed, gives "".
                    if (code01 == 200) {
                        code = jsonObject.getString("data");
                        callBack.onCallBack(code);
                    } else {
                        callBack.onCallBack("");
                    }
                } catch (JSONException e) {
                    callBack.onCallBack("");
                }

            }

        });
    }


    public static void sendRegisterRequest(String registerCode, String registerSN, String registerCode_1, String date, double lat, double lon, String androidid, String radioVer, String phoneModel, String androidVer, final String appver, final RegisterCallBack callBack) throws Exception {
        String appVersion;
        // When appver is null or empty, only the SDK label is sent.
        if(appver != null && appver.length() > 0){
            appVersion = "Cors_SDK_SP_v1.7.7 - appVer:" + appver;
        }else {
            appVersion = "Cors_SDK_SP_v1.7.7";
        }
        JSONObject rdata = new JSONObject();
        rdata.put("RegisterSn", registerSN);
        rdata.put("RegisterCode", registerCode_1);
        rdata.put("RegisterDate", date);
        rdata.put("RegiLat", lat);
        rdata.put("RegiLon", lon);
        // TM and SIM1 are always sent as empty strings.
        rdata.put("TM", "");
        rdata.put("SIM1", "");
        // Joins the three version strings with '|', for example "r1|m2|13".
        rdata.put("Android_Ver", radioVer + "|" + phoneModel + "|" + androidVer);
        rdata.put("APP_Ver", appVersion);
        // The androidid value is sent under the Firmware_Ver key.
        rdata.put("Firmware_Ver", androidid);

        StringBuilder sb = new StringBuilder();
        // The terminal code and the JSON payload travel as query parameters, because the POST body
        // below is empty.
        sb.append("terminal=").append(registerCode).append("&rdata=").append(rdata.toString());
        String url = "http://register.cors-service.example/Service/UploadRegisterInfo?" + sb.toString();
        HttpClientUtil.post(url, "", new HttpClientUtil.OnRequestCallBack() {
            @Override
            public void onError(String msg) {
                if (callBack != null) {
                    callBack.onCallBack("");
                }
            }

            @Override
            public void onSuccess(String json) {
                // A reply that cannot be parsed, or one whose Result is not 1, returns without
                // calling callBack, so the caller gets no notification in those cases; onError, by
                // contrast, reports "".
                RegisterData data = toRegisterData(json);
                if (data == null) {
                    return;
                }
                if (data.getResult() != 1) {
                    return;
                }
                String newRegisterCode = data.getRegisterCode();
                if (callBack != null) {
                    callBack.onCallBack(newRegisterCode);
                }
            }
        });
    }


    /**
     * Returns null for empty text, or when any of the four keys is missing or has the wrong type.
     */
    private static RegisterData toRegisterData(String json) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.getInt("Result");
            String code = jsonObject.getString("RegisterCode");
            int flagAutoregi = jsonObject.getInt("Flag_Autoregi");
            String msg = jsonObject.getString("Msg");
            return new RegisterData(result, code, flagAutoregi, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Receives the resulting code string, or "" when the request fails.
     */
    public interface RegisterCallBack {
        void onCallBack(String data);
    }
}
