/*
 * Holds a pair of two strings, each starting empty and each changed through its own setter.
 */
package com.melvilor.layer.wfs;

public class WfsStringPair {
	private String first = "";
	private String second = "";
	
	public String getFirst() {
		return first;
	}
	
	public String getSecond() {
		return second;
	}
	
	public void setFirst(String strValue) {
		this.first = strValue;
	}
	
	public void setSecond(String strValue) {
		this.second = strValue;
	}
}
