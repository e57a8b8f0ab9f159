package com.zalrito.swig;

/**
 * Levels of the native library's log, from the most to the least verbose.
 */
public enum apdm_logging_level_t {
  /**
   * ALL is 0 and NONE 5; the order is the value the native side receives.
   */
  APDM_LL_ALL,
  APDM_LL_DEBUG,
  APDM_LL_INFO,
  APDM_LL_WARNING,
  APDM_LL_ERROR,
  APDM_LL_NONE;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static apdm_logging_level_t swigToEnum(int swigValue) {
    final apdm_logging_level_t[] values = values();
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + apdm_logging_level_t.class + " with value " + swigValue);
  }
}
