package com.rentalix.command;

import androidx.annotation.NonNull;

import com.rentalix.command.chain.provider.IProvider;

/**
 * A unit of work run against an IProvider, which supplies shared values, devices and other
 * commands' results.
 */
public interface Command<T> {

    /**
     * 执行
     *
     * @return 执行的结果
     * tip: top api
     */
    T execute(@NonNull IProvider provider);

    /**
     * @param state 当前state值
     *
     *              注意事项：onStateChanged 请不要调用{@link Command#execute(IProvider)}否则会产生命令回调形成闭环
     */
    void onStateChanged(@NonNull IProvider provider,@NonNull TaskState state);
}
