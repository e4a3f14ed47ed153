package app.device.control.events;

/**
 * The link to the device was lost (DeviceConnectActivity checks the connection).
 */
public class ConnectionLostEvent
{
}
