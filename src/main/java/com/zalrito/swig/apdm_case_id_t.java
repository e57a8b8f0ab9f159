package com.zalrito.swig;

/**
 * Proxy of a native struct in SWIG's form. Only apdm.java names it, in calls the SDK never makes, so it carries nothing but
 * its address.
 */
public class apdm_case_id_t {
  private transient long swigCPtr;

  /**
   * A null proxy gives 0, the native null pointer.
   */
  protected static long getCPtr(apdm_case_id_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
