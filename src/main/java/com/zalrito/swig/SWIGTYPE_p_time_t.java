package com.zalrito.swig;

/**
 * Opaque native pointer to a time_t in SWIG's form.
 */
public class SWIGTYPE_p_time_t {
  private transient long swigCPtr;

  /**
   * This wrapper never frees the memory it points to; futureUse is not used.
   */
  protected SWIGTYPE_p_time_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_time_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
