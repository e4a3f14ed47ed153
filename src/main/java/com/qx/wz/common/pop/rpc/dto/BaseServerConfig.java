/*
 * Stateless common parent of the config types; it holds no fields.
 */
package com.qx.wz.common.pop.rpc.dto;

public class BaseServerConfig {
    public BaseServerConfig(){
    }
}
