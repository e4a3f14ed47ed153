package com.qx.wz.common.pop.rpc.dto;

/**
 * The NTRIP account the server allocates to a device (qxwz.core.allocateDSK).
 */
public class NtripAccount {
    private long id;
    private String name;
    private String password;
    private long expireTime;
    private boolean toExpire;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isToExpire() {
        return toExpire;
    }

    public void setToExpire(boolean toExpire) {
        this.toExpire = toExpire;
    }

    @Override
    public String toString() {
        return "NtripAccount{id=" + id + ", name='" + name + "', expireTime=" + expireTime + ", toExpire=" + toExpire + '}';
    }
}
