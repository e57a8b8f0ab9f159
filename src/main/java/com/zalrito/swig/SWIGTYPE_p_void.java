package com.zalrito.swig;

/**
 * Opaque native handle in SWIG's form: a docking station, access point or context. Its address is
 * public because com.zalrito tests it for 0 after an allocation.
 */
public class SWIGTYPE_p_void {
  private transient long swigCPtr;

  protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper gives 0, the same value the test for a failed allocation looks for.
   */
  public static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
