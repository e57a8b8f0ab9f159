/*
 * Drives the shared Context instance through a streaming session. Before each test, open() then
 * autoConfigureDevicesAndAccessPoint(42) sets up the docked devices and the access point. Each
 * test then reads configuration, records, sync-time conversions, settings or synchronization
 * events from that same instance. Record loops read until APDMNoMoreDataException, which marks the
 * end of what has arrived so far, so most of them sleep first to let samples collect.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrito.swig.APDMDeviceConfig;
import com.zalrito.swig.APDM_Status;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** A streaming session over the docked devices of src/test/resources/hardware.txt. */
public class ContextTest
{
  private Context context;

  @Before
  public void openAndConfigure() throws Exception
  {
    // open() must come before auto-configuration; the 42 passed next is the channel that
    // configuredDevices reads back from the first device's CONFIG_WIRELESS_CHANNEL_0.
    context = Context.getInstance();
    context.open();
    context.autoConfigureDevicesAndAccessPoint(42);
  }

  @Test
  public void configuredDevices() throws Exception
  {
    assertEquals(2, context.getNumberOfConfiguredDevices());
    // Lists follow dock order; the second device's blank case ID stays in the list as an empty
    // string rather than being dropped.
    assertEquals(Arrays.asList(20001L, 20002L), context.getModuleIdList());
    assertEquals(Arrays.asList("CASE-G1", ""), context.getCaseIdList());
    assertEquals(Arrays.asList("Good", "Faulty"), context.getLabelList());
    assertEquals("5.0.1", context.getDeviceInfo(20001).getFirmware_version_string1());
    // Opens dock 0 apart from the context to read what auto-configuration wrote into its device,
    // and closes it before the next check.
    final DockingStation ds = DockingStation.openByIndex(0);
    assertEquals(42, ds.attachedDevice.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_0));
    assertEquals(1, ds.attachedDevice.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_WIRELESS));
    ds.close();
    try
    {
      // 777 matches no configured device; the lookup must throw rather than return null.
      context.getDeviceInfo(777);
      fail("a device that no dock holds has info");
    }
    catch(APDMException expected)
    {
    }
  }

  @Test
  public void recordsInSyncOrderUntilNoMoreData() throws Exception
  {
    // Gives the devices time to stream; without the wait the loop could end at once with no
    // records.
    Thread.sleep(200);
    // Last sync value seen for each device ID, so each device's samples can be checked as
    // consecutive.
    final Map<Long, Long> last = new HashMap<Long, Long>();
    long previous = 0;
    try
    {
      while(true)
      {
        final RecordRaw record = context.getNextRecord();
        // Records of both devices interleave in non-decreasing sync order.
        assertTrue(record.sync_val64 >= previous);
        final Long before = last.put(record.device_id, record.sync_val64);
        // Within one device, consecutive samples are exactly 20 sync units apart, e.g. 1000 then
        // 1020; a dropped or repeated sample fails here.
        if(before != null) assertEquals(before + 20, record.sync_val64);
        assertTrue(record.accl_z_axis > record.accl_x_axis);
        previous = record.sync_val64;
      }
    }
    catch(APDMNoMoreDataException expected)
    {
    }
    // Both devices delivered at least one record.
    assertEquals(2, last.size());

    Thread.sleep(100);
    // The head list is synced before the next access-point record list is fetched, so
    // extractDataByDeviceId returns one sample per device with a shared sync value.
    context.syncRecordHeadList();
    context.getNextAccessPointRecordList();
    final RecordRaw first = context.extractDataByDeviceId(20001);
    final RecordRaw second = context.extractDataByDeviceId(20002);
    assertEquals(first.sync_val64, second.sync_val64);
    // That single fetch recorded exactly one sample list.
    assertEquals(1, context.getNumRecordedSampleLists());
    try
    {
      context.extractDataByDeviceId(777);
      fail("a record was extracted for an unknown device");
    }
    catch(APDMException ex)
    {
      // The exception carries the native status value as its code.
      assertEquals(APDM_Status.APDM_DEVICE_NOT_FOUND.swigValue(), ex.code);
    }
    final List<RecordRaw> list = context.getNextRecordList();
    assertEquals(2, list.size());
    // getNextRecordList continues after the extracted pair: its first record is the next sample,
    // 20 sync units later.
    assertEquals(first.sync_val64 + 20, list.get(0).sync_val64);
    assertEquals(0, context.getNumOmittedSamples());
  }

  @Test
  public void syncTime() throws Exception
  {
    final BigInteger seconds = BigInteger.valueOf(1700000000L);
    // Round trip: 1700000000 seconds must come back as 1700000000000 ms, so the two static
    // conversions invert each other at whole seconds.
    assertEquals(BigInteger.valueOf(1700000000000L), Context.epochAccessPointToEpochMillisecond(Context.epochSecondToEpochAccessPoint(seconds)));
    // The estimated current sync value, converted to milliseconds, must lie within one second of
    // the host clock.
    final long now = context.epochAccessPointToEpochMillisecond_nonStatic(context.estimateNowSyncValue()).longValue();
    assertTrue(Math.abs(now - System.currentTimeMillis()) < 1000);
  }

  @Test
  public void settingsAndHalt() throws Exception
  {
    try
    {
      // setFifoDirectory is static and rejects a directory that does not exist.
      Context.setFifoDirectory("src/test/resources/no-such-directory");
      fail("a missing directory was taken");
    }
    catch(APDMException expected)
    {
    }
    Context.setFifoDirectory(new File("target").getAbsolutePath());
    // OK and DEVICE_NOT_FOUND must map to different severities.
    assertNotEquals(context.getStatusSeverity(APDM_Status.APDM_OK), context.getStatusSeverity(APDM_Status.APDM_DEVICE_NOT_FOUND));
    assertEquals(0, context.setMaxLatency(5));

    // After halting every device, the already-buffered records are drained; after a further wait
    // nothing more may arrive.
    Context.haltAllAttachedDevices();
    Thread.sleep(100);
    try
    {
      while(true) context.getNextRecord();
    }
    catch(APDMNoMoreDataException expected)
    {
    }
    Thread.sleep(100);
    try
    {
      context.getNextRecord();
      fail("a halted device went on sampling");
    }
    catch(APDMNoMoreDataException expected)
    {
    }
  }

  @Test
  public void haltedDeviceLeavesTheOtherStreaming() throws Exception
  {
    // Halts only the first dock's device, through its own dock handle and outside the context.
    final DockingStation ds = DockingStation.openByIndex(0);
    ds.attachedDevice.cmd_halt();
    ds.close();
    Thread.sleep(100);
    long streaming = 0;
    try
    {
      while(true) if(context.getNextRecord().device_id == 20002) streaming++;
    }
    catch(APDMNoMoreDataException expected)
    {
    }
    // More than five records from 20002 after the halt show that it kept streaming on its own.
    assertTrue(streaming > 5);
  }

  @Test
  public void synchronizationEvents() throws Exception
  {
    // An event is pending after configuration; after the purge the next call returns null rather
    // than throwing.
    assertNotNull(context.getSynchronizationEvent().getSync_value());
    context.purgeSynchronizationEvents();
    assertNull(context.getSynchronizationEvent());
  }

  @Test
  public void smokeTestUnderJUnit() throws Exception
  {
    // Runs another test class under JUnit's console runner in a child JVM; the printed text
    // becomes the failure message, so a failed run shows what it printed.
    final String printed = Programs.run("hardware.txt", "org.junit.runner.JUnitCore", "com.zalrito.unittests.TestDeviceJNI");
    assertTrue(printed, printed.contains("OK (2 tests)"));
  }
}
