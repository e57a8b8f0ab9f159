/*
 * Checks the device in the first dock through Device commands and through the static monitor lists
 * of DockingStation. Each test opens dock 0 before it runs and closes it after, so commands never
 * outlive the handle. Tests that need the faulty second dock or the empty third dock open and
 * close those docks themselves. FAULTY_DEVICE_ERRORS holds the exact, ordered error list that the
 * system check gives for the second dock's device, and SystemCheckTest reuses it.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrito.swig.APDMDeviceConfig;
import com.zalrito.swig.APDM_Status;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The device docked in the first dock of src/test/resources/hardware.txt, as the programs reach it. */
public class DeviceTest
{
  /** What the system check reports of the device in the faulty dock. */
  static final List<String> FAULTY_DEVICE_ERRORS = Arrays.asList(
      "Opal on dock 1102 has an unsupported firmware version, 2.9, rel-2, ",
      "Opal 20002 on dock 1102 has an unsupported calibration version",
      "Opal 20002 on dock 1102 has a blank case ID",
      "Hardware ID on opal 20002 is 2311",
      "--hardware_classification_code on opal is 9",
      "--see https://wiki.example/trac/wiki/Database#HardwareIDs for valid values",
      "Hardware ID on opal 20002 is 2311",
      "--hardware_revision_code on opal is 7",
      "--see https://wiki.example/trac/wiki/Database#HardwareIDs for valid values");

  /**
   * Opened per test by open() and closed by close(); device is that dock's attached device.
   */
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
  public void monitorListsSkipTheEmptyDock() throws Exception
  {
    // The empty third dock adds no entry, so each monitor list has two elements.
    assertEquals(Arrays.asList(20001L, 20002L), DockingStation.getMonitorModuleIdList());
    // The first label is compared with what the device itself reports, not with a fixed string.
    assertEquals(Arrays.asList(device.cmd_get_device_label(), "Faulty"), DockingStation.getMonitorLabelList());
    assertEquals(Arrays.asList("CASE-G1", ""), DockingStation.getMonitorCaseIdList());
    assertEquals(1, DockingStation.getIndexByDeviceId(20002));
    // An unknown device ID gives null here, unlike the Context lookup, which throws.
    assertNull(DockingStation.openByDeviceId(777));
  }

  @Test
  public void deviceCommands() throws Exception
  {
    int peeked = 0;
    // Reads four bytes from 0xfe08 upward and assembles them little-endian, byte i shifted left by
    // 8*i; bytes 0x21, 0x4E, 0, 0 give 0x4E21, which is 20001.
    for(int i=0;i<4;i++) peeked |= device.cmd_peek(0xfe08 + i) << (8 * i);
    assertEquals(device.cmd_device_id(), peeked);
    // Poke stores only the low byte, so writing 0x1A5 leaves 0xA5 at 0x2000.
    device.cmd_poke(0x2000, 0x1A5);
    assertEquals(0xA5, device.cmd_peek(0x2000));
    // poke2 and peek2 round-trip a 16-bit value.
    device.cmd_poke2(0x2002, 0xBEEF);
    assertEquals(0xBEEF, device.cmd_peek2(0x2002));
    assertEquals("5.0.1", device.cmd_version_string_1());
    assertEquals(3, device.cmd_calibration_version());
    assertEquals(3, device.cmd_battery_charge_status());
    assertEquals(0x0203, device.getHardwareId());

    // a flash write outside the bootloader is refused and logged
    int refused = -1;
    try
    {
      device.cmd_write_flash_block(0x3200, new byte[512]);
    }
    catch(APDMException ex)
    {
      // Keeps the status so it can be matched against the device's error log below.
      refused = ex.code;
    }
    assertEquals(APDM_Status.APDM_NOT_IN_BOOTLOADER_MODE.swigValue(), refused);
    // The refusal is the only logged error and sits at index 0; clearing empties the log.
    assertEquals(1, device.cmd_error_count());
    assertEquals(refused, device.cmd_error_log_get(0));
    device.cmd_error_clear();
    assertEquals(0, device.cmd_error_count());

    // Ping reports the mode: 2 while running firmware, 1 in the bootloader; reset brings the
    // device back to firmware.
    assertEquals(2, device.cmd_ping());
    device.cmd_enter_bootloader();
    assertEquals(1, device.cmd_ping());
    device.cmd_reset();
    assertEquals(2, device.cmd_ping());
  }

  @Test
  public void commandToEmptyDockThrows() throws Exception
  {
    // Dock index 2 holds no device, yet attachedDevice is not null: any command on it throws. The
    // finally block closes the dock even if the command succeeds.
    final DockingStation empty = DockingStation.openByIndex(2);
    try
    {
      empty.attachedDevice.cmd_device_id();
      fail("the empty dock answered for a device");
    }
    catch(APDMException expected)
    {
    }
    finally
    {
      empty.close();
    }
  }

