package com.melvilor.device.io;

/**
 * Listener for a link's open and close: the same callbacks and connect results as IoCallback, under
 * the name the links and screens use.
 */
public interface IoListener extends IoCallback
{
}
