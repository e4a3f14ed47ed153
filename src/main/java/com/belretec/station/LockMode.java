/*
 * Gives each lock mode a fixed integer code, not in declaration order, so getValue() and ordinal()
 * differ.
 */
package com.belretec.station;

public enum LockMode {
	ATR(4),
	LOCK(3),
	ATR_LOCK(5),
	CLOSE(-1);
	
	public int value;
	
	LockMode(int value) {
        this.value = value;
    }
 
    public int getValue() {
        return value;
    }
}
