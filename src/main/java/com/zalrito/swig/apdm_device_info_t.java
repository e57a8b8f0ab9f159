/*
 * Proxy of a native device-info struct; each getter reads its field through apdmJNI at the moment
 * of the call, so nothing is cached in Java.
 */
package com.zalrito.swig;

/**
 * Proxy of the native struct that describes a device known to a context.
 */
public class apdm_device_info_t {
  private transient long swigCPtr;
  /**
   * True only for a struct this object allocated; delete frees the native memory only then.
   */
  protected transient boolean swigCMemOwn;

  protected apdm_device_info_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public apdm_device_info_t() {
    this(apdmJNI.new_apdm_device_info_t(), true);
  }

  /**
   * Gives 0 for null, so native calls receive a null pointer instead of failing here.
   */
  protected static long getCPtr(apdm_device_info_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and clears the address, so a second call or the finalizer frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        apdmJNI.delete_apdm_device_info_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getDevice_id() {
    return apdmJNI.apdm_device_info_t_device_id_get(swigCPtr, this);
  }

  public String getCase_id() {
    return apdmJNI.apdm_device_info_t_case_id_get(swigCPtr, this);
  }

  public String getDevice_label() {
    return apdmJNI.apdm_device_info_t_device_label_get(swigCPtr, this);
  }

  public String getFirmware_version_string1() {
    return apdmJNI.apdm_device_info_t_firmware_version_string1_get(swigCPtr, this);
  }

  public String getFirmware_version_string2() {
    return apdmJNI.apdm_device_info_t_firmware_version_string2_get(swigCPtr, this);
  }

  public String getFirmware_version_string3() {
    return apdmJNI.apdm_device_info_t_firmware_version_string3_get(swigCPtr, this);
  }
}
