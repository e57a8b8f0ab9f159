package com.zalrito.swig;

/**
 * How a docking station treats the SD card of the device docked in it.
 */
public enum Monitor_Docking_Event_Handling_Mode {
  /**
   * ODEHM_AUTO is 0 and ODEHM_UNMOUNT_SD 1; the order is the value the native side receives.
   */
  ODEHM_AUTO,
  ODEHM_UNMOUNT_SD;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static Monitor_Docking_Event_Handling_Mode swigToEnum(int swigValue) {
    final Monitor_Docking_Event_Handling_Mode[] values = values();
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + Monitor_Docking_Event_Handling_Mode.class + " with value " + swigValue);
  }
}
