/*
 * Memberless type whose instance ReceiverControl holds as its open receiver session.
 */
package com.melvilor.device.location;

public class ReceiverSession {
}
