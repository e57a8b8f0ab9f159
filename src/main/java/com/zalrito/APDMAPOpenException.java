package com.zalrito;

/**
 * The access points could not be opened or released.
 */
public class APDMAPOpenException extends APDMException
{
  public APDMAPOpenException()
  {
    // Built from a message alone, so its code is -1.
    super("Unable to open or release the access points");
  }
}
