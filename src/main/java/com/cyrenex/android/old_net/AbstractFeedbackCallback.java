/*
 * Base callback that ignores headers and reports cancellation and failure through ErrorHandler, so
 * a subclass only has to implement feedbackBody.
 */
package com.cyrenex.android.old_net;

public abstract class AbstractFeedbackCallback<T> implements FeedbackCallback<T> {

    @Override
    public void feedbackHeader(String key, String value) {
        // do nothing
    }
    
    @Override
    public void cancelled() {
        ErrorHandler.handleError("网络调用被取消");
    }

    @Override
    public void failed(Throwable error) {
        ErrorHandler.handleError("网络调用失败", error);
    }
}
