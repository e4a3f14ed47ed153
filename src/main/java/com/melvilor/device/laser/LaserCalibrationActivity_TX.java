package com.melvilor.device.laser;

/**
 * Laser calibration for the TX receivers (the device menu's entry for TYPE_COMMAND_TX). Their tilt
 * laser speaks the same "$laser" sentences as the GartaTor receivers (TiltLaserProtocol builds and
 * reads them with GartaTorCommand), so the calibration is LaserCalibrationActivity_GartaTor's.
 */
public class LaserCalibrationActivity_TX extends LaserCalibrationActivity_GartaTor
{
}
