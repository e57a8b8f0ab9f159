/*
 * Updates the firmware of a range of attached docks. All arguments are optional: firmware file (it
 * must exist), first dock index, last dock index, and a fourth argument of any value, which limits
 * the update to docks whose firmware is not a supported version. Serial numbers of the chosen
 * docks are collected first. For each serial the attached docks are listed again, and the matching
 * dock is opened, updated, closed and followed by an eight-second pause. A serial that is no
 * longer attached is skipped without a message.
 */
package com.zalrito.util;

import com.zalrito.DockingStation;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

public class TestDSFirmwareUpdate {

	public static void main(String[] args) throws Exception {
		File firmware = new File("../../../../device_firmware/dockingstation/dockstation.cksumed.crc32.bin");
		
		int num_docks = DockingStation.getNumAttached();
		int i = 0;
		int end_dock = 99999;
		
		if (args.length > 0) {
			firmware = new File(args[0]);
			if (!firmware.exists()) {
				
				throw new FileNotFoundException(firmware.toString());
			}
		}
		if (args.length > 1) {
			i = Integer.parseInt(args[1]);
		}
		if (args.length > 2) {
			end_dock = Integer.parseInt(args[2]);
		}
		boolean old_only = false;
		if (args.length > 3) {
			old_only = true;
		}

		System.out.println("There are " + num_docks + " docks to update...");
		
		// Docks are kept by serial number, and the second loop re-reads the dock count and indexes
		// for each serial, so each dock is found at whatever index it has when its turn comes.
		Vector<Long> dock_id_list = new Vector<Long>();
		for ( ; i < num_docks; i++) {
			// end_dock is inclusive: with index arguments 2 and 4, indexes 2, 3 and 4 are taken.
			if (i > end_dock) {
				break;
			}
			long ser_num = DockingStation.getSerialNumberByIndexStatic(i);
			System.out.println("Serial number of dock index " + i + " is " + ser_num);
			dock_id_list.add(ser_num);
		}
				
		for (i = 0; i < dock_id_list.size(); i++) {
			
			long ser_num_to_update = dock_id_list.elementAt(i);
			num_docks = DockingStation.getNumAttached();
			
			for (int j = 0; j < num_docks; j++) {
				long ser_num = DockingStation.getSerialNumberByIndexStatic(j);
				if (ser_num == ser_num_to_update) {
					System.out.println("============================================================================");
					System.out.println("============================================================================");
					System.out.println("============================================================================");

					System.out.println("Updating dock index " + j + " serial number " + ser_num_to_update);
					DockingStation ds = DockingStation.openByIndex(j);
					boolean update_firmware = true;
					if (old_only) {
						if (ds.verifySupportedVersion()) {
							System.out.println("Firmware on dock " + j + " IS a supported version, not updating");
							update_firmware = false;
						} else {
							System.out.println("Firmware on dock " + j + " is not a supported version, updating");
						}
					} else {
						System.out.println("In update all docks mode");
					}
					
					if (update_firmware) {
						ds.updateFirmware(firmware);
					}
					ds.close();
					
					if (update_firmware) {
						Thread.sleep(8000);
					}
					break;
				}
			}
		} 
	}
}
