/*
 * Controls one APDM access point through a native handle from the "apdm" library. openAPByIndex
 * allocates the handle and connects; the query methods fill a one-element array or byte buffer
 * through a native call and turn a failing status into APDMException; close disconnects and frees
 * the handle. All instance methods share _handle and _index. reconnect stores _index so that
 * flashProgramAccessPointID, updateFirmware and systemCheck can reconnect after resetting the
 * device between bootloader and firmware modes. Flashing and firmware update run in bootloader
 * mode and send text commands whose reply must start with "OK".
 */
package com.zalrito;

import com.zalrito.swig.APDM_Status;
import com.zalrito.swig.SWIGTYPE_p_void;
import com.zalrito.swig.apdm;

import java.io.File;
import java.util.List;

import javax.swing.JLabel;

/**
 * AP class contains APDM Access Point specific code such as the ability to
 * query the serial number, or set the AP ID.
 */
public class AP
{
    /**
     * Timeout passed to every send_accesspoint_cmd call made inside this class.
     */
    private static final int _defaultTimeout = 5000; //milliseconds    

    static
    {
        try
        {
            // Loads the native library once, when the class initializes, before any apdm call can
            // run.
            System.loadLibrary("apdm");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of APs currently attached to the system.
     */
    static public int getNumAPsAttached() throws APDMException
    {
        long[] dest =
        { 0 };
        // Only a negative return counts as failure; the count itself arrives in dest[0].
        int r = apdm.apdm_ap_get_num_access_points_on_host1(dest);
        if (r < 0)
        {
            throw new APDMException(r);
        }
        return (int) dest[0];
    }

    public String getVersion() throws APDMException
    {
        // The native call fills the buffer, and convertByteBuffToString keeps only the bytes
        // before the first zero.
        byte[] dest = new byte[1024];
        int r = apdm.apdm_ap_get_version_string(_handle, dest, dest.length);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return Context.convertByteBuffToString(dest);
    }

    public long getAPID() throws APDMException
    {
        long[] return_value =
        { 0 };
        int r = apdm.apdm_ap_get_id(_handle, return_value);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return return_value[0];
    }

    public long getUSBProtocolSubVersion() throws APDMException
    {
        long[] return_value =
        { 0 };
        int r = apdm.apdm_ap_get_protocol_subversion(_handle, return_value);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return return_value[0];
    }

    /**
     * Returns the case ID string associated with the AP.
     *
     */
    public String getCaseId() throws APDMException
    {
        // After trim, an all-zero or blank buffer gives an empty string, which systemCheck reports
        // as an unset case ID.
        byte[] buff = new byte[17];
        int r = apdm.apdm_ap_get_case_id(_handle, buff, buff.length);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return new String(buff).trim();
    }

    /**
     * Returns true if the current AP information strucutre supports the 
     * version of firmware running on the AP.  Returns false otherwise.
     *
     */
    public boolean verifySupportedVersion() throws APDMException
    {
        int r = apdm.apdm_ap_verify_supported_version(_handle);
        // Three outcomes: unsupported firmware gives false, OK gives true, and any other status
        // becomes an exception.
        if (r == APDM_Status.APDM_UNSUPPORTED_AP_FIRMWARE_VERSION.swigValue())
        {
            return false;
        }
        if (r == APDM_Status.APDM_OK.swigValue())
        {
            return true;
        }
        throw new APDMException(r);
    }

    public String getBoardVersion() throws APDMException
    {
        byte[] dest = new byte[1024];
        int r = apdm.apdm_ap_get_board_version_string(_handle, dest, dest.length);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return Context.convertByteBuffToString(dest);
    }

    /**
     * Private, so instances come only from openAPByIndex, which supplies an already allocated
     * handle.
     */
    private AP(SWIGTYPE_p_void handle)
    {
        _handle = handle;
    }

    /**
     * Close the AP that is currently opened by the AP object.
     */
    public void close() throws APDMException
    {
        // Disconnect comes before freeing; if it fails, the handle is neither freed nor cleared.
        int r = apdm.apdm_ap_disconnect(_handle);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        r = apdm.apdm_free_ap_handle(_handle);
        if (r != 0)
        {
            throw new APDMAPOpenException();
        }
        _handle = null;
    }

    /**
     * Open an Access Point specified by index.  0-based index that indicates
     * which AP device to open if more than one AP is attached to the system.
     */
    static public AP openAPByIndex(int index) throws APDMException
    {
        SWIGTYPE_p_void handle = apdm.apdm_allocate_ap_handle();
        // A zero native pointer means the allocation failed, so no AP object is built.
        if (SWIGTYPE_p_void.getCPtr(handle) == 0)
        {
            throw new APDMException("Could not allocate AP handle");
        }
        AP ap = new AP(handle);
        // If connecting fails here the allocated handle is freed before the exception goes on.
        try
        {
            ap.reconnect(index);
        }
        catch (APDMException ex)
        {
            apdm.apdm_free_ap_handle(handle);
            throw ex;
        }
        return ap;
    }

    public void reconnect(int index) throws APDMException
    {
        // The index is stored before connecting, even if the connect then fails, so later
        // reconnect(_index) calls reuse the latest index. The native error code is dropped in
        // favour of a fixed message.
        _index = index;
        int r = apdm.apdm_ap_connect(_handle, index);
        if (r != 0)
        {
            throw new APDMException("Unable to connect to the access point.");
        }
    }

    public final void flashProgramAccessPointID(int ap_id) throws APDMException
    {
        APDM_Status currentMode = getMode();
        System.out.println("Current mode is " + currentMode);
        // A reset drops the link, so reconnect must follow it before any command is sent; the mode
        // is not checked again afterwards.
        if (currentMode != APDM_Status.APDM_BOOTLOADER)
        {
            System.out.println("Resetting into bootloader...");
            reset_into_bootloader();
            reconnect(_index);
        }
        // Builds a two-line command; for example, ap_id 42 gives "set device info\n42\n". One
        // reply line is read.
        String cmd = "set device info\n" + ap_id + "\n";
        System.out.println("Sending command '" + cmd + "'");
        String results = send_accesspoint_cmd(cmd, 1, _defaultTimeout);
        System.out.println("Response from AP is '" + results + "'");
        if (!results.startsWith("OK"))
        {
            throw new APDMException("Unable to set AP ID...");
        }
    }

    public void updateFirmware(File firmwareImage) throws APDMException, java.io.FileNotFoundException,
	    java.io.IOException
    {
	updateFirmware(firmwareImage, null, null);
    }


    public void updateFirmware(File firmwareImage, 
	    JLabel jlabelCallback, FirmwareUpdateListener fwu_listener) throws APDMException, 
	    java.io.FileNotFoundException, java.io.IOException
    {
	APDM_Status currentMode = getMode();
	System.out.println("Current mode is " + currentMode);
	if (currentMode != APDM_Status.APDM_BOOTLOADER)
        {
	    System.out.println("Resetting into bootloader...");
	    reset_into_bootloader();
	    reconnect(_index);
	}
	String results = send_accesspoint_cmd("erasefirmware\n", 1, _defaultTimeout);
	if (!results.startsWith("OK"))
	{
	    throw new APDMException("Unable to erase firmware, response was '" + results + "'");
	}
	java.io.FileInputStream fis = new java.io.FileInputStream(firmwareImage);
	try
	{
	    int chunkSize = 512;
	    // Firmware is 64K
	    int totalBytes = 65536;
	    // Adds 20% headroom so the validate (0.9) and reset (1.0) events fit after writing; 65536
	    // + 13107.2 truncates to 78643.
	    int totalProgress = (int) (totalBytes + totalBytes * 0.2);
	    int currentProgress = 0;
	    boolean eof = false;
	    int currentOffset = 0;
	    // The loop ends after a chunk that hit end of file, whose missing bytes are sent as zeros, or
	    // when the next chunk would start at the end of the file, so no chunk lies wholly past it.
	    while (eof == false && currentOffset < firmwareImage.length())
	    {
		if (jlabelCallback != null)
		{
		    // Shows the offset of the chunk about to be sent, not the bytes confirmed so far.
		    jlabelCallback.setText(currentOffset + " bytes");
		}
		if (fwu_listener != null)
		{
		    // Callback to an listener to indicate progress
		    fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this,
				    "Writing offset at " + currentOffset + " bytes", 0.0,
				    (double) currentProgress / totalProgress));

		    // Update current progress
		    currentProgress += chunkSize;
		}
		String payload = "loadfirmware\n";
		// Payload layout: "loadfirmware\n", the decimal offset, a line of 1024 hex digits for 512
		// bytes, then a newline.
		payload = payload + currentOffset + "\n";
		for (int i = 0; i < chunkSize; i++)
		{
		    int nextByte = fis.read();
		    // After end of file each further read also returns -1, so the rest of the chunk is
		    // filled with zero bytes. A 1000-byte file sends a full chunk at 0, then 488 real
		    // bytes plus 24 zeros at 512.
		    if (nextByte < 0)
		    {
			payload = payload + "00";
			eof = true;
		    }
		    else
		    {
			// Pads to two lowercase hex digits: 10 becomes "0a" and 200 becomes "c8".
			if (nextByte <= 15)
			{
			    payload = payload + "0";
			}
			payload = payload + Integer.toHexString(nextByte);
		    }
		}
		payload = payload + "\n";
		System.out.println("Sending payload " + payload);
		results = send_accesspoint_cmd(payload, 1, _defaultTimeout);
		if (!results.startsWith("OK"))
		{
		    throw new APDMException("Unable to write firmware...");
		}
		// The offset always grows by a full chunk, matching the padded length just sent.
		currentOffset += chunkSize;
	    }
	}
	finally
	{
	    // Closes the image even when a chunk write throws.
	    fis.close();
	}
	System.out.println("Validating firmware...");
	if (fwu_listener != null)
	{
	    fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this,
			    "Validating Firmware", 0.0, 0.9));
	}
	// Validation runs only after every chunk was acknowledged.
	results = send_accesspoint_cmd("validatefirmware\n", 1, _defaultTimeout);
	if (!results.startsWith("OK"))
	{
	    throw new APDMException("Unable to validate firmware");
	}

	// Reset the access point 
	reset_into_firmware();
	System.out.println("Reseting into firmware...");
	if (fwu_listener != null)
	{
	    fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this,
			    "Reseting into firmware...", 0.0, 1.0));
	}

	// Reestablish the communication link
	reconnect(_index);
    }

    public String send_accesspoint_cmd(String cmdToSend, int numLinesToRead, int timeoutMiliseconds)
	    throws APDMException
    {
	byte[] outputBuffer = new byte[8192];
	// Sends the text command and waits up to the timeout for the given number of reply lines. The
	// reply is cut at its first zero byte, so it holds at most 8192 characters.
	int r = apdm.apdm_send_accesspoint_cmd(_handle, cmdToSend, outputBuffer, outputBuffer.length,
		numLinesToRead, timeoutMiliseconds);
	if (r != 0)
	{
	    throw new APDMException(r);
	}
	return Context.convertByteBuffToString(outputBuffer);
    }

    private void reset_into_bootloader() throws APDMException
    {
	// Drops the link; every caller here reconnects afterwards.
	int r = apdm.apdm_ap_reset_into_bootloader(_handle);
	if (r != 0)
	{
	    throw new APDMException(r);
	}
    }

    private void reset_into_firmware() throws APDMException
    {
	int r = apdm.apdm_ap_reset_into_firmware(_handle);
	if (r != 0)
	{
	    throw new APDMException(r);
	}
    }

    public APDM_Status getMode() throws APDMException
    {
	// The native call returns the mode as a status code. Only FIRMWARE and BOOTLOADER are
	// accepted, and any other value becomes the exception's code.
	int mode = apdm.apdm_get_accesspoint_mode(_handle);
	if (mode == APDM_Status.APDM_FIRMWARE.swigValue())
	{
	    return APDM_Status.APDM_FIRMWARE;
	}
	else if (mode == APDM_Status.APDM_BOOTLOADER.swigValue())
	{
	    return APDM_Status.APDM_BOOTLOADER;
	}
	else
	{
	    throw new APDMException(mode);
	}
    }

    public void systemCheck(List<String> info_list, List<String> error_list) throws APDMException
    {
	// Problems are appended to error_list instead of being thrown; exceptions come only from
	// failed device calls.
	long ap_id = getAPID();

	// ID 0, or any value at or above 0xffff (65535), counts as unset.
	if ((ap_id == 0) || (ap_id >= 0xffff))
	{
	    error_list.add("AP id is not set, current value is " + ap_id);
	}

	if (verifySupportedVersion() != true)
	{
	    error_list.add("Unsupported firmware version on AP, ap ID = " + ap_id);
	}

	String case_id = getCaseId();
	if (case_id.length() == 0)
	{
	    error_list.add("Case id on AP " + ap_id + " is not set");
	}

	// The same minimum is checked twice: first on the running firmware, then in the bootloader.
	long min_protocol_sub_version = 6;
	long protocol_subversion = this.getUSBProtocolSubVersion();
	if (protocol_subversion < min_protocol_sub_version)
	{
	    error_list.add("Protocol subversion on AP firmware is less then "
		    + min_protocol_sub_version + ", current is " + protocol_subversion + " AP ID = "
		    + ap_id);
	}

	// If a call throws between this reset and the final reset below, the device is left in
	// bootloader mode.
	this.reset_into_bootloader();
	// Reestablish the communication link
	this.reconnect(_index);
	protocol_subversion = this.getUSBProtocolSubVersion();
	if (protocol_subversion < min_protocol_sub_version)
	{
	    error_list.add("Protocol subversion on AP bootloader is less then "
		    + min_protocol_sub_version + ", current is " + protocol_subversion + " AP ID = "
		    + ap_id);
	}
	this.reset_into_firmware();
	// Reestablish the communication link
	this.reconnect(_index);
    }

    /**
     * Null until the constructor runs; close sets it back to null.
     */
    private SWIGTYPE_p_void _handle = null;
    /**
     * Index most recently passed to reconnect, reused after every reset.
     */
    private int _index = 0;
}
