/*
 * Checks every attached dock, device and access point, collecting messages in two caller-supplied
 * lists. runSystemCheck works in three passes: it opens each dock by index and checks the device
 * in it, if one is present, passing that dock's serial; then it checks each dock itself; last it
 * checks each access point. Every opened handle is closed in a finally block. main prints both
 * lists even when the check throws.
 */
package com.zalrito.util;

import com.zalrito.AP;
import com.zalrito.DockingStation;

import java.util.List;
import java.util.Vector;

public class SystemCheck {
	
	public static void main(String[] args) throws Exception {
		
		Vector<String> info_list = new Vector<String>();
		Vector<String> error_list = new Vector<String>();

		try {
			runSystemCheck(info_list, error_list);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			System.out.println("Info:");
			for (String inf : info_list) {
				System.out.println(inf);
			}
			System.out.println("------------------------------------------------------");
			System.out.println("Error List...");
			for (String err : error_list) {
				System.out.println("ERROR: " + err);
			}
		}
	}

	public static void runSystemCheck(List<String> info_list, List<String> error_list) throws Exception {
		int num_docks = DockingStation.getNumAttached();

		for (int i = 0; i < num_docks; i++) {
			DockingStation ds = DockingStation.openByIndex(i);
			try {
				long dock_serial = ds.getSerialNumber();
				// check the device sitting in the dock, if there is one
				if (ds.isMonitorPresent()) {
					ds.attachedDevice.systemCheck(info_list, error_list, dock_serial);
				}
			} finally {
				ds.close();
			}
		}
		
		// Each dock is found again by its ID: the code waits up to the default bus-reset timeout
		// for that ID to show up, then opens the dock at whatever index it now has.
		List<Long> dock_id_list = DockingStation.getDockIdList();
		// cycle through each of the dockingstations and check them

		for (Long dock_id : dock_id_list) {
			
			DockingStation.waitForIdToShowUpOnBusStatic(dock_id,
					DockingStation.DEFAULT_DEVICE_BUS_RESET_TIMEOUT);
			
			int idx = DockingStation.getIndexBySerialNumberStatic(dock_id);

			DockingStation ds = DockingStation.openByIndex(idx);

			if (ds == null) {
				System.out.println("Unable to open dock ID number " + dock_id);
				error_list.add("Unable to open dock ID number " + dock_id);
				continue;
			}
			
			try {
				ds.systemCheck(info_list, error_list);
			} finally {
				ds.close();
			}
		}

		int num_aps = AP.getNumAPsAttached();
		for (int i = 0; i < num_aps; i++) {
			AP ap = AP.openAPByIndex(i);
			try {
				ap.systemCheck(info_list, error_list);
			} finally {
				ap.close();
			}
		}
	}
}
