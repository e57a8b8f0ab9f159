/*
 * Wraps the native apdm library to find, open and query APDM docking stations over USB. Static
 * helpers work by bus index: they count attached docks, open each one by index, query it and close
 * it in a finally block, so callers get plain lists or indexes back. An open DockingStation keeps
 * the native handle and index in the USBDevice base, and its protected methods fill that base's
 * hooks, which drive mode resets and firmware updates. After any reset, callers wait for the
 * serial number to reappear, look up its new index and reconnect the handle before issuing further
 * commands.
 */
package com.zalrito;

import com.zalrito.swig.APDM_Status;
import com.zalrito.swig.SWIGTYPE_p_void;
import com.zalrito.swig.apdm;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Driver to communicate with an APDM DockingStation.
 */
public class DockingStation extends USBDevice
{
  /**
   * Built in the constructor over the same native handle as this station, so monitor commands go
   * through the dock's open connection.
   */
  public Device  attachedDevice  = null;

  /**
   * Loads the native library when the class is initialised, before any apdm call in this class
   * runs.
   */
  static
  {
    try
    {
      System.loadLibrary("apdm");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Only reached through openByIndex, which has already checked that the handle is non-null.
   */
  private DockingStation(SWIGTYPE_p_void handle,int index)
  {
    super(handle,index);
    attachedDevice = new Device(handle);
  }

  /**
   * Get the integer serial number of any attached dockingstation by index. 
   * @param index
   * @return serial number
   * @throws APDMException
   */
  public static long getSerialNumberByIndexStatic(int index) throws APDMException
  {
    // One-element array used as an out-parameter that the native call fills; a nonzero status
    // becomes an APDMException.
    long[] arr = new long[1];
    final int r = apdm.apdm_ds_get_serial_number_by_index(index, arr);
    if(r != 0) { throw new APDMException(r); }
    return arr[0];
  }

  public long getSerialNumber() throws APDMException
  {
    return getSerialNumber(this._handle);
  }

  protected long getSerialNumber(SWIGTYPE_p_void handle) throws APDMException
  {
    long[] arr = new long[1];
    final int r = apdm.apdm_ds_get_serial(handle, arr);
    if(r != 0) { throw new APDMException(r); }
    return arr[0];
  }

  /**
   * Get an docking stations's index by serial number. 
   * @return index.
   */
  public static int getIndexBySerialNumberStatic(long serial_number) throws APDMException
  {
    long[] arr = new long[1];
    final int r = apdm.apdm_ds_get_index_by_serial_number(serial_number, arr);
    if(r != 0) { throw new APDMException(r); }
    // The native index comes back as a long and is narrowed to int.
    return (int)arr[0];
  }

  /**
   * Wait until an Dock id shows up on the USB bus again in normal mode
   *
   * @param serial_number
   *          - The sensors serial number
   *
   * @param timeout_ms
   *          - Max number of milliseconds to wait
   * @return True once the ID has been found
   *
   * @throws APDMException if the ID does not show up within the timeout
   * @throws InterruptedException
   */
  public static final boolean waitForIdToShowUpOnBusStatic(long serial_number,long timeout_ms) throws APDMException,InterruptedException
  {
    // Each pass that misses the device sleeps 3000 ms, and the loop repeats while the elapsed time
    // is at most timeout_ms. With 15000 ms that gives about five or six lookups. A found device
    // still waits another 3000 ms before returning true.
    final long start_time = System.currentTimeMillis();
    long now_time = 0;

    do
    {
      try
      {
        final int idx = getIndexBySerialNumberStatic(serial_number);
        if(idx >= 0)
        {
          Thread.sleep(3000);
          return true;
        }
      }
      catch(APDMException ex)
      {
        // Only "not found" and "not supported" count as the device being absent; any other status
        // ends the wait at once.
        if(ex.code != APDM_Status.APDM_DEVICE_NOT_FOUND.swigValue() &&
           ex.code != APDM_Status.APDM_LIBUSB_ERROR_NOT_SUPPORTED.swigValue()) throw ex;

      }

      Thread.sleep(3000);
      System.out.println("Waiting for device with id " + serial_number + " to show up on USB bus...");
      now_time = System.currentTimeMillis();
    }
    while(now_time <= start_time + timeout_ms);

    throw new APDMException("ERROR: Device id " + serial_number + " did not show back up on USB bus after " + timeout_ms + " milliseconds");
  }

  public long getDockedModuleId() throws APDMException
  {
    long[] dest = new long[1];
    int r = apdm.apdm_ds_get_docked_module_id(_handle, dest);
    if(r != 0) { throw new APDMException(r); }
    return dest[0];
  }

  /**
   * Delegates to the static lookup so that USBDevice's wait and reconnect logic can resolve
   * indexes through this instance.
   */
  public int getIndexBySerialNumber(long serial_number) throws APDMException
  {
    return getIndexBySerialNumberStatic(serial_number);
  }

  public static List<Long> getDockIdList() throws APDMException
  {
    // Entries follow bus index order, so position i holds the serial of dock i.
    final List<Long> ret = new Vector<Long>();
    final int numAttached = getNumAttached();
    for(int i=0;i<numAttached;i++)
    {
      final long serial_number = getSerialNumberByIndexStatic(i);
      ret.add(serial_number);
    }

    return ret;
  }

  public static int getIndexByDeviceId(long deviceId)
    throws APDMException
  {
    // Opens each dock in turn and returns the first index whose attached monitor reports deviceId;
    // docks without a monitor are skipped.
    DockingStation ds = null;
    final int numAttached = getNumAttached();
    for(int i=0;i<numAttached;i++)
    {
      try
      {
        ds = DockingStation.openByIndex(i);
        if(!ds.isMonitorPresent()) continue;

        final long dockedModuleId = ds.attachedDevice.cmd_device_id();
        if(dockedModuleId != deviceId) continue;

        return i;
      }
      finally
      {
        // Runs on every path, including the matching return, so the station opened for the probe
        // is closed before its index is handed back.
        if(ds!=null) ds.close();
      }

    }

    // With assertions enabled, falling through raises AssertionError; otherwise -1 means no dock
    // holds that device.
    assert(false);
    return -1;
  }

  public static DockingStation openByDeviceId(long deviceId)
    throws APDMException
  {
    final int dockingStationIndex = DockingStation.getIndexByDeviceId(deviceId);
    // A missing device yields null rather than an exception; a match is opened again by index
    // because the probe already closed its handle.
    if(dockingStationIndex == -1) return null;
    return DockingStation.openByIndex(dockingStationIndex);
  }

  /**
   * Get the number of APDM DockingStations attached to the computer.
   * @return int - The number of APDM USB docking stations attached to the computer
   * @throws APDMException
   */
  public static int getNumAttached() throws APDMException
  {
    // A negative result is an error status; zero or more is the count of attached docks.
    int r = apdm.apdm_sensor_get_num_attached_dockingstations();
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  /**
   * Check to see if this docking station is currently forwarding monitor data.
   * @return True if forwarding data
   */
  public boolean isMonitorDataForwardingEnabled() throws APDMException
  {
    final long[] output_flag = new long[1];
    final int r = apdm.apdm_ds_is_monitor_data_forwarding_enabled(_handle,output_flag);
    if(r != 0) throw new APDMException(r);
    // Any nonzero flag counts as enabled.
    if(output_flag[0] == 0) return false;
    return true;
  }

  public boolean verifySupportedVersion()
    throws APDMException
  {
    final int r = apdm.apdm_sensor_comm_channel_verify_supported_version(_handle);
    // An unsupported firmware version is reported as false instead of an error; any status other
    // than this one or OK throws.
    if(r == APDM_Status.APDM_UNSUPPORTED_DOCKING_STATION_FIRMWARE_VERSION.swigValue()) return false;
    if(r == APDM_Status.APDM_OK.swigValue()) return true;
    throw new APDMException(r);
  }

  /**
   * Check to see if any APDM monitors are connected to this docking station.
   * @return True if an APDM monitor is present
   * @throws APDMException
   */
  public boolean isMonitorPresent() throws APDMException
  {
    final long[] output_flag = new long[1];
    final int r = apdm.apdm_ds_is_monitor_present(_handle, output_flag);
    if(r != 0) throw new APDMException(r);
    if(output_flag[0] == 0)
    {
      // No Monitor attached to this DockingStation
      return false;
    }
    return true;
  }

  protected SWIGTYPE_p_void allocateAndOpenInternal(int index)
  {
    return apdm.apdm_sensor_allocate_and_open(index);
  }

  public static DockingStation openByIndex(int index)
    throws APDMException
  {
    // A zero native pointer means allocation or opening failed.
    final SWIGTYPE_p_void handle = apdm.apdm_sensor_allocate_and_open(index);
    if(SWIGTYPE_p_void.getCPtr(handle) == 0) { throw new APDMException("Could not allocate docking station handle"); }
    return new DockingStation(handle,index);
  }

  public void close()
    throws APDMException
  {
    // The base class frees the native handle and sets it to null, so this instance cannot be used
    // afterwards.
    super.close();
  }

  public static List<Long> getMonitorModuleIdList()
    throws APDMException
  {
    // Holds one id per dock that has a monitor, in index order, so the list can be shorter than
    // the number of docks.
    List<Long> ret = new ArrayList<Long>();
    final int numDockingstations = DockingStation.getNumAttached();
    for(int i=0;i<numDockingstations;i++)
    {
      DockingStation ds = null;
      try
      {
        ds = DockingStation.openByIndex(i);
        if(ds.isMonitorPresent())
        {
          ret.add(ds.attachedDevice.cmd_device_id());
        }
      }
      finally
      {
        // Closes the probe handle even when the monitor query throws, and the exception still
        // propagates.
        if(ds != null) ds.close();
      }
    }
    return ret;
  }

  public static List<String> getMonitorLabelList()
    throws APDMException
  {
    List<String> ret = new ArrayList<String>();
    final int numDockingstations = DockingStation.getNumAttached();
    for(int i=0;i<numDockingstations;i++)
    {
      DockingStation ds = null;
      try
      {
        ds = DockingStation.openByIndex(i);
        if(ds.isMonitorPresent())
        {
          // Same open, check, query and close pattern as the id list, but collects the monitor
          // label.
          ret.add(ds.attachedDevice.cmd_get_device_label());
        }
      }
      finally
      {
        if(ds != null) ds.close();
      }
    }
    return ret;
  }

  public static List<String> getMonitorCaseIdList()
    throws APDMException
  {
    List<String> ret = new ArrayList<String>();
    final int numDockingstations = DockingStation.getNumAttached();
    for(int i=0;i<numDockingstations;i++)
    {
      DockingStation ds = null;
      try
      {
        ds = DockingStation.openByIndex(i);
        if(ds.isMonitorPresent())
        {
          // Same pattern again, collecting the monitor case id.
          ret.add(ds.attachedDevice.cmd_get_device_case_id());
        }
      }
      finally
      {
        if(ds != null) ds.close();
      }
    }
    return ret;
  }

  protected int close_and_free(SWIGTYPE_p_void handle)
    throws APDMException
  {
    final int r = apdm.apdm_sensor_close_and_free(handle);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  protected long get_protocol_sub_version(SWIGTYPE_p_void handle)
    throws APDMException
  {
    long[] return_value = new long[]{0};
    int r = apdm.apdm_ds_get_protocol_subversion(_handle,return_value);

    if(r != 0)
    {
      throw new APDMException(r);
    }

    return return_value[0];
  }

  protected int get_mode(SWIGTYPE_p_void handle)
    throws APDMException
  {
    // A non-negative return is the mode value, which getMode maps to firmware or bootloader.
    final int r = apdm.apdm_ds_get_mode(handle);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  protected int get_version(SWIGTYPE_p_void handle, byte[] destBuff, int length)
    throws APDMException
  {

    final int r = apdm.apdm_ds_get_version_string(handle, destBuff, length);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  protected int reconnect(SWIGTYPE_p_void handle,int index)
    throws APDMException
  {
    // Reopens the existing handle at the index found after a reset, because the dock may enumerate
    // at a different index.
    final int r = apdm.apdm_sensor_open(handle,index);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  protected int reset_into_bootloader(SWIGTYPE_p_void handle)
    throws APDMException
  {
    final int r = apdm.apdm_ds_reset_into_bootloader(handle);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  protected int reset_into_firmware(SWIGTYPE_p_void handle)
    throws APDMException
  {
    final int r = apdm.apdm_ds_reset_into_firmware(handle);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  protected int send_cmd(SWIGTYPE_p_void handle, String cmd, byte[] outputBuffer, int outputBufferLength, int numLinesToRead, int timeoutMilliseconds)
    throws APDMException
  {
    System.out.println("send_cmd(): cmdLength = " + cmd.length());
    // Returns the raw status; the base send_cmd wrapper treats any nonzero value as a failure and
    // decodes the 8192-byte reply buffer.
    final int r = apdm.apdm_send_dockingstation_cmd(handle,cmd,outputBuffer,outputBufferLength,numLinesToRead,timeoutMilliseconds);
    if(r < 0)
    {
      throw new APDMException(r);
    }
    return r;
  }

  public void systemCheck(List<String> info_list,List<String> error_list)
    throws APDMException,InterruptedException
  {
    final long dock_serial = this.getSerialNumber();
    // Flags 0 and anything from 0xFFFF (65535) up; for example 65534 passes and 65535 is reported.
    if(dock_serial == 0 || dock_serial >= 0xFFFF) error_list.add("Serial number on dock is " + dock_serial);

    // Check for monitor present
    boolean is_present = isMonitorPresent();
    // Facts go to info_list and problems to error_list; only library failures are thrown.
    info_list.add("isMonitorPresent: " + is_present);

    try
    {
      boolean is_forwarding = isMonitorDataForwardingEnabled();
      info_list.add("Monitor Data Forwarding Enabled Flag: " + is_forwarding);
      // A dock with a monitor present is expected to forward its data, and one without a monitor
      // is not.
      if(is_present != is_forwarding) error_list.add("Found dock " + dock_serial + " where is_present != is_forwarding");
    }
    catch(APDMException ex)
    {
      // Some old firmware does not support this command, so we ignore an
      // exception indicating that its not supported
      if(ex.code != APDM_Status.APDM_UNSUPPORTED_COMMAND.swigValue()) throw ex;
    }

    if(!this.verifySupportedVersion())
    {
      error_list.add("Unsupported firmware version on dock ID " + dock_serial);
    }

    final long min_protocol_sub_version = 3;

    // The firmware's subversion is read first, while the dock is still in normal mode; a value of
    // 2 would be reported against the minimum of 3.
    long protocol_subversion = this.get_protocol_sub_version(_handle);
    if(protocol_subversion < min_protocol_sub_version) error_list.add("Protocol subversion on Docking station firmware is less then " + min_protocol_sub_version + ", current is " + protocol_subversion + " dock ID = " + dock_serial);

    // The bootloader reports its own subversion, so the dock is reset into it. Each reset drops
    // off the bus, so the code waits for the serial, looks up its fresh index and reconnects
    // before querying.
    this.reset_into_bootloader();

    this.waitForIdToShowUpOnBus(dock_serial,DEFAULT_DEVICE_BUS_RESET_TIMEOUT);
    this._index = this.getIndexBySerialNumber(dock_serial);
    this.reconnect(_handle,_index);

    protocol_subversion = this.get_protocol_sub_version(_handle);
    if(protocol_subversion < min_protocol_sub_version) error_list.add("Protocol subversion on Docking station bootloader is less then " + min_protocol_sub_version + ", current is " + protocol_subversion + " dock ID = " + dock_serial);

    // Returns the dock to normal firmware mode with the same wait, lookup and reconnect steps,
    // leaving the handle usable after the check.
    this.reset_into_firmware();
    waitForIdToShowUpOnBus(dock_serial,DEFAULT_DEVICE_BUS_RESET_TIMEOUT);
    this._index = this.getIndexBySerialNumber(dock_serial);
    this.reconnect(_handle,_index);
  }

}
