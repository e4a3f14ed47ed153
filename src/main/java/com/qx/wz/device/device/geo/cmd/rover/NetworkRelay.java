/*
 * Builds the NETWORK.RELAY command text. A SET puts a comma and the relay value, ENABLE or
 * DISABLE, after getType() and the name; a GET sends only the prefix and the name.
 */
package com.qx.wz.device.device.geo.cmd.rover;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkRelay extends CMD {
    private String relay;
    public static final String ENABLE = "ENABLE";
    public static final String DISABLE = "DISABLE";
    private static final String PROT = "NETWORK.RELAY";

    public NetworkRelay(CMDTYPE type) {
        this.cmdType = type;
    }

    @Override
    public String getCmdStr() {
        if (cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + relay;
        } else if (cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        // Command types other than SET and GET produce an empty string.
        return "";
    }

    public NetworkRelay(CMDTYPE type, String relay) {
        this.cmdType = type;
        this.relay = relay;
    }
}
