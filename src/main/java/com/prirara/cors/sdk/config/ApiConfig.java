/*
 * Constant request names and two service base URLs, exposed as interface fields to any class that
 * implements or references this interface.
 */
package com.prirara.cors.sdk.config;

public interface ApiConfig {
    /**
     * 用户分配账号
     */
    String API_CORS_ACCOUNT = "AccountAssignment";
    String API_CORS_TIME = "GetRadioInfo";

    String TX_CORS_URL = "http://api.cors-service.example:8082/Service/";
    String YT_CORS_URL = "http://api2.cors-service.example:29093/Service/";


}
