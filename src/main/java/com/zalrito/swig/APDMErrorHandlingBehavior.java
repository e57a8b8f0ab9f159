package com.zalrito.swig;

/**
 * What a context does when a device reports an error while streaming.
 */
public enum APDMErrorHandlingBehavior {
  /**
   * LOG is 0, IGNORE 1 and HALT 2; reordering changes what the native side receives.
   */
  APDM_ERROR_HANDLING_LOG,
  APDM_ERROR_HANDLING_IGNORE,
  APDM_ERROR_HANDLING_HALT;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static APDMErrorHandlingBehavior swigToEnum(int swigValue) {
    final APDMErrorHandlingBehavior[] values = values();
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + APDMErrorHandlingBehavior.class + " with value " + swigValue);
  }
}
