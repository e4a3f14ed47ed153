package com.cyrenex.android.old_net;

/**
 * 服务调用结果反馈接口.
 */
public interface FeedbackCallback<T> {
    
    /**
     * Receives each response header as a key and value pair; implementations may ignore it.
     */
    public void feedbackHeader(String key, String value);

    /**
     * 反馈成功.
     * @param result
     */
    public void feedbackBody(T result);

    /**
     * 反馈失败.
     * @param e
     */
    public void failed(Throwable e);
    
    /**
     * 反馈取消.
     */
    public void cancelled();
}
