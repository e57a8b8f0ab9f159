package com.zalrito.swig;

/**
 * Opaque native pointer to unsigned bytes in SWIG's form, as UCharArray.cast gives it.
 */
public class SWIGTYPE_p_unsigned_char {
  private transient long swigCPtr;

  /**
   * Never frees the memory; the UCharArray it came from owns it and must outlive it.
   */
  protected SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
