/*
 * Holds one shared thread pool for short background tasks.
 */
package com.rentalix.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {
    /**
     * With zero core threads and a SynchronousQueue, each task goes straight to an idle thread or
     * to a new one, up to 10; an eleventh concurrent task is rejected. Threads that sit idle for
     * 10 seconds end.
     */
    public static ExecutorService cacheService = new ThreadPoolExecutor(0, 10,
            10L, TimeUnit.SECONDS, new SynchronousQueue<>());
}
