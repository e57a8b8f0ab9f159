package com.zalrito.swig;

/**
 * Status codes of the native library. Each value equals its position (APDM_OK is 0), since
 * Device compares error codes with ordinal(); the native side uses the same numbers. The two modes
 * a docking station or access point reports are values of this enum too.
 */
public enum APDM_Status {
  /**
   * APDM_OK must stay first, as 0; reordering shifts every code and the names APDMException
   * prints.
   */
  APDM_OK,
  APDM_FIRMWARE,
  APDM_BOOTLOADER,
  APDM_NO_MORE_DATA,
  APDM_DEVICE_NOT_FOUND,
  APDM_LIBUSB_ERROR_NOT_SUPPORTED,
  APDM_INVALID_HANDLE,
  APDM_INVALID_PARAMETER,
  APDM_UNSUPPORTED_COMMAND,
  APDM_NOT_IN_BOOTLOADER_MODE,
  APDM_UNSUPPORTED_DOCKING_STATION_FIRMWARE_VERSION,
  APDM_UNSUPPORTED_AP_FIRMWARE_VERSION,
  APDM_UNSUPPORTED_DEVICE_FIRMWARE_VERSION,
  APDM_UNSUPPORTED_CALIBRATION_DATA_VERSION,
  APDM_NO_ACCESS_POINTS_FOUND,
  APDM_CONTEXT_NOT_OPEN,
  APDM_UNABLE_TO_SYNC_RECORD_HEAD_LIST_ERROR,
  /**
   * The last value, 17; APDMException names only codes below the size of this enum.
   */
  APDM_FILE_ERROR;

  /** The value the native side uses, which is the constant's position. */
  public final int swigValue() {
    return ordinal();
  }

  public static APDM_Status swigToEnum(int swigValue) {
    final APDM_Status[] values = values();
    if (swigValue >= 0 && swigValue < values.length) return values[swigValue];
    throw new IllegalArgumentException("No enum " + APDM_Status.class + " with value " + swigValue);
  }
}
