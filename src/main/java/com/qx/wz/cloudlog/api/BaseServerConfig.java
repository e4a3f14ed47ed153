/*
 * Empty Serializable base type that ServerConfig extends and that bounds ConfigCallback's type
 * parameter.
 */
package com.qx.wz.cloudlog.api;

import java.io.Serializable;

public class BaseServerConfig implements Serializable {
}
