package com.qx.wz.nlp;

/**
 * 域名和接口
 */
public class Urls {

    /**
     * 域名
     */
    public static final String BASE_URL = "https://openapi.example/";
    /**
     * NLP 数据上传接口
     */
    public static final String NLP_UP_URL = "rest/nlp.service.geolocation";

}
