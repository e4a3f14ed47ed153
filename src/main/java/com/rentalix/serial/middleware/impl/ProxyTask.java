/*
 * Tracks one proxied call: its method name, its TaskState and the thread that created it, which
 * interrupt signals and isCurThread compares against.
 */
package com.rentalix.serial.middleware.impl;

import com.rentalix.serial.middleware.TaskState;

public class ProxyTask {
    public String methodName;
    public String className;
    public TaskState taskState = TaskState.NOT_RUN;
    /**
     * Captured at construction, so the task records the thread that created it;
     * privateInvokeServerFunc creates it on the same thread that then invokes the method.
     */
    private Thread thread = Thread.currentThread();

    public void interrupt() {
        try {
            thread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares by identity against the creating thread, not by name or id.
     */
    public boolean isCurThread(Thread thread) {
        return thread == this.thread;
    }
}
