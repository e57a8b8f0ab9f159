/*
 * Flashes, verifies and inspects firmware and calibration files for the first dock's device, and
 * checks that the TekHex loader refuses a bad checksum. Each test opens dock 0 before it runs and
 * closes it after. The firmware test expects updateFirmware to write the gaps in the hex file as
 * zeros, and expects verifyFirmware to catch a single changed byte. The last test runs the device
 * firmware updater in a child JVM over a two-dock hardware file.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Firmware and calibration of the device in the first dock, from the hex files under
 * src/test/resources/hex (made with objcopy -I binary -O tekhex). firmware.hex is one image from
 * 0x3200, whose all-zero chunks objcopy leaves out: among them 0x3440 to 0x347f in its code and the
 * NUL padding of its version strings.
 */
public class FirmwareTest
{
  /**
   * Prefix for the hex files, which the methods take as string paths.
   */
  private static final String HEX = "src/test/resources/hex/";

  private DockingStation ds;
  private Device device;

  @Before
  public void open() throws Exception
  {
    ds = DockingStation.openByIndex(0);
    device = ds.attachedDevice;
  }

  @After
  public void close() throws Exception
  {
    ds.close();
  }

  @Test
  public void updateThenVerifyFirmware() throws Exception
  {
    final List<Double> progress = new ArrayList<Double>();
    // Records each overall progress value so that the order and the final value can be checked.
    device.updateFirmware(HEX + "firmware.hex", new FirmwareUpdateListener() {
      public void firmwareUpdateProgress(FirmwareUpdateEvent event)
      {
        progress.add(event.getOverallProgress());
      }
    });
    // After the update the device is back in firmware mode (ping 2) and reports the new version
    // strings.
    assertEquals(2, device.cmd_ping());
    assertEquals("5.3.0 test", device.cmd_version_string_1());
    assertTrue(device.cmd_version_string_3().endsWith(" firmware.hex"));
    // Progress never goes backwards.
    for(int i=1;i<progress.size();i++) assertTrue(progress.get(i) >= progress.get(i - 1));
    assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
    // These bytes are absent from the hex file yet must read back as zero, so the update writes
    // the gaps rather than leaving the old flash contents.
    for(int address = 0x3440; address < 0x3480; address++) assertEquals(0, device.cmd_peek(address));

    assertTrue(device.verifyFirmware(HEX + "firmware.hex", null, null));
    // Changing the byte at 0x4010 makes verification fail; the original value is put back at the
    // end so later tests see the flashed image.
    final int original = device.cmd_peek(0x4010);
    device.cmd_poke(0x4010, 0x5A);
    assertFalse(device.verifyFirmware(HEX + "firmware.hex", null, null));

    final File diff = File.createTempFile("diff", ".hex");
    // Given a path, verifyFirmware also saves the differences as a hex file.
    assertFalse(device.verifyFirmware(HEX + "firmware.hex", diff.getPath(), null));
    final TekHex saved = new TekHex(1024*1024);
    saved.load(diff);
    assertEquals(0x5A, saved.read(0x4010));
    // The diff holds the whole 512-byte block around the change: 0x4010 lies in 0x4000 to 0x41ff,
    // so 0x41ff is written and 0x4200 keeps the default.
    assertFalse(saved.isDefault(0x41ff));
    assertTrue(saved.isDefault(0x4200));
    diff.delete();
    device.cmd_poke(0x4010, original);
  }

  @Test
  public void fileInfoAndRefusals() throws Exception
  {
    // Firmware info is two lines with no trailing newline, while calibration info ends with a
    // newline.
    assertEquals("version string 1 = \"5.3.0 test\"\nversion string 2 = \"rel-5.3\"", Device.getFirmwareFileInfo(HEX + "firmware.hex"));
    assertEquals("calibration version = 9\nDevice ID = 20001\n", Device.getCalibrationFileInfo(HEX + "calibration-20001.hex"));
    assertRefused("missing version string 2", HEX + "firmware-no-version2.hex", false);
    assertRefused("missing device id", HEX + "calibration-no-id.hex", true);

    final List<String> lines = Files.readAllLines(new File(HEX + "firmware.hex").toPath());
    lines.set(1, lines.get(1).substring(0, 4) + "00" + lines.get(1).substring(6));
    final File bad = File.createTempFile("bad", ".hex");
    Files.write(bad.toPath(), lines);
    try
    {
      new TekHex(1024*1024).load(bad);
      fail("a record with a wrong checksum was taken");
    }
    catch(IOException ex)
    {
      assertTrue(ex.getMessage().contains("line 2"));
    }
    finally
    {
      bad.delete();
    }
  }

  /**
   * Passes if reading the file throws any Exception whose message contains reason. fail() throws
   * AssertionError, which is not an Exception, so a file that is accepted still fails the test.
   */
  private static void assertRefused(String reason, String path, boolean calibration)
  {
    try
    {
      if(calibration) Device.getCalibrationFileInfo(path);
      else Device.getFirmwareFileInfo(path);
      fail(path + " was taken");
    }
    catch(Exception ex)
    {
      assertTrue(ex.getMessage().contains(reason));
    }
  }

  @Test
  public void calibrationOnlyForItsOwnDevice() throws Exception
  {
    try
    {
      // Another device's calibration is refused with exactly this message, and the device keeps
      // calibration version 3.
      device.updateCalibration(HEX + "calibration-20002.hex", null);
      fail("another device's calibration was flashed");
    }
    catch(Exception ex)
    {
      assertEquals("Device ID does not match", ex.getMessage());
    }
    assertEquals(3, device.cmd_calibration_version());

    // The matching file raises the version to 9 and leaves the device ID and firmware mode as they
    // were.
    device.updateCalibration(HEX + "calibration-20001.hex", null);
    assertEquals(9, device.cmd_calibration_version());
    assertEquals(20001, device.cmd_device_id());
    assertEquals(2, device.cmd_ping());
  }

  @Test
  public void programFlashesEveryDock() throws Exception
  {
    // Run without arguments, the program prints only its usage line.
    final String usage = Programs.run("two-docks.txt", "com.zalrito.util.TestDeviceFirmwareUpdate");
    assertEquals("usage: <hex file>", usage.trim());
    final String printed = Programs.run("two-docks.txt", "com.zalrito.util.TestDeviceFirmwareUpdate", HEX + "firmware.hex");
    assertTrue(printed.contains("\nPROGRESS: "));
    // n occurrences of the completion text split the output into n+1 pieces, so exactly two
    // updates reached 1.0.
    assertEquals(2, printed.split(" Done 1.0 1.0").length - 1);
    assertFalse(printed.contains("Exception"));
  }
}
