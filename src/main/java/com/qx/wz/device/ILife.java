package com.qx.wz.device;

/**
 * The numbers follow the lifecycle order. After IDLE, each odd value is a transition and the even
 * value after it is the state that transition settles in.
 */
public interface ILife<T, R> {
    int CLOSED = 8;
    int CLOSING = 7;
    int IDLE = 0;
    int INITED = 2;
    int INITING = 1;
    int STARTED = 4;
    int STARTING = 3;
    int STOPPED = 6;
    int STOPPING = 5;


    /**
     * 获取当前的状态
     * @return 详见ILife中的状态表示
     */
    int getStatus();

    /**
     * 初始化设备
     * @param t
     */
    void init(T t);

    /**
     * 启动设备
     * @param r
     */
    void start(R r);

    /**
     * 设备是否已经启动
     * @return
     */
    boolean isStarted();

    /**
     * 停止设备
     * @param r
     */
    void stop(R r);

    /**
     * 关闭设备
     */
    void close();
}
