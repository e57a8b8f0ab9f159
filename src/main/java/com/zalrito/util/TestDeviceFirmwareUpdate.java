/*
 * Updates the firmware of the device in every attached dock from a hex file named by the only
 * argument, printing each progress report. The class is its own progress listener: the event
 * overload unpacks the event into source, message, sub-progress and overall progress and prints
 * them. Docks are handled from the highest index down. Any exception stops the loop, and its stack
 * trace is printed.
 */
package com.zalrito.util;

import com.zalrito.DockingStation;
import com.zalrito.FirmwareUpdateEvent;
import com.zalrito.FirmwareUpdateListener;

public class TestDeviceFirmwareUpdate implements FirmwareUpdateListener {
	public TestDeviceFirmwareUpdate() {

	}

	public void firmwareUpdateProgress(FirmwareUpdateEvent event) {
		firmwareUpdateProgress(event.getSource(), event.getMessage(), event.getSubProgress(), event.getOverallProgress());
	}

	public void firmwareUpdateProgress(Object source, String message, double sub_progress, double overall_progress) {
		System.out.println("\nPROGRESS: " + source.toString() + " " + message + " " + sub_progress + " " + overall_progress);
	}

	public static void main(String[] args) throws Exception {
		try {
			TestDeviceFirmwareUpdate tdfu = new TestDeviceFirmwareUpdate();

			if (args.length != 1) {
				System.out.println("usage: <hex file>");
				return;
			}
			System.out.println(args[0]);

			int num_docks = DockingStation.getNumAttached();
			for (int i = num_docks - 1; i >= 0; i--) {

				// open the docking station
				DockingStation d = DockingStation.openByIndex(i);

				// update the firmware
				d.attachedDevice.updateFirmware(args[0], tdfu);

				// close the docking station
				d.close();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
