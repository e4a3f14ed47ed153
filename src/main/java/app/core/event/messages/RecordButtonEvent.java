package app.core.event.messages;

/**
 * Posted when the record button is pressed outside the screen (a key of the device or the
 * controller); a survey screen that is idle starts a record on it, otherwise it refreshes its
 * record button.
 */
public class RecordButtonEvent {
    private final boolean record;

    public RecordButtonEvent(boolean record) {
        this.record = record;
    }

    public boolean isRecord() {
        return record;
    }
}
