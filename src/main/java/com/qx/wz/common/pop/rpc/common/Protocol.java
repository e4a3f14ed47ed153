/*
 * Maps each constant to a lowercase name and back.
 */
package com.qx.wz.common.pop.rpc.common;

public enum Protocol {
    REST("rest"),STRING("string");

    private String type;

    private Protocol(String type){
        this.type = type;
    }

    public final String getProtocolName(){
        return this.type;
    }
    /**
     * Case-sensitive linear scan: "rest" yields REST, but "REST", null or an unknown name yields
     * null.
     */
    public static Protocol getProtocol(String name){
        for(Protocol protocol : Protocol.values()){
            if(protocol.getProtocolName().equals(name)){
                return protocol;
            }
        }
        return null;
    }
}