  @Test
  public void clockAndSync() throws Exception
  {
    final Date now = new Date();
    device.cmd_time_set(now);
    // Milliseconds are dropped from both sides, so only whole seconds are compared.
    assertEquals(now.getTime() / 1000, device.cmd_time_get().getTime() / 1000);

    final long value = 5000000000000L;
    device.cmd_sync_set(BigInteger.valueOf(value));
    // The sync value takes effect only after commit.
    device.cmd_sync_commit();
    final long read = device.cmd_sync_get();
    // The counter runs on after commit, so the read value may exceed the set value, but by less
    // than 2560 units.
    assertTrue(read >= value && read < value + 2560);
  }

  @Test
  public void configurationRoundTrip() throws Exception
  {
    // Only these fields are set; the rest keep their defaults, which must read back false below.
    final DeviceConfiguration config = new DeviceConfiguration();
    config.enable_accel = true;
    config.enable_mag = true;
    config.wireless_channel = new long[] { 11, 12, 13, 14 };
    config.wireless_addr_block = new long[] { 21, 22, 23, 24 };
    config.wireless_addr_id = 7;
    config.wireless_latency = 250;
    config.decimation_select = 3;
    config.extend_led = 2;
    config.debug_led = true;
    config.label = "Ankle";
    device.writeConfiguration(config);

    final DeviceConfiguration read = device.readConfiguration();
    assertTrue(read.enable_accel && read.enable_mag && read.debug_led);
    assertFalse(read.enable_gyro || read.enable_sd || read.spin_off);
    // Arrays are compared by content, since readConfiguration builds new arrays.
    assertTrue(Arrays.equals(config.wireless_channel, read.wireless_channel));
    assertTrue(Arrays.equals(config.wireless_addr_block, read.wireless_addr_block));
    assertEquals(7, read.wireless_addr_id);
    assertEquals(250, read.wireless_latency);
    assertEquals(3, read.decimation_select);
    assertEquals(2, read.extend_led);
    assertEquals("Ankle", read.label);
  }

  @Test
  public void userConfigurationWritesOnlyChanges() throws Exception
  {
    // Sets three settings directly and commits them, giving a known starting state.
    device.cmd_config_set(APDMDeviceConfig.CONFIG_OUTPUT_SELECT, 5);
    device.cmd_config_set(APDMDeviceConfig.CONFIG_SPIN_OFF, 1);
    device.cmd_config_set(APDMDeviceConfig.CONFIG_TEMP_SELECT, 1);
    device.cmd_config_commit();

    // Both objects are read from the device and start equal. output_select is zeroed in both, so
    // it does not change and the device keeps 5; newConfig differs from oldConfig only in
    // enable_gyro and battery_led.
    final DeviceConfiguration oldConfig = device.readUserConfiguration();
    oldConfig.output_select = 0;
    final DeviceConfiguration newConfig = device.readUserConfiguration();
    newConfig.output_select = 0;
    newConfig.enable_gyro = false;
    newConfig.battery_led = true;
    device.writeUserConfiguration(oldConfig, newConfig);

    assertEquals(5, device.cmd_config_get(APDMDeviceConfig.CONFIG_OUTPUT_SELECT));
    assertEquals(1, device.cmd_config_get(APDMDeviceConfig.CONFIG_BATTERY_LED));
    // Spin-off and temperature select end at 0, although both were set to 1 above and neither
    // configuration object touched them.
    assertEquals(0, device.cmd_config_get(APDMDeviceConfig.CONFIG_SPIN_OFF));
    assertEquals(0, device.cmd_config_get(APDMDeviceConfig.CONFIG_TEMP_SELECT));
  }

  @Test
  public void systemCheckReportsFaults() throws Exception
  {
    final List<String> info = new ArrayList<String>();
    final List<String> errors = new ArrayList<String>();
    // 1101 is the dock ID passed in for the wording of the messages; the good device adds nothing
    // to errors.
    device.systemCheck(info, errors, 1101);
    assertEquals(new ArrayList<String>(), errors);
    assertTrue(info.contains("Opal 20001 on dock 1101 has case ID CASE-G1"));

    // The faulty device's errors are appended to the same lists, which are still empty, so they
    // must equal FAULTY_DEVICE_ERRORS exactly, order and duplicates included.
    final DockingStation faulty = DockingStation.openByIndex(1);
    faulty.attachedDevice.systemCheck(info, errors, 1102);
    faulty.close();
    assertEquals(FAULTY_DEVICE_ERRORS, errors);
  }
}
