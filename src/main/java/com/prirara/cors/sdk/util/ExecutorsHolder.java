package com.prirara.cors.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared thread pool for short background jobs.
 */
public class ExecutorsHolder {
    private static final ExecutorService GLOBAL_CACHED_EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getGlobalCachedExecutor() {
        return GLOBAL_CACHED_EXECUTOR;
    }
}
