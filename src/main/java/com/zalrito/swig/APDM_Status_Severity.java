package com.zalrito.swig;

/**
 * How serious a status code is.
 */
public enum APDM_Status_Severity {
  /**
   * INFO is 0, WARNING 1 and ERROR 2, rising with severity; the order is the value.
   */
  APDM_SEVERITY_INFO,
  APDM_SEVERITY_WARNING,
  APDM_SEVERITY_ERROR;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static APDM_Status_Severity swigToEnum(int swigValue) {
    final APDM_Status_Severity[] values = values();
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + APDM_Status_Severity.class + " with value " + swigValue);
  }
}
