/*
 * Mutable holder for one parameter's name, text value, type and index; index starts at -1.
 */
package com.melvilor.device.connect;

public class ConnectParam{
	public String			name		= "";
	public String			value		= "";
	public int 				type 		= 0;
	public int 				index		= -1;
}
