/*
 * Wraps two shared scheduled executors, a four-thread pool and a one-thread pool, behind static
 * submit helpers. Each submission is checked for null arguments, a queue longer than
 * MAX_QUQUE_COUNT and a shut-down pool, then submitted while the executor's monitor is held.
 * Failures surface as QxException carrying a numeric code. The caller passes the Future of its
 * previous task, which is cancelled without interruption once the new task is accepted, so a
 * caller can keep one Future per job and replace it on each call.
 */
package com.qx.wz.collect.thread;

import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QxThreadPool {
    private static ScheduledExecutorService ioExecutorService = Executors.newScheduledThreadPool(4);

    private static ScheduledExecutorService singleExecutorService = Executors.newScheduledThreadPool(1);

    public static final long MAX_QUQUE_COUNT = 100;

    private static final String TAG = " [QxThreadPool] ";

    /**
     * Uses cancel(false): a running task finishes its current run, but a periodic task is not
     * scheduled again; null or already-cancelled futures are ignored and errors are only logged.
     */
    public static void cancel(Future<?> future) {
        try {
            if (future != null && !future.isCancelled()) {
                synchronized (future) {
                    future.cancel(false);
                }
            }
        } catch (final Exception e) {
            BLog.e(TAG, "cancel:" + e.toString());
        }
    }

    /**
     * A null s means nothing new was produced, so the old Future stays current and is not
     * cancelled.
     */
    public static Future changgeFuture(Future oldFuture, Future s) {
        if (s == null) {
            return oldFuture;
        }
        cancel(oldFuture);
        return s;
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; the static pool fields are never
     * reassigned, so later submissions to that pool fail.
     */
    public static void destoryTheadPool(ExecutorService threadPool) {
        if (threadPool == null) {
            return;
        }
        synchronized (threadPool) {
            try {
                if (!threadPool.isShutdown()) {
                    threadPool.shutdownNow();
                }
            } catch (final Exception e) {
                BLog.e(TAG, "destoryIO:" + e.toString());
            }
        }
    }

    private static void destoryThreadPool() {
        try {
            destoryTheadPool(ioExecutorService);
            destoryTheadPool(singleExecutorService);
        } catch (final Exception e) {
            BLog.e(TAG, "destory:" + e.toString());
        }
    }

    /**
     * 因不处理回调 只返回一个线程去取消
     *
     * @throws QxException
     */
    public static Future<Boolean> doInIoThreadPool(Runnable runnable, final Future f) throws QxException {

        return doInThreadPool(ioExecutorService, runnable, MAX_QUQUE_COUNT, f);
    }

    public static Future<Boolean> doInSingleThreadPool(Runnable runnable, final Future f) throws QxException {

        return doInThreadPool(singleExecutorService, runnable, MAX_QUQUE_COUNT, f);
    }

    /**
     * The returned Future yields true from get once runnable completes, because true is passed as
     * the submit result.
     */
    private static Future<Boolean> doInThreadPool(ExecutorService threadPool, Runnable runnable, long maxQueueSize, final Future f) throws QxException {
        if (runnable == null || threadPool == null) {
            throwNullError();
        }
        if (isQueueSizeOverMax(threadPool, maxQueueSize)) {
            throwOutQueueSizeError(maxQueueSize);
        }
        synchronized (threadPool) {
            try {
                if (threadPool.isShutdown()) {
                    throwShutDownError();
                }
                // The new task is submitted before f is cancelled, so a failed submit leaves the
                // old task running.
                return changgeFuture(f, threadPool.submit(runnable, true));
            } catch (final Exception e) {
                // The shutdown QxException thrown above is caught here too, so callers receive it
                // rewrapped under the catch-error code with the original text in the message.
                throwCatchError(e);
            }

        }

        // throwCatchError always throws, so this return is not reached; Java needs it because the
        // helper is an ordinary void method.
        return null;
    }

    /**
     * Executors' scheduled pools are ThreadPoolExecutor subclasses, so their queue size is
     * returned, including periodic tasks waiting for their next run; -1 means the size is unknown.
     */
    public static long getQueueSize(ExecutorService threadPool) {
        if (threadPool != null && threadPool instanceof ThreadPoolExecutor) {
            BlockingQueue<Runnable> queue = ((ThreadPoolExecutor) threadPool).getQueue();
            if (queue != null) {
                return queue.size();
            }
        }
        return -1L;
    }

    public static boolean isQueueSizeOverMax(ExecutorService threadPool, long max) {
        long size = getQueueSize(threadPool);
        PLog.d(TAG, "queue size:" + size);
        // With max 100, a size of 101 trips the limit, exactly 100 passes, and -1 never trips.
        return size > 0 && size > max;
    }

    public static void throwCatchError(Exception e) throws QxException {
        throw new QxException(12120, TAG + ":catch error:" + e.toString());
    }

    public static void throwNullError() throws QxException {
        throw new QxException(12122, TAG + ":ExecutorService or Runnable null");
    }

    public static void throwOutQueueSizeError(long maxQueueSize) throws QxException {
        throw new QxException(12121, TAG + ":out of QueueSize number:" + maxQueueSize);
    }

    public static void throwShutDownError() throws QxException {
        throw new QxException(12123, TAG + ":ExecutorService is shutdown");
    }

    public synchronized static Future<?> doInIoThreadPool(Runnable runnable, long delay, long period, final Future f) throws QxException {
        return doInThreadPool(ioExecutorService, runnable, delay, period, MAX_QUQUE_COUNT, f);
    }

    public static Future<?> doInSingleThreadPool(Runnable runnable,
                                                 long delay, long period, Future f) throws QxException {
        return doInThreadPool(singleExecutorService, runnable, delay, period, MAX_QUQUE_COUNT, f);
    }

    /**
     * Runs runnable every period milliseconds after delay milliseconds via scheduleAtFixedRate; a
     * period of zero or less makes the executor throw, which reaches the caller through
     * throwCatchError. The method locks the class and then the pool.
     */
    public synchronized static Future<?> doInThreadPool(ScheduledExecutorService threadPool,
                                                        Runnable runnable, long delay, long period, long maxQueueSize, Future f) throws QxException {
        if (runnable == null || threadPool == null) {
            throwNullError();
        }
        if (isQueueSizeOverMax(threadPool, maxQueueSize)) {
            throwOutQueueSizeError(maxQueueSize);
        }
        synchronized (threadPool) {
            try {
                if (threadPool.isShutdown()) {
                    throwShutDownError();
                }
                return changgeFuture(f, threadPool.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS));
            } catch (final Exception e) {
                throwCatchError(e);
            }
        }
        return null;
    }
}
