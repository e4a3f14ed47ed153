package com.melvilor.device.command;

public class CommandItem {
    // 发送指令字符串
    public String command = "";
    // 指令返回匹配字符串
    public String responseHeader = "";
    /**
     * Every builder shown sets sendMode to 3.
     */
    public int sendMode = 3;
    /**
     * The default waitMode of -1 is also used for the steps that do not wait for a reply.
     */
    public int waitMode = -1;
    // 指令描述
    public String description = "";
}
