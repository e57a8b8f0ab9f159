/*
 * Exercises an attached device end to end through the native bindings. testBinaryProtocol opens
 * the dock at index 0 and sends a series of commands to the device in it: ID, ping, every config
 * key, version strings, memory peeks, a clock round trip, battery and calibration queries, and the
 * error-log commands. It asserts that the peeked ID equals the reported ID and that the clock read
 * back is close to the time set. testContext uses the shared Context to configure devices and an
 * access point and reads a device's info, then closes and reopens the context and reads the same
 * device's info again.
 */
package com.zalrito.unittests;

import com.zalrito.AP;
import com.zalrito.Context;
import com.zalrito.DockingStation;
import com.zalrito.swig.APDMDeviceConfig;
import com.zalrito.swig.apdm_device_info_t;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class TestDeviceJNI {
	/**
	 * Runs only the binary-protocol test, without a JUnit runner; testContext is not run from
	 * here.
	 */
	static public void main(String[] args) throws Exception {
		new TestDeviceJNI().testBinaryProtocol();
	}
	
	@Test
	public void testBinaryProtocol() throws Exception {
		DockingStation dockingStation = null;
		try {
			System.out.println("Getting number of attached APs");
			// The AP count is only printed, so the test goes on even when it is zero.
			long numAPs = AP.getNumAPsAttached();
			System.out.println("Number of attached APs: " + numAPs);
			
			System.out.println("Opening device at index 0");
			dockingStation = DockingStation.openByIndex(0);
			
			System.out.println("Getting device ID");
			
			// This ID is what the four peeked bytes must add up to in the assertion further down.
			long id = dockingStation.attachedDevice.cmd_device_id();
			System.out.println("Got device id as " + id);

			dockingStation.attachedDevice.cmd_ping();
			
			// Reads and prints the value of every key in the config enum; none of the values are
			// checked.
			for(APDMDeviceConfig key : APDMDeviceConfig.values()) {
				long v = dockingStation.attachedDevice.cmd_config_get(key);
				System.out.println(key + " = " + v);
			}
			
			String version1 = dockingStation.attachedDevice.cmd_version_string_1();
			System.out.println("version1 = " + version1);
			
			String version2 = dockingStation.attachedDevice.cmd_version_string_2();
			System.out.println("version2 = " + version2);

			
			String version3 = dockingStation.attachedDevice.cmd_version_string_3();
			System.out.println("version3 = " + version3);
						
			System.out.println("0xfe08 = " + dockingStation.attachedDevice.cmd_peek(0xfe08L));
			System.out.println("0xfe09 = " + dockingStation.attachedDevice.cmd_peek(0xfe09L));
			System.out.println("0xfe0A = " + dockingStation.attachedDevice.cmd_peek(0xfe0AL));
			System.out.println("0xfe0B = " + dockingStation.attachedDevice.cmd_peek(0xfe0BL));
			// Builds a 32-bit value from four consecutive peeked bytes, with the lowest address as
			// the lowest byte: peeks of 0x78, 0x56, 0x34 and 0x12 give 0x12345678.
			int peek_id = dockingStation.attachedDevice.cmd_peek(0xfe08L);
			peek_id |= (dockingStation.attachedDevice.cmd_peek(0xfe09L) << 8);
			peek_id |= (dockingStation.attachedDevice.cmd_peek(0xfe0AL) << 16);
			peek_id |= (dockingStation.attachedDevice.cmd_peek(0xfe0BL) << 24);
			System.out.println("peek_id = " + peek_id);
			// Compared as an unsigned 32-bit value, so an ID with its top bit set matches too.
			Assert.assertTrue((peek_id & 0xFFFFFFFFL) == id);
			
			Date now = new Date();
			dockingStation.attachedDevice.cmd_time_set(now);
			Date setDate = dockingStation.attachedDevice.cmd_time_get();
			System.out.println(now); 
			System.out.println(setDate); 
			// The device keeps whole seconds, so the time read back may differ from now by up to
			// one second either way.
			Assert.assertTrue(Math.abs(now.getTime() - setDate.getTime()) <= 1000);

			dockingStation.attachedDevice.cmd_ping();
			int charge_status = dockingStation.attachedDevice.cmd_battery_charge_status();
			System.out.println("Charge status is " + charge_status);
			
			long cal_version = dockingStation.attachedDevice.cmd_calibration_version();
			System.out.println("cal_version is " + cal_version);

			// These error-log and sync calls only have to complete without throwing; their results
			// are discarded, and the error log is cleared on the way.
			dockingStation.attachedDevice.cmd_error_count();
			dockingStation.attachedDevice.cmd_error_log_size();
			dockingStation.attachedDevice.cmd_error_log_get(0);
			dockingStation.attachedDevice.cmd_error_stats_size();
			dockingStation.attachedDevice.cmd_error_stats_get(0);
			dockingStation.attachedDevice.cmd_error_clear();
			dockingStation.attachedDevice.cmd_sync_get();
			
		}
		finally {
			// If openByIndex threw, dockingStation is still null and the original exception goes on.
			if (dockingStation != null) {
				// The reset is sent through the dock while it is still open, so it has to come
				// before close.
				dockingStation.attachedDevice.cmd_reset();
				dockingStation.close();
			}
		}
		
	}
	
	@Test
	public void testContext() throws Exception {
		System.out.println("Starting testContext");
		
		Context context = null;
		try {
			int channelNumber = 90;
			context = Context.getInstance();
			context.open();
			context.autoConfigureDevicesAndAccessPoint(channelNumber);
			
			// Takes the first device that the auto-configuration found and keeps its ID, so that
			// the same device can be looked up again after the context is reopened.
			long deviceID = context.getDeviceIdByIndex(0);
			apdm_device_info_t info = context.getDeviceInfo(deviceID);
			String infoStr = String.valueOf(info.getDevice_id());
			infoStr = String.valueOf(info.getFirmware_version_string1());
			infoStr = String.valueOf(info.getFirmware_version_string2());
			infoStr = String.valueOf(info.getFirmware_version_string3());
			System.out.println(info.getDevice_id());
			
			
			// Closing and reopening the same context instance checks that device info is still
			// available for an ID found before the close.
			context.close();
			context.open();
			
			info = context.getDeviceInfo(deviceID);
			infoStr = String.valueOf(info.getDevice_id());
			infoStr = String.valueOf(info.getFirmware_version_string1());
			infoStr = String.valueOf(info.getFirmware_version_string2());
			infoStr = String.valueOf(info.getFirmware_version_string3());
			System.out.println("Successfully completed testContext()");
		}
		catch(Exception ex) {
			// Any exception fails the test, with the exception as its cause.
			throw new AssertionError(ex);
		}
		finally {
			// The try ends with the context reopened, so this close is still needed after a normal
			// run.
			if (context != null) {
				context.close();
			}
		}		
	}
}
