package app.cad.device.config;

/**
 * The receiver's current PPK recording task: its name (empty while no task runs) and the number of
 * epochs recorded for it.
 */
public class PpkStatus {
    public static String taskName = "";
    public static int epochCount = 0;

    public static int getEpochCount() {
        return epochCount;
    }
}
