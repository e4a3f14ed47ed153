package survey.core;

/**
 * Receiver of a SysTimeFetchTask's answer (TimeSyncCallback: the task hands the parsed "enable"
 * flag to its controller).
 */
public interface TimeSyncListener {
}
