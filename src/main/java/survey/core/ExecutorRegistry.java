/*
 * Exposes the one process-wide executor holder, which TimeSyncHandler also locks on while it
 * creates the executor.
 */
package survey.core;

public final class ExecutorRegistry {

    public static final DefaultExecutorHolder instance = new DefaultExecutorHolder();
}
