package com.zalrito.swig;

/**
 * Opaque native pointer in SWIG's form. Only apdm.java names it, in calls the SDK never makes, so it carries nothing but
 * its address.
 */
public class SWIGTYPE_p_p_void {
  private transient long swigCPtr;

  /**
   * A null wrapper gives 0, the native null pointer.
   */
  protected static long getCPtr(SWIGTYPE_p_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
