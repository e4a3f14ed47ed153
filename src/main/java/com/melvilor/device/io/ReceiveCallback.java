package com.melvilor.device.io;

/**
 * Receives raw bytes from a link: the ReceiverCallback contract under the name the screens and
 * network clients use.
 */
public interface ReceiveCallback extends ReceiverCallback
{
}
