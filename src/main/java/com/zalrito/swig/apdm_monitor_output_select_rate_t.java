package com.zalrito.swig;

/**
 * Native enum in SWIG's form. Only apdm.java names it and no job reaches it, so it has no values.
 */
public enum apdm_monitor_output_select_rate_t {
  ;

  public final int swigValue() {
    return ordinal();
  }
}
