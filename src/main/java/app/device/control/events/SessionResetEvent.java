package app.device.control.events;

/**
 * The device session was reset (DeviceConnectActivity checks the connection).
 */
public class SessionResetEvent
{
}
