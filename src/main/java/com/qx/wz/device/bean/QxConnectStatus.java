/*
 * Carries a connection status code and whether the disconnect was a normal one. Both are set only
 * through the constructor and read back only through toString, which omits the Status part.
 */
package com.qx.wz.device.bean;

public class QxConnectStatus extends Status {

    private int connectStatus;
    private boolean isNormalDisconnect;

    public QxConnectStatus(int connectStatus, boolean isNormalDisconnect) {
        this.connectStatus = connectStatus;
        this.isNormalDisconnect = isNormalDisconnect;
    }

    @Override
    public String toString() {
        return "QxConnectStatus{" +
                "connectStatus=" + connectStatus +
                ", isNormalDisconnect=" + isNormalDisconnect +
                '}';
    }
}
