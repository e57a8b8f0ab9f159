package com.zalrito;

import com.zalrito.swig.APDMErrorHandlingBehavior;
import com.zalrito.swig.APDM_Status;
import com.zalrito.swig.APDM_Status_Severity;
import com.zalrito.swig.SWIGTYPE_p_void;
import com.zalrito.swig.apdm;
import com.zalrito.swig.apdm_device_info_t;
import com.zalrito.swig.apdm_external_sync_data_t;
import com.zalrito.swig.apdm_logging_level_t;
import com.zalrito.swig.apdm_record_t;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Context contains most high-level code for controlling access to the access points
 * and Opal devices and for downloading records.
 */
public class Context
{
    /**
     * Static although the handle is per instance; only one instance exists through getInstance, so
     * this tracks that single context.
     */
    static private boolean opened = false; // false indicates connection closed, true indicates connection opened

    static
    {
        try
        {
            System.loadLibrary("apdm");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private Context()
    {
        // The native context is allocated once per instance and never freed in this class.
        _handle = apdm.apdm_ctx_allocate_new_context();
    }

    static Context _singleton = null;

    /**
     * Synchronized so concurrent first calls cannot allocate two native contexts.
     */
    static public synchronized Context getInstance()
    {
        if (_singleton == null)
        {
            _singleton = new Context();
        }

        return _singleton;
    }

    /**
     * Opens all attached access points, unless they are already opened.
     */
    public synchronized void open() throws APDMAPOpenException
    {
        // Repeated open calls are no-ops until close resets the flag.
        if (!opened)
        {
            int r = apdm.apdm_open_all_access_points(_handle);
            if (r != 0)
            {
                throw new APDMAPOpenException();
            }

            opened = true;
        }
    }

    /**
     * Synchronizes the record head list.
     * @deprecated
     */
    @Deprecated
    public synchronized void syncRecordHeadList() throws APDMException
    {
        int r = apdm.apdm_sync_record_list_head(_handle);
        if (r == APDM_Status.APDM_UNABLE_TO_SYNC_RECORD_HEAD_LIST_ERROR.swigValue())
        {
            throw new APDMUnableToSyncException();
        }
        else if (r != 0)
        {
            throw new APDMException("error syncing record head list", r);
        }
    }

    /**
     * Sets the default error handling behavior.
     */
    public synchronized void setErrorHandlingMode(APDMErrorHandlingBehavior e)
            throws APDMException
    {
        APDM_Status r = apdm.apdm_ctx_set_error_handling_mode(_handle, e);
        // This native call returns a status enum, not an int, so it is compared through swigValue.
        if (r.swigValue() != 0)
        {
            throw new APDMException("error setting handling mode", r.swigValue());
        }
    }

    static public synchronized void haltAllAttachedDevices() throws APDMException
    {
        int r = apdm.apdm_halt_all_attached_sensors();
        if (r != 0)
        {
            throw new APDMException("error halting devices", r);
        }
    }

    static public synchronized void setFifoDirectory(String fifoDirectory)
            throws APDMException
    {
        int r = apdm.apdm_ctx_set_correlation_fifo_temp_directory(fifoDirectory);
        if (r != 0)
        {
            throw new APDMException("error setting fifo directory", r);
        }
    }

    /** 
     * Auto-configures all devices and the access point on the given wireless channel.
     * @deprecated
     */
    @Deprecated
    public synchronized void autoConfigureDevicesAndAccessPoint(int channelNumber)
            throws APDMException
    {
        int r = apdm.apdm_autoconfigure_devices_and_accesspoint(_handle,
                (short) channelNumber);
        if (r != 0)
        {
            throw new APDMException("error auto configuring devices for wireless streaming", r);
        }
    }
    
    /** 
     * Auto-configures all devices and the access point on the given wireless channel,
     * optionally enabling and erasing the SD card.
     * @deprecated
     */
    @Deprecated
    public synchronized void autoConfigureDevicesAndAccessPoint3(int channelNumber, boolean enable_sd_card, boolean erase_sd_card)
            throws APDMException
    {
        int r = apdm.apdm_autoconfigure_devices_and_accesspoint3(_handle,
                (short) channelNumber, enable_sd_card, erase_sd_card);
        if (r != 0)
        {
            throw new APDMException("error auto configuring devices for wireless streaming", r);
        }
    }
    
    public synchronized void autoConfigureDevicesAndAccessPointWireless(int channelNumber) 
    throws APDMException {
	int r = apdm.apdm_autoconfigure_devices_and_accesspoint_wireless(_handle,
		(short) channelNumber);
	if (r != 0)
	{
	    throw new APDMException("error auto configuring devices for wireless streaming", r);
	}
    }

    public synchronized void autoConfigureMeshSync(short wirelessChannelNumber, boolean enable_sd_card, boolean erase_sd_card, boolean accel_full_scale_mode, boolean enable_accel, boolean enable_gyro, boolean enable_mag) 
    throws APDMException
    {
	int r = apdm.apdm_autoconfigure_mesh_sync(_handle,
		wirelessChannelNumber, enable_sd_card, erase_sd_card, accel_full_scale_mode, enable_accel, enable_gyro, enable_mag);
	if (r != 0)
	{
	    throw new APDMException("error auto configuring devices for mesh sync", r);
	}
    }


    /**
     * Close all connections to the Access Points and Opals
     */
    public synchronized void close() throws APDMException
    {
        // Does nothing if never opened; the flag is cleared only when disconnect succeeds, so a
        // failed close can be retried.
        if (opened)
        {
            int r = apdm.apdm_ctx_disconnect(_handle);
            if (r != 0)
            {
                throw new APDMException("error closing devices", r);
            }

            opened = false;
        }
    }

    /**
     * Fetches the next record list from the access points.
     * Throws APDMNoMoreDataException when there is no more data.
     * @deprecated
     */
    @Deprecated
    public synchronized void getNextAccessPointRecordList() throws APDMException
    {
        int r = apdm.apdm_get_next_access_point_record_list(_handle);
        if (r == APDM_Status.APDM_NO_MORE_DATA.swigValue())
        {
            throw new APDMNoMoreDataException();
        }
        else if (r != 0)
        {
            throw new APDMException(r);
        }
    }

    /**
     * Extracts the next record from all configured sensors. Sensors whose record
     * cannot be extracted are skipped.
     * @deprecated  use getNextRecord instead
     */
    @Deprecated
    public synchronized List<RecordRaw> getNextRecordList() throws APDMException
    {
        LinkedList<RecordRaw> ret = new LinkedList<RecordRaw>();
        // The status of this fetch is ignored, so a failure still goes on to extract from every
        // configured device.
        apdm.apdm_get_next_access_point_record_list(_handle);
        long num_device = getNumberOfConfiguredDevices();
        for (int i = 0; i < num_device; ++i)
        {
            long id = getDeviceIdByIndex(i);
            try
            {
                RecordRaw r = extractDataByDeviceId(id);
                ret.add(r);
            }
            catch (APDMException ex)
            {
            }
        }
        return ret;
    }


    /**
     * Downloads next Opal record from AP into memory.
     * @return RecordRaw returns a record from one Opal. If there are no more records it will throw an exception.
     */
    public synchronized RecordRaw getNextRecord() throws APDMException,
            APDMNoMoreDataException
    {
        apdm_record_t rec = new apdm_record_t();
        // APDM_NO_MORE_DATA is reported as its own exception type so callers can end a download
        // loop on it.
        int r = apdm.apdm_ctx_get_next_record(_handle, rec);
        if (r == APDM_Status.APDM_NO_MORE_DATA.swigValue())
        {
            throw new APDMNoMoreDataException();
        }
        else if (r != 0)
        {
            throw new APDMException(r);
        }
        return new RecordRaw(rec);
    }

    /**
     * <p>
     * Retrieves information about an attached or detatched sensor.
     */
    public synchronized apdm_device_info_t getDeviceInfo(long device_id)
            throws APDMException
    {
        apdm_device_info_t info = new apdm_device_info_t();
        int r = apdm.apdm_ctx_get_device_info(_handle, device_id, info);
        if (r != 0)
        {
            throw new APDMException("error getting device info from context", r);
        }
        return info;
    }

    /**
     * Returns how many Opal sensors are paired to the Access Point.
     */
    public synchronized long getNumberOfConfiguredDevices() throws APDMException
    {
        // A negative value is an error status from the native library, not a count.
        long r = apdm.apdm_get_expected_number_of_sensors(_handle);
        if (r < 0)
        {
            throw new APDMException(r);
        }
        return r;
    }

    /**
     * Returns the list of device ID numbers of the configured sensors.
     */
    public synchronized List<Long> getModuleIdList() throws APDMException
    {
        List<Long> moduleIdList = new ArrayList<Long>();
        // The device count is queried again on every loop pass, costing one native call per index.
        for (int i = 0; i < getNumberOfConfiguredDevices(); i++)
        {
            long deviceId = getDeviceIdByIndex(i);
            moduleIdList.add(deviceId);
        }

        return moduleIdList;
    }

    /**
     * Returns an array of Strings referring to case ID for Opal sensors.
     */
    public synchronized List<String> getCaseIdList() throws APDMException
    {
        List<String> caseIdList = new ArrayList<String>();
        for (int i = 0; i < getNumberOfConfiguredDevices(); i++)
        {
            long deviceId = getDeviceIdByIndex(i);
            apdm_device_info_t info = getDeviceInfo(deviceId);
            caseIdList.add(info.getCase_id());
        }

        return caseIdList;
    }

    /**
     * Returns an array of Strings referring to user-assigned labels for Opal sensors.
     */
    public synchronized List<String> getLabelList() throws APDMException
    {
        List<String> labelList = new ArrayList<String>();
        for (int i = 0; i < getNumberOfConfiguredDevices(); i++)
        {
            long deviceId = getDeviceIdByIndex(i);
            apdm_device_info_t info = getDeviceInfo(deviceId);
            labelList.add(info.getDevice_label());
        }

        return labelList;
    }

    /**
     * Returns the Opal sensor ID for the given 0-based index.
     */
    @Deprecated
    public synchronized long getDeviceIdByIndex(int index) throws APDMException
    {
        // Negative results are error codes; valid IDs are non-negative.
        long r = apdm.apdm_get_device_id_by_index(_handle, index);
        if (r < 0)
        {
            throw new APDMException(r);
        }
        return r;
    }

    /**
     * Extracts the record for the given device ID.
     * @deprecated Use getNextRecord instead. 
     */
    @Deprecated
    public synchronized RecordRaw extractDataByDeviceId(long deviceId) throws APDMException
    {
        apdm_record_t rec = new apdm_record_t();
        int r = apdm.apdm_extract_data_by_device_id(_handle, deviceId, rec);
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return new RecordRaw(rec);
    }

    /**
     * Estimates the current time as an access point sync value.
     */
    public synchronized BigInteger estimateNowSyncValue() throws APDMException
    {
        // No error check is made; whatever the native call returns is passed through.
        return apdm.apdm_estimate_now_sync_value(_handle);
    }

    /**
     * Converts an access point sync value to epoch milliseconds.
     */
    static public synchronized BigInteger epochAccessPointToEpochMillisecond(BigInteger sync_value)
    {
        return apdm.apdm_epoch_access_point_to_epoch_millisecond(sync_value);
    }

    /**
     * Transforms an epoch second value to an epoch ticks value.
     */
    static public synchronized BigInteger epochSecondToEpochAccessPoint(BigInteger epochSecond)
    {
        return apdm.apdm_epoch_second_to_epoch_access_point(epochSecond);
    }

    /**
     * Converts an access point sync value to epoch milliseconds.
     */
    public synchronized BigInteger epochAccessPointToEpochMillisecond_nonStatic(BigInteger sync_value)
    {
        return apdm.apdm_epoch_access_point_to_epoch_millisecond(sync_value);
    }

    /**
     * Get the error severity for the corresponding status code.
     */

    protected synchronized APDM_Status_Severity getStatusSeverity(APDM_Status status)
    {
        return apdm.apdm_error_severity(status.swigValue());
    }

    public synchronized int setMaxLatency(int max_latency_seconds)
    {
        return apdm.apdm_set_max_sample_delay_seconds(_handle, max_latency_seconds);
    }

    /**
     * Converts a zero-terminated byte array to a string.
     */
    static public synchronized String convertByteBuffToString(byte[] arr)
    {
        String ret = "";
        for (int i = 0; i < arr.length; ++i)
        {
            // Stops at the first zero byte, or at the array end if there is none; each byte
            // becomes the one char of the same value, 0 to 255.
            if (arr[i] == 0)
            {
                break;
            }
            ret += (char) (arr[i] & 0xFF);
        }
        return ret;
    }

    /**
     * Read a synchronization signal event frame from an external device.
     * returns null when there are no more sync events.
     * @deprecated
     */
    @Deprecated
    public synchronized apdm_external_sync_data_t getSynchronizationEvent() throws APDMException
    {
        apdm_external_sync_data_t syncData = new apdm_external_sync_data_t();
        int r = apdm.apdm_get_next_synchronization_event(_handle, syncData);
        if (r == APDM_Status.APDM_OK.swigValue())
        {
            return syncData;
        }
        else if (r == APDM_Status.APDM_NO_MORE_DATA.swigValue())
        {
            return null;
        }
        else
        {
            throw new APDMException(r);
        }
    }

    /**purges synchronization events
     * @deprecated 
     */
    @Deprecated
    public synchronized void purgeSynchronizationEvents() throws APDMException
    {
        // Reads and discards events until the native library reports no more data; any other error
        // status ends the loop by throwing.
        while (true)
        {
            if (this.getSynchronizationEvent()==null)
            {
                break;
            }
         }
     }
    
    /**
     * Sets the logging level.
     */
    static public synchronized int setLoggingLevel(apdm_logging_level_t loggingLevel) throws APDMException
    {
        // The returned value is always 0, since any nonzero result is thrown.
        int r = apdm.set_apdm_log_level(loggingLevel.swigValue());
        if (r != 0)
        {
            throw new APDMException(r);
        }
        return r;
    }

    /**
     * @deprecated 
     */
    @Deprecated
    public synchronized long getNumRecordedSampleLists() throws APDMException
    {
        long r = apdm.apdm_get_num_sample_lists_collected(_handle);
        if (r < 0)
        {
            throw new APDMException(r);
        }
        return r;

    }

    /**
     * @deprecated 
     */
    @Deprecated
    public synchronized long getNumOmittedSampleLists() throws APDMException
    {
        // These omitted-sample counters return the native value without any check for error codes.
        return apdm.apdm_get_num_omited_sample_sets(_handle);
    }

    /**
     * @deprecated 
     */
    @Deprecated
    public synchronized long getNumOmittedSamples() throws APDMException
    {
        return apdm.apdm_get_num_omited_samples(_handle);
    }
    
    /**
     * @deprecated 
     */
    @Deprecated
    public synchronized long getTotalNumOmittedSamples() throws APDMException
    {
        return apdm.apdm_get_total_omitted_samples(_handle);
    }

    /**
     * @deprecated 
     */    
    @Deprecated
    public synchronized void getAPDebugInfo() throws APDMException
    {
        long r = apdm.apdm_get_all_ap_debug_info(_handle);
        if (r != 0)
        {
            throw new APDMException(r);
        }
    }

    private SWIGTYPE_p_void _handle = null;
}
