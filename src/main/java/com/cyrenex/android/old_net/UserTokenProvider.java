package com.cyrenex.android.old_net;

import android.content.Context;

/**
 * 用户登录访问令牌获取回调.
 */
public interface UserTokenProvider {
    /**
     * 获取用户登录访问令牌.
     * 
     * @return 用户登录访问令牌.
     */
    String getUserToken(Context context);
}
