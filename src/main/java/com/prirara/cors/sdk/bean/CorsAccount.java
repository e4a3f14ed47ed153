/*
 * Holds one CORS account together with a process label and a login result, and turns it into
 * either a JSON object string or a readable text form. The type is kept as a string here. Every
 * field starts out null except port, which starts at 0.
 */
package com.prirara.cors.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号实体类
 */
public class CorsAccount {

    private String type;
    private String ip;
    private int port;
    private String accessPoint;
    private String userName;
    private String password;
    private String expiredTime;
    private String process;
    private String loginResult;

    public String getAccessPoint() {
        return accessPoint;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getIp() {
        return ip;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getProcess() {
        return process;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccessPoint(String accessPoint) {
        this.accessPoint = accessPoint;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJson() {
        // Android's JSONObject.put removes a key whose value is null, so unset string fields are
        // left out of the JSON entirely, while port is always written, as 0 if it was never set.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("ip", ip);
            json.put("port", port);
            json.put("accessPoint", accessPoint);
            json.put("userName", userName);
            json.put("password", password);
            json.put("expiredTime", expiredTime);
            json.put("process", process);
            json.put("loginResult", loginResult);
        } catch (JSONException e) {
            // A JSONException is only printed, and the object built so far is still returned, so
            // the output may lack the keys after the failing one.
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    public String toString() {
        // Like toJson, this includes the password in full, and a null field prints as the word
        // null inside quotes.
        return "CorsAccount{" +
                "type='" + type + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", accessPoint='" + accessPoint + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", expiredTime='" + expiredTime + '\'' +
                ", process='" + process + '\'' +
                ", loginResult='" + loginResult + '\'' +
                '}';
    }


}
