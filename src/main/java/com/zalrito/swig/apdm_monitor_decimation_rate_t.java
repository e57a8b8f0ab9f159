package com.zalrito.swig;

/**
 * Native enum in SWIG's form. Only apdm.java names it, in calls the SDK never makes, so it has no values.
 */
public enum apdm_monitor_decimation_rate_t {
  /**
   * The lone semicolon gives an empty constant list so the enum can still declare a method.
   */
  ;

  public final int swigValue() {
    return ordinal();
  }
}
