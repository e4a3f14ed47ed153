package app.core.event.messages;

/**
 * Posted when the record button is pressed outside the screen (a key of the device or the
 * controller); a survey screen that is idle starts a record on it.
 */
public class RecordButtonEvent {
}
