package app.device.event.data;

/**
 * The receiver's state (its settings as last read back) changed; SatelliteSettingActivity reloads
 * what it shows.
 */
public class DeviceStateEvent
{
}
