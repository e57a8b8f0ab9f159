package com.zalrito;

import com.zalrito.swig.APDM_Status;

/**
 * No record is available yet; a download loop ends on it.
 */
public class APDMNoMoreDataException extends APDMException
{
  public APDMNoMoreDataException()
  {
    // Its code is the status's value, 3, so callers can test code as they would for a native
    // failure.
    super("No more data", APDM_Status.APDM_NO_MORE_DATA.swigValue());
  }
}
