package com.melvilor.device.command;

public class CommandItem
{
	public String command;		// 发送的命令指令
	
	public String description;	// 命令描述
	
	/**
	 * An empty header means the reply only has to contain the command text.
	 */
	public String responseHeader;	// 从命令返回中截取的内容，如果未设定则返回字段中包含equip.command即可，
									// 如果有多个提示，中间用|分隔，如在返回指令中全部包含则会进行下一条指令。
	
	public String parameterTag;		// 从返回中获取 参数设定变量，在繁琐的连续设定命令中使用
	
	public double timeout;			// 带等待的命令会直到超时才能执行下一条；
	// 如果timeout==0.0，则超时时间由equip.waittime决定

	public int sendMode;			// 发送指令方式 1：发送指定字符串	2：发送磁盘文件
	
	// 响应模式: 1: 执行下一个条件
	//         9: 延时tiimeout
	//         10: if case 执行成功 sendMode != 2 转到指定命令 : if case 中传送文件返回后执行下一个命令
	//         11: if case 执行失败 sendMode != 2 转到指定命令 : if case 中传送文件返回后执行下一个命令
	//         12: switch case 无条件跳转到指定命令
	public int waitMode;

	public int retryCount;			// 无响应时重发次数
	
	public CommandItem()
	{
		command = "";
		
		description = "";
	
		responseHeader = "";

		
		timeout = 0.0;
		
		// 3 equals DEVICE_COMMAND_SEND_BOTH.
		sendMode = 3; 
		
		// -1 is not one of the response modes listed above.
		waitMode = -1;
		
		parameterTag = "";
	}
	
	/**
	 * Bit flags: SEND_BOTH is SEND_STRING | SEND_FILE, that is 0x1 | 0x2 = 0x3.
	 */
	final public static int DEVICE_COMMAND_SEND_STRING = 0x1;
	final public static int DEVICE_COMMAND_SEND_FILE = 0x2;
	final public static int DEVICE_COMMAND_SEND_BOTH = 0x3;
}
