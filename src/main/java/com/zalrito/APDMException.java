package com.zalrito;

import com.zalrito.swig.APDM_Status;

/**
 * A native call failed. code holds the APDM_Status value; calls that return a count or an ID give
 * the status negated, so its sign is dropped. An exception built from a message alone has code -1.
 */
public class APDMException extends Exception
{
  public final int code;

  public APDMException(int status)
  {
    this("Native call failed", status);
  }

  public APDMException(long status)
  {
    // The long is narrowed to int before its sign is dropped.
    this((int)status);
  }

  public APDMException(String message)
  {
    super(message);
    code = -1;
  }

  public APDMException(String message, int status)
  {
    // Math.abs drops the sign of a negated count or ID, so -3 and 3 both name APDM_NO_MORE_DATA.
    super(message + ": " + statusName(Math.abs(status)));
    code = Math.abs(status);
  }

  private static String statusName(int status)
  {
    // Only a code below the enum's size has a name; any larger code prints as "status N".
    if(status < APDM_Status.values().length) return APDM_Status.swigToEnum(status) + " (" + status + ")";
    return "status " + status;
  }
}
