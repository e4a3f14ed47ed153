package app.device.config.antenna;

/**
 * Antenna parameters (measure mode, measured height, height type, antenna record) under the name
 * the antenna settings extend and hand out for the base: app.device.config.AntennaConfig.
 */
public class AntennaParam extends app.device.config.AntennaConfig
{
}
