/*
 * Proxy of one native sync event; the public constructor allocates a struct this object owns and
 * frees once.
 */
package com.zalrito.swig;

/**
 * Proxy of the native struct of one synchronization event from an access point.
 */
public class apdm_external_sync_data_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected apdm_external_sync_data_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public apdm_external_sync_data_t() {
    this(apdmJNI.new_apdm_external_sync_data_t(), true);
  }

  protected static long getCPtr(apdm_external_sync_data_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Leaves swigCPtr at 0, so later getters pass a null pointer to the native side.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        apdmJNI.delete_apdm_external_sync_data_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returned as BigInteger, so a value above Long.MAX_VALUE comes through whole rather than
   * wrapped.
   */
  public java.math.BigInteger getSync_value() {
    return apdmJNI.apdm_external_sync_data_t_sync_value_get(swigCPtr, this);
  }
}
