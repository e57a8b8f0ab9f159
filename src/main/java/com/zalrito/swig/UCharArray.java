/*
 * Holds a native byte array, which it frees once, through delete or finalize, only when it
 * allocated the array itself.
 */
package com.zalrito.swig;

/**
 * Native array of unsigned bytes in SWIG's form, which carries a flash block to the native side.
 */
public class UCharArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UCharArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public UCharArray(int nelements) {
    this(apdmJNI.new_UCharArray(nelements), true);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the flag and the address, so a later call or the finalizer frees nothing a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        apdmJNI.delete_UCharArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Takes a short because a Java byte cannot hold 128 to 255.
   */
  public void setitem(int index, short value) {
    apdmJNI.UCharArray_setitem(swigCPtr, this, index, value);
  }

  public SWIGTYPE_p_unsigned_char cast() {
    long cPtr = apdmJNI.UCharArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }
}
