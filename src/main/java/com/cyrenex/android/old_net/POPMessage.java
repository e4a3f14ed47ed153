/*
 * Carries one service call: its name, owning client, optional policy, body parameters, headers,
 * cache settings and protocol. send and asyncSend hand the message to its client, which assigns
 * the client policy when the message has none. bodyParam and header create insertion-ordered maps
 * on first use and return this for chaining. Repeating a key replaces its value but keeps its
 * original position.
 */
package com.cyrenex.android.old_net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

/**
 * POP消息体.
 */
public class POPMessage {
    /**
     * 调用服务名
     */
    public final String name;
    /**
     * 客户端
     */
    public final POPClient client;
    /**
     * 策略
     */
    public POPClientPolicy policy;
    /**
     * 消息体参数
     */
    public Map<String, Object> params;
    /**
     * 响应缓存类型. 大于0时启用缓存
     */
    public int cacheType;
    /**
     * 缓存对应的Key
     */
    public String cacheKey;
    /**
     * http协议的header内容
     */
    public Map<String, String> headers;
    /**
     * 传输协议类型
     */
    public String protocol;

    public POPMessage(POPClient client, final String name) {
        this.client = client;
        this.name = name;
    }

    /**
     * 发送异步请求.
     *
     * @return 返回可取消的Future
     */
    public <T> Future<T> asyncSend(Class<T> resultType, FeedbackCallback<T> callback) {
        return client.asyncSend(this, resultType, callback);
    }

    /**
     * 添加请求参数.
     *
     * @return POPMessage
     */
    public POPMessage bodyParam(String key, Object value) {
        if (this.params == null) {
            this.params = new LinkedHashMap<String, Object>();
        }
        this.params.put(key, value);
        return this;
    }

    /**
     * 发送同步请求
     *
     * @return 返回T类型的结果
     */
    public <T> T send(Class<T> resultType) throws InterruptedException, ExecutionException,
        TimeoutException {
        return client.send(this, resultType);
    }

    /**
     * 添加http协议的header内容
     *
     * @return POPMessage
     */
    public POPMessage header(String name, String value) {
        if (this.headers == null) {
            this.headers = new LinkedHashMap<String, String>();
        }
        this.headers.put(name, value);
        return this;
    }

    /**
     * 添加客户端策略
     *
     * @return POPMessage
     */
    public POPMessage policy(POPClientPolicy policy) {
        this.policy = policy;
        return this;
    }

    /**
     * policy is null until it is set or until the client sends the message, so calling this
     * earlier throws NullPointerException.
     */
    public String deviceId() {
        return policy.deviceId;
    }
}
