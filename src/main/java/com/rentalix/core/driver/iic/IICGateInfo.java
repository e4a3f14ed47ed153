/*
 * Holds one gate's description in public fields with no checks: validity, id, address, version
 * byte, gate, relay setting and relay address; the empty constructor leaves every field 0.
 */
package com.rentalix.core.driver.iic;

public class IICGateInfo {
    public int validated;
    public int id;
    public int addr;
    public byte version;
    public int gate;
    public int relay;
    public int relay_addr;

    public IICGateInfo() {
    }

    public IICGateInfo(int validated, int id, int addr, byte version, int gate, int relay, int relay_addr) {
        this.validated = validated;
        this.id = id;
        this.addr = addr;
        this.version = version;
        this.gate = gate;
        this.relay = relay;
        this.relay_addr = relay_addr;
    }
}
