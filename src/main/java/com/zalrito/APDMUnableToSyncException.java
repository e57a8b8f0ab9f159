package com.zalrito;

import com.zalrito.swig.APDM_Status;

/**
 * The heads of the devices' record lists could not be brought to one sync value.
 */
public class APDMUnableToSyncException extends APDMException
{
  public APDMUnableToSyncException()
  {
    // Its code is the status's value, 16, the same a native failure of that kind gives.
    super("Unable to sync the record head list", APDM_Status.APDM_UNABLE_TO_SYNC_RECORD_HEAD_LIST_ERROR.swigValue());
  }
}
