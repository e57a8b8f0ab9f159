package com.zalrito.swig;

/**
 * How a docking station treats the serial link to the device docked in it.
 */
public enum Monitor_Uart_Event_Handling_Mode {
  /**
   * OUEHM_AUTO is 0 and OUEHM_ENABLED 1; the order is the value the native side receives.
   */
  OUEHM_AUTO,
  OUEHM_ENABLED;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static Monitor_Uart_Event_Handling_Mode swigToEnum(int swigValue) {
    final Monitor_Uart_Event_Handling_Mode[] values = values();
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + Monitor_Uart_Event_Handling_Mode.class + " with value " + swigValue);
  }
}
