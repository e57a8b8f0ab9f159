package com.zalrito.swig;

/**
 * Configuration values of a device, read and written one at a time with cmd_config_get and
 * cmd_config_set.
 */
public enum APDMDeviceConfig {
  /**
   * The order fixes the native values: CONFIG_ENABLE_ACCEL is 0 and CONFIG_DEBUG_LED 28; inserting
   * or moving a constant shifts every value after it.
   */
  CONFIG_ENABLE_ACCEL,
  CONFIG_ENABLE_GYRO,
  CONFIG_ENABLE_MAG,
  CONFIG_ENABLE_WIRELESS,
  CONFIG_ENABLE_SD,
  CONFIG_WIRELESS_CHANNEL_0,
  CONFIG_WIRELESS_CHANNEL_1,
  CONFIG_WIRELESS_CHANNEL_2,
  CONFIG_WIRELESS_CHANNEL_3,
  CONFIG_WIRELESS_ADDR_ID,
  CONFIG_WIRELESS_ADDR_BLOCK_0,
  CONFIG_WIRELESS_ADDR_BLOCK_1,
  CONFIG_WIRELESS_ADDR_BLOCK_2,
  CONFIG_WIRELESS_ADDR_BLOCK_3,
  CONFIG_WIRELESS_TIME_SLICE,
  CONFIG_WIRELESS_PROTOCOL,
  CONFIG_ACCEL_FULL_SCALE,
  CONFIG_ALWAYS_OFF,
  CONFIG_SPIN_OFF,
  CONFIG_BATTERY_LED,
  CONFIG_WIRELESS_LATENCY,
  CONFIG_TEMP_SELECT,
  CONFIG_OUTPUT_SELECT,
  CONFIG_DECIMATION_SELECT,
  CONFIG_BYPASS_DECIMATION,
  CONFIG_EXTEND_LED,
  CONFIG_MAG_SET_RESET,
  CONFIG_LOCAL_TIMEZONE,
  CONFIG_DEBUG_LED;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static APDMDeviceConfig swigToEnum(int swigValue) {
    final APDMDeviceConfig[] values = values();
    // A value outside the range throws rather than returning null.
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + APDMDeviceConfig.class + " with value " + swigValue);
  }
}
