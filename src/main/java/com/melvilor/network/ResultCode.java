/*
 * Numeric result codes exchanged with the server, each constant carrying a fixed int. fromCode
 * maps a received int back to its constant, or to ERROR_UNKNOWN when none matches.
 */
package com.melvilor.network;

public enum ResultCode {
	//未知错误
	ERROR_UNKNOWN(-1),		

	//成功
	SUCCESS(0),
	
	//请更新版本
    ERROR_VERSION_LOW(1),	

	//校验失败!
    ERROR_CHECK(2),	

	//用户不存在
    ERROR_USER_NO_EXIST(3),	

	//用户已存在
    ERROR_USER_EXIST(4),	

	//密码错误!
    ERROR_PASSWORD(5),

	//没有权限
    ERROR_PERMISSION(6),

	//无效设备号
    ERROR_ID_INVALID(7),

	//设备号锁定
    ERROR_ID_LOCK(8),	//设备号锁定

	//验证码无效
    ERROR_AUTH_CODE_INVALID(9),

	//设备无有效授权
    ERROR_NO_CODE(10),

	//验证码已被使用
    ERROR_AUTH_CODE_USED(11),

	//系统锁定
    ERROR_SYSTEM_LOCK(12),

	//用户已注销
    ERROR_USER_LOGOUT(13),

	//激活失败
    ERROR_ACTIVATE_FAILED(14),

	//sql执行错误
    ERROR_SQL_EXECUTE(15),

	//此版本不允许生成新授权
    ERROR_NO_ALLOW(16),

	//执行失败
    ERROR_EXECUTE_FAILED(17),

	//消息不存在
    ERROR_MESS_NO_EXIST(18),
    
	//功能不支持
    ERROR_FUNCTION_NO_SUPPORT(19),

	//数据不存在
    ERROR_DATA_NO_EXIST(20),
	
	//申请失败
    ERROR_APPLY_FAILED(21),
    
	//文件传输被中断
    ERROR_FILE_TRANSFER_ABORT(31),
    
	//文件不存在
    ERROR_FILE_NO_EXIST(32),

	//目录不存在
    ERROR_DIR_NO_EXIST(33),

	//文件已存在
    ERROR_FILE_EXIST(34),

	//目录已存在
    ERROR_DIR_EXIST(35),
	
	//已经是最新版本
    ERROR_NO_NEW_VERSION(42),

	//已有最新版本提示
    ERROR_EXIST_NEW_VERSION_1(43),

	//强制提示
    ERROR_EXIST_NEW_VERSION_2(44),

	//不提示，后台下载
    ERROR_EXIST_NEW_VERSION_3(45),
    
    ERROR_EXCEPTION_ENABLE(234),							//崩溃提示，开启
    ERROR_EXCEPTION_DISABLE(235),							//崩溃提示，关闭
    ERROR_EXCEPTION_PROMPT(237),							//崩溃提示用户
    ERROR_EXCEPTION_PROMPT_EXIT(238),						//崩溃提示,并且退出
    ERROR_EXCEPTION_EXIT(239),								//崩溃退出
	
	//与管理系统连接异常
    ERROR_CONNECTION_FAILED(255);
    
    
    private final int code;
    
    /**
     * Holds the code after the last one assigned. It lives in a nested class because an enum
     * constructor cannot use the enum's own non-constant static fields.
     */
    private static class IdCounter {
        private static int next = 0;
    }
    
    private ResultCode(int code) {
        this.code = code;
        // Records code + 1 so that a constant declared without a code would continue the
        // numbering; after ERROR_CONNECTION_FAILED(255) it would get 256.
        IdCounter.next = code + 1;
    }
    
    private ResultCode() {
        this.code = IdCounter.next++;
    }
    
    /**
     * Returns the constant's name, such as ERROR_PASSWORD, since toString is not overridden here.
     */
    public String getMessage() {
        return toString() ;
    }
   
    public int getCode() {
        return code ;
    }
    
    public static ResultCode fromCode(int code) {
    	ResultCode[] action = ResultCode.class.getEnumConstants();
        // The ordinal shortcut returns only when the constant at that position carries that same
        // code. For fromCode(5), action[5] is ERROR_USER_NO_EXIST with code 3, so the loop below
        // finds ERROR_PASSWORD.
        if(code < action.length && code >= 0)
        {
            if(action[code].code == code)
            {
                return action[code] ;
            }
        }
        for(ResultCode a : action)
        {
            if(a.code == code)
            {
                return a ;
            }
        }
        // A code with no matching constant, such as 100, maps to ERROR_UNKNOWN rather than null.
        return ERROR_UNKNOWN ;
    }
}
