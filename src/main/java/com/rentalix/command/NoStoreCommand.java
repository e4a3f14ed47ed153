package com.rentalix.command;

/**
 * 表示命令属于不存储状态的命令
 */
public interface NoStoreCommand {
}
