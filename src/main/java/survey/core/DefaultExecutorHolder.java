/*
 * Concrete subclass of ExecutorHolder with no members, so that a shared holder instance can be
 * created.
 */
package survey.core;

public final class DefaultExecutorHolder extends ExecutorHolder {
}
