/*
 * Plain holder of a device's configuration values, with no checks of its own; booleans and numbers
 * start at false and 0.
 */
package com.zalrito;

/**
 * The configuration that Device writes and reads, one public field for each value.
 */
public class DeviceConfiguration
{
  public boolean enable_accel;
  public boolean enable_gyro;
  public boolean enable_mag;
  public boolean enable_wireless;
  public boolean enable_sd;
  /**
   * Four entries, one each for CONFIG_WIRELESS_CHANNEL_0 to CONFIG_WIRELESS_CHANNEL_3 of
   * APDMDeviceConfig.
   */
  public long[]  wireless_channel    = new long[4];
  public long    wireless_addr_id;
  /**
   * Four entries, one each for CONFIG_WIRELESS_ADDR_BLOCK_0 to CONFIG_WIRELESS_ADDR_BLOCK_3.
   */
  public long[]  wireless_addr_block = new long[4];
  public long    wireless_time_slice;
  public long    wireless_protocol;
  public boolean accel_full_scale;
  public boolean always_off;
  public boolean spin_off;
  public boolean battery_led;
  public long    wireless_latency;
  public long    temp_select;
  public long    output_select;
  public long    decimation_select;
  public boolean bypass_decimation;
  public long    extend_led;
  public long    mag_set_reset;
  public long    local_timezone;
  public boolean debug_led;
  public String  label               = "";
}
