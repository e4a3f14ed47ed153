/*
 * Wraps a UserInfo as Result's typed data; each constructor forwards unchanged to the matching
 * Result constructor.
 */
package com.qx.wz.common.pop.rpc.result;

import com.qx.wz.common.pop.rpc.dto.UserInfo;

public class UserInfoResult extends Result<UserInfo> {
    public UserInfoResult() {
    }

    public UserInfoResult(UserInfo userInfo) {
        super(userInfo);
    }

    public UserInfoResult(int code, String message) {
        super(code, message);
    }

    public UserInfoResult(int code, String message, UserInfo dt) {
        super(code, message, dt);
    }
}
