/*
 * Checks the dock count, the dock ID list and lookups by index and serial against the three docks
 * in the hardware file. It also reads a dock's firmware version through the raw call and checks
 * that a closed handle cannot be closed again.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrito.swig.APDM_Status;

import java.util.Arrays;

import org.junit.Test;

/** Docks on the bus, as src/test/resources/hardware.txt lays them out. */
public class DockingStationTest
{
  @Test
  public void docksOnTheBus() throws Exception
  {
    assertEquals(3, DockingStation.getNumAttached());
    assertEquals(Arrays.asList(1101L, 1102L, 1103L), DockingStation.getDockIdList());
    assertEquals(1102L, DockingStation.getSerialNumberByIndexStatic(1));
    assertEquals(2, DockingStation.getIndexBySerialNumberStatic(1103));
    // With 0 as its second argument, the wait still reports dock 1101 as present.
    assertTrue(DockingStation.waitForIdToShowUpOnBusStatic(1101, 0));

    final DockingStation ds = DockingStation.openByIndex(2);
    assertEquals(1103L, ds.getSerialNumber());
    assertFalse(ds.isMonitorPresent());
    // The raw call fills a 64-byte buffer, which convertByteBuffToString turns into the version
    // text.
    final byte[] version = new byte[64];
    ds.get_version(ds._handle, version, version.length);
    assertEquals("2.4.0", Context.convertByteBuffToString(version));
    ds.close();
    try
    {
      // A second close on the same handle throws APDMException.
      ds.close();
      fail("a closed handle was closed again");
    }
    catch(APDMException expected)
    {
    }
  }

  @Test
  public void unknownSerialIsNotFound() throws Exception
  {
    try
    {
      DockingStation.getIndexBySerialNumberStatic(4242);
      fail("no dock has serial 4242");
    }
    catch(APDMException ex)
    {
      // An unknown serial throws, with DEVICE_NOT_FOUND as the exception's code.
      assertEquals(APDM_Status.APDM_DEVICE_NOT_FOUND.swigValue(), ex.code);
    }
  }
}
