/*
 * Retrofit interface that posts an NLP request as a form-encoded "params" field to the path in
 * Urls.NLP_UP_URL.
 */
package com.qx.wz.nlp.api;

import com.qx.wz.nettime.network.adapter.QxCall;
import com.qx.wz.nlp.Urls;
import com.qx.wz.nlp.bean.NetRequestBean;
import com.qx.wz.nlp.bean.NetResultBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NlpApi {

    /**
     * If no other string converter is registered, Retrofit fills the field with toString(), which
     * here is the bean's Gson JSON.
     */
    @FormUrlEncoded
    @POST(Urls.NLP_UP_URL)
    QxCall<NetResultBean> sendData(@Field("params") NetRequestBean nlpRequest);
}
