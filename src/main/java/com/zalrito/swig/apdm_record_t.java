/*
 * Proxy of a native sample record; each getter reads its field through apdmJNI when called, so it
 * shows what native memory holds at that moment, and RecordRaw copies the values out for keeping.
 */
package com.zalrito.swig;

/**
 * Proxy of the native struct of one raw sample: the device, its sync value, and the raw
 * accelerometer, gyroscope and magnetometer axes and temperature.
 */
public class apdm_record_t {
  private transient long swigCPtr;
  /**
   * True only when the public constructor allocated the struct; a record wrapped from a native
   * address with false is never freed here.
   */
  protected transient boolean swigCMemOwn;

  protected apdm_record_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public apdm_record_t() {
    this(apdmJNI.new_apdm_record_t(), true);
  }

  /**
   * Gives 0 for null, so a null record reaches the native side as a null pointer.
   */
  protected static long getCPtr(apdm_record_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the flag before freeing and the address after, so a repeated call or the finalizer
   * frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        apdmJNI.delete_apdm_record_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getDevice_id() {
    return apdmJNI.apdm_record_t_device_id_get(swigCPtr, this);
  }

  /**
   * BigInteger keeps values above Long.MAX_VALUE whole; RecordRaw narrows them with longValue.
   */
  public java.math.BigInteger getSync_val64() {
    return apdmJNI.apdm_record_t_sync_val64_get(swigCPtr, this);
  }

  public int getAccl_x_axis() {
    return apdmJNI.apdm_record_t_accl_x_axis_get(swigCPtr, this);
  }

  public int getAccl_y_axis() {
    return apdmJNI.apdm_record_t_accl_y_axis_get(swigCPtr, this);
  }

  public int getAccl_z_axis() {
    return apdmJNI.apdm_record_t_accl_z_axis_get(swigCPtr, this);
  }

  public int getGyro_x_axis() {
    return apdmJNI.apdm_record_t_gyro_x_axis_get(swigCPtr, this);
  }

  public int getGyro_y_axis() {
    return apdmJNI.apdm_record_t_gyro_y_axis_get(swigCPtr, this);
  }

  public int getGyro_z_axis() {
    return apdmJNI.apdm_record_t_gyro_z_axis_get(swigCPtr, this);
  }

  public int getMag_x_axis() {
    return apdmJNI.apdm_record_t_mag_x_axis_get(swigCPtr, this);
  }

  public int getMag_y_axis() {
    return apdmJNI.apdm_record_t_mag_y_axis_get(swigCPtr, this);
  }

  public int getMag_z_axis() {
    return apdmJNI.apdm_record_t_mag_z_axis_get(swigCPtr, this);
  }

  public int getTemperature() {
    return apdmJNI.apdm_record_t_temperature_get(swigCPtr, this);
  }
}
