/*
 * Runs the whole-system check once and compares its error list, in exact order, with the faulty
 * device's errors followed by the dock and access-point errors. The device errors come from
 * DeviceTest.FAULTY_DEVICE_ERRORS, so device messages are maintained in one place. Of the info
 * lines, only two entries are checked.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrito.util.SystemCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The system check over every unit of src/test/resources/hardware.txt. */
public class SystemCheckTest
{
  @Test
  public void systemCheckListsExactlyTheFaults() throws Exception
  {
    final List<String> info = new ArrayList<String>();
    final List<String> errors = new ArrayList<String>();
    SystemCheck.runSystemCheck(info, errors);
    assertTrue(info.contains("Opal 20001 on dock 1101 has case ID CASE-G1"));
    assertTrue(info.contains("isMonitorPresent: false"));
    // Copied into an ArrayList because addAll on the fixed-size list from Arrays.asList would
    // throw UnsupportedOperationException.
    final List<String> expected = new ArrayList<String>(DeviceTest.FAULTY_DEVICE_ERRORS);
    expected.addAll(Arrays.asList(
        "Unsupported firmware version on dock ID 1102",
        "Protocol subversion on Docking station firmware is less then 3, current is 2 dock ID = 1102",
        "Protocol subversion on Docking station bootloader is less then 3, current is 2 dock ID = 1102",
        "AP id is not set, current value is 0",
        "Unsupported firmware version on AP, ap ID = 0",
        "Case id on AP 0 is not set",
        "Protocol subversion on AP firmware is less then 6, current is 5 AP ID = 0",
        "Protocol subversion on AP bootloader is less then 6, current is 5 AP ID = 0"));
    // Equality also fixes the order: device errors, then dock, then access point.
    assertEquals(expected, errors);
  }
}
