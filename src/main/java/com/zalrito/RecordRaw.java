/*
 * Keeps one sample as plain Java fields, copied from an apdm_record_t at construction, so it stays
 * readable after the native record is deleted.
 */
package com.zalrito;

import com.zalrito.swig.apdm_record_t;

/**
 * One raw sample of a device, copied out of the native record.
 */
public class RecordRaw
{
  public long device_id;
  public long sync_val64;
  public int  accl_x_axis;
  public int  accl_y_axis;
  public int  accl_z_axis;
  public int  gyro_x_axis;
  public int  gyro_y_axis;
  public int  gyro_z_axis;
  public int  mag_x_axis;
  public int  mag_y_axis;
  public int  mag_z_axis;
  public int  temperature;

  /**
   * Package-private, so only code in com.zalrito builds records.
   */
  RecordRaw(apdm_record_t rec)
  {
    device_id = rec.getDevice_id();
    // longValue keeps the low 64 bits: a native value of 2^64 - 1 reads here as -1.
    sync_val64 = rec.getSync_val64().longValue();
    accl_x_axis = rec.getAccl_x_axis();
    accl_y_axis = rec.getAccl_y_axis();
    accl_z_axis = rec.getAccl_z_axis();
    gyro_x_axis = rec.getGyro_x_axis();
    gyro_y_axis = rec.getGyro_y_axis();
    gyro_z_axis = rec.getGyro_z_axis();
    mag_x_axis = rec.getMag_x_axis();
    mag_y_axis = rec.getMag_y_axis();
    mag_z_axis = rec.getMag_z_axis();
    temperature = rec.getTemperature();
  }
}
