/*
 * Carries one public int, address_flag, which defaults to 0.
 */
package com.qx.wz.nlp.bean;

public class ConfigBean {

    public int address_flag;
}
