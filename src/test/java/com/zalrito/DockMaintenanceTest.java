/*
 * Programs a dock ID into the empty third dock and flashes its firmware from an image file while a
 * listener collects progress. It also runs the dock firmware updater's main in-process with
 * System.out captured. The first test relies on the dock being in bootloader mode after its ID is
 * programmed, and on the update returning it to firmware mode.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrito.swig.APDM_Status;
import com.zalrito.util.TestDSFirmwareUpdate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Dock firmware and dock IDs on src/test/resources/hardware.txt. */
public class DockMaintenanceTest
{
  /**
   * Image file shared by both tests; the updater program receives its path.
   */
  private static final File IMAGE = new File("src/test/resources/image.bin");

  @Test
  public void dockIdAndFirmwareUpdate() throws Exception
  {
    final DockingStation empty = DockingStation.openByIndex(2);
    // Reprograms the empty dock's serial as 1150, after which the static lookup finds it at index
    // 2.
    empty.flashProgramDockID(1150, 2, "");
    assertEquals(1150L, empty.getSerialNumber());
    assertEquals(2, DockingStation.getIndexBySerialNumberStatic(1150));
    assertEquals(APDM_Status.APDM_BOOTLOADER, empty.getMode());

    final List<Double> progress = new ArrayList<Double>();
    // Collects each overall progress value; the last one must be exactly 1.0.
    empty.updateFirmware(IMAGE, null, new FirmwareUpdateListener() {
      public void firmwareUpdateProgress(FirmwareUpdateEvent event)
      {
        progress.add(event.getOverallProgress());
      }
    });
    assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
    assertEquals(APDM_Status.APDM_FIRMWARE, empty.getMode());
    try
    {
      // The one-argument overload reports a missing image as FileNotFoundException.
      empty.updateFirmware(new File("src/test/resources/no-such-image.bin"));
      fail("a missing image was flashed");
    }
    catch(FileNotFoundException expected)
    {
    }
    empty.close();
  }

  @Test
  public void programUpdatesOnlyOldDocks() throws Exception
  {
    // System.out is swapped for a buffer while main runs and is restored in finally, even if main
    // throws.
    final PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try
    {
      TestDSFirmwareUpdate.main(new String[] { IMAGE.getPath(), "0", "99", "old-only" });
    }
    finally
    {
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("Firmware on dock 0 IS a supported version, not updating"));
    assertTrue(printed.toString().contains("Firmware on dock 1 is not a supported version, updating"));
    assertTrue(printed.toString().contains("Firmware on dock 2 IS a supported version, not updating"));
    final DockingStation updated = DockingStation.openByIndex(1);
    // Dock 1, the only one reported unsupported, passes the version check after the run.
    assertTrue(updated.verifySupportedVersion());
    updated.close();

    try
    {
      // main lets FileNotFoundException escape rather than printing it.
      TestDSFirmwareUpdate.main(new String[] { "src/test/resources/no-such-image.bin" });
      fail("a missing image was taken");
    }
    catch(FileNotFoundException expected)
    {
    }
  }
}
