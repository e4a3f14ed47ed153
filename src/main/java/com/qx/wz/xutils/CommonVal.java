package com.qx.wz.xutils;

/**
 * 存储常用值：一般指多处使用到请定义此处
 *
 */
public class CommonVal {

    /**
     * 默认：-1
     */
    public static final int DEFAULT = -1;
    /**
     * 默认：按位操作的默认值
     */
    public static final int BITDEFAULT = 1;
    /**
     * 默认：0
     */
    public static final int ZERO = 0;
}
