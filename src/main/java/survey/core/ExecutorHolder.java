/*
 * Holds the shared executor as an untyped field, which stays null until TimeSyncHandler first
 * fills it.
 */
package survey.core;

public abstract class ExecutorHolder {
    public Object executor;
}
