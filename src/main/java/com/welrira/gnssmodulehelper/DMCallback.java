/*
 * Receives true once both services are bound, false when an interface comes back null.
 */
package com.welrira.gnssmodulehelper;

public interface DMCallback {
    /*
     * @desc 绑定服务状态回调
     */
    public void callback(boolean success);
}
