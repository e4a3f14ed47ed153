/*
 * Holds five location settings with plain getters and setters and only the implicit no-argument
 * constructor, so fields start as false, 0 or null.
 */
package com.qx.wz.common.pop.rpc.dto;

public class GLocationConfig {
    private String appKey;
    private boolean simplify;
    private int simplifyDelay;
    private int simplifyLevel;
    private int storeCycle;

    public String getAppKey() {
        return appKey;
    }

    /**
     * The boolean uses a get prefix, unlike the is-prefixed ones elsewhere in this package; bean
     * introspection accepts either for a primitive boolean.
     */
    public boolean getSimplify() {
        return simplify;
    }

    public int getSimplifyDelay() {
        return simplifyDelay;
    }

    public int getSimplifyLevel() {
        return simplifyLevel;
    }

    public int getStoreCycle() {
        return storeCycle;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public void setSimplifyDelay(int simplifyDelay) {
        this.simplifyDelay = simplifyDelay;
    }

    public void setSimplifyLevel(int simplifyLevel) {
        this.simplifyLevel = simplifyLevel;
    }

    public void setStoreCycle(int storeCycle) {
        this.storeCycle = storeCycle;
    }
}
