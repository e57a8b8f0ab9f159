package com.zalrito;

import com.zalrito.swig.APDM_Status;
import com.zalrito.swig.SWIGTYPE_p_void;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JLabel;

/**
 * Base class for APDM USB devices.
 */
public abstract class USBDevice
{
  /**
   * Milliseconds allowed for each command that send_cmd sends during firmware update and ID
   * programming.
   */
  protected static final int _defaultTimeout         = 5000;

  protected SWIGTYPE_p_void  _handle                = null;
  protected int              _index                 = 0;

  /**
   * Milliseconds allowed for a device to reappear after a reset. It is public and non-final, so
   * changing it affects every caller.
   */
  public static int          DEFAULT_DEVICE_BUS_RESET_TIMEOUT = 15000;

  /**
   * Same guarded load as in DockingStation. An UnsatisfiedLinkError is not caught.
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
   * Only com.zalrito classes can construct this. The handle is released by close or finalize.
   */
  USBDevice(SWIGTYPE_p_void handle,int index)
  {
    _handle = handle;
    _index = index;
  }

  protected abstract int close_and_free(SWIGTYPE_p_void handle)
    throws APDMException;

  protected abstract int get_version(SWIGTYPE_p_void handle, byte[] destBuff, int length)
    throws APDMException;

  protected abstract int send_cmd(SWIGTYPE_p_void handle, String cmd, byte[] outputBuffer, int outputBufferLength, int numLinesToRead, int timeoutMilliseconds)
    throws APDMException;

  protected abstract int reset_into_bootloader(SWIGTYPE_p_void handle)
    throws APDMException;

  protected abstract int reset_into_firmware(SWIGTYPE_p_void handle)
    throws APDMException;

  protected abstract int get_mode(SWIGTYPE_p_void handle)
    throws APDMException;

  protected abstract long get_protocol_sub_version(SWIGTYPE_p_void handle)
    throws APDMException;

  protected abstract int reconnect(SWIGTYPE_p_void handle,int index)
    throws APDMException;

  protected abstract int getIndexBySerialNumber(long serial_number)
    throws APDMException;

  protected abstract long getSerialNumber(SWIGTYPE_p_void handle) throws APDMException;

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
  public final boolean waitForIdToShowUpOnBus(long serial_number,long timeout_ms) throws APDMException,InterruptedException
  {
    final long start_time = System.currentTimeMillis();
    long now_time = 0;

    do
    {
      try
      {
        final int idx = getIndexBySerialNumber(serial_number);
        if(idx >= 0)
        {
          // A found ID still costs a 3000 ms sleep before returning.
          Thread.sleep(3000);
          return true;
        }
      }
      catch(APDMException ex)
      {
        // Not-found and libusb not-supported keep polling. Any other status ends the wait at once.
        if(ex.code != APDM_Status.APDM_DEVICE_NOT_FOUND.swigValue() &&
           ex.code != APDM_Status.APDM_LIBUSB_ERROR_NOT_SUPPORTED.swigValue()) throw ex;

      }

      Thread.sleep(3000);
      System.out.println("Waiting for device with id " + serial_number + " to show up on USB bus...");

      // The deadline is checked after the sleep. A 15000 ms timeout gives about six lookups and
      // throws near 18 s.
      now_time = System.currentTimeMillis();
    }
    while(now_time <= start_time + timeout_ms);

    throw new APDMException("ERROR: Device id " + serial_number + " did not show back up on USB bus after " + timeout_ms + " milliseconds");
  }

  public void close()
    throws APDMException
  {
    final int r = close_and_free(_handle);
    // The handle is cleared before the status is checked, so a failed close still drops it.
    _handle = null;

    if(r != 0)
    {
      throw new APDMException(r);
    }

  }

  public final void updateFirmware(File firmwareImage)
    throws APDMException, FileNotFoundException, IOException, InterruptedException
  {
    updateFirmware(firmwareImage,null,null);
  }

  public final void flashProgramDockID(int dock_id, int hardware_version, String caseId)
    throws APDMException, InterruptedException
  {
    final APDM_Status currentMode = getMode();
    System.out.println("Current mode is " + currentMode);

    // Device info is sent only in bootloader mode. The reset is skipped when the device is already
    // there.
    if(currentMode.swigValue() != APDM_Status.APDM_BOOTLOADER.swigValue())
    {
      System.out.println("Resetting into bootloader...");
      final long ser_num = getSerialNumber(this._handle);
      reset_into_bootloader();
      this.waitForIdToShowUpOnBus(ser_num,DEFAULT_DEVICE_BUS_RESET_TIMEOUT);
      this._index = this.getIndexBySerialNumber(ser_num);
      reconnect(_handle,_index);
    }

    // The command is three newline-terminated lines: the command name, the dock ID and the
    // hardware version. Afterwards the device stays in bootloader mode.
    String cmd = "set device info\n" + dock_id + "\n" + hardware_version + "\n";
    System.out.println("Sending command '" + cmd + "'");

    final String results = this.send_cmd(cmd,1,_defaultTimeout);
    if(!results.startsWith("OK"))
    {
      throw new APDMException("Unable to set dock ID...");
    }
  }

  /**
   * Update the moduleless docking station or any attached monitor Firmware with the file 'firmwareImage'.
   * First the docking station or attached monitor is reset
   * into boot loader mode, the firmware is uploaded, then it's validated, then it's reset back
   * into normal operation. The reset back and forth between boot loader mode is the reason for
   * USB disconnects and reconnects.
   * 
   * @param firmwareImage - The file containing the firmware image
   * @param jlabelCallback - optional text ticker for the status of the programming operation
   * @param fwu_listener - optional listener notified of the update progress
   * @throws APDMException
   * @throws FileNotFoundException
   * @throws IOException
   * @throws InterruptedException
   */
  public final void updateFirmware(File firmwareImage,JLabel jlabelCallback,FirmwareUpdateListener fwu_listener)
    throws APDMException, FileNotFoundException, IOException, InterruptedException
  {
    // A fixed size estimate, not the file length. totalProgress = 27000 + 8100 = 35100. For a
    // 27000-byte image, the write events run from 0.2 to about 0.96.
    final int totalBytes = 27000;
    final int totalProgress = (int) (totalBytes + 0.3 * totalBytes);
    int currentProgress = 0;

    // Check to see if it's in boot loader mode
    final APDM_Status currentMode = getMode();
    System.out.println("Current mode is " + currentMode);

    // Read before any reset, because after re-enumeration the handle is found again by this
    // serial.
    final long ser_num = getSerialNumber(this._handle);

    if(currentMode.swigValue() != APDM_Status.APDM_BOOTLOADER.swigValue())
    {
      if(fwu_listener != null)
      {
        fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this,"Reseting into bootloader...",0.0,0.1));
      }

      System.out.println("Resetting into bootloader...");

      reset_into_bootloader();

      this.waitForIdToShowUpOnBus(ser_num,DEFAULT_DEVICE_BUS_RESET_TIMEOUT);
      this._index = this.getIndexBySerialNumber(ser_num);
      reconnect(_handle,_index);
    }


    if(fwu_listener != null)
    {
      fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this,"Erasing firmware...",0.0,0.2));
    }
      

    // Erase the current firmware
    String results = send_cmd("erasefirmware\n",1,_defaultTimeout);
    if(!results.startsWith("OK"))
    {
      throw new APDMException("Unable to erase firmware, response was '" + results + "'");
    }

    // Now push the image over
    final FileInputStream fis = new FileInputStream(firmwareImage);
    try
    {
      int nextByte = 0;

      boolean eof = false;
      int currentOffset = 0;

      while(eof == false && currentOffset < firmwareImage.length())
      {
        // Each loadfirmware command carries the offset and then 512 bytes as 1024 hex digits.
        final int chunkSize = 512;

        if(jlabelCallback != null) jlabelCallback.setText(currentOffset + " bytes");
        if(fwu_listener != null)
        {
          fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this, "Writing offset at " + currentOffset + " bytes",0.0,0.2 + (double)currentProgress/totalProgress));
          currentProgress += chunkSize;
        }

        String payload = "loadfirmware\n";
        payload += currentOffset + "\n";

        // After EOF the remaining positions are padded with "00", so every chunk has 1024 digits. The
        // loop stops before a chunk that would start at the end of the file.
        for(int i=0;i<chunkSize;i++)
        {
          nextByte = fis.read();
          if(nextByte < 0)
          {
            // EOF
            payload += "00";
            eof = true;
          }
          else
          {
            // Two lowercase hex digits per byte, e.g. 10 gives "0a" and 255 gives "ff".
            if(nextByte <= 15) payload += "0";
            payload += Integer.toHexString(nextByte);
          }
        }

        // Send the command
        payload += "\n";
        System.out.println("Sending payload " + payload + "   length = " + payload.length());
        results = send_cmd(payload,1,_defaultTimeout);
        if(!results.startsWith("OK"))
        {
          throw new APDMException("Unable to write firmware...");
        }

        // The offset advances by 512 per command, so it matches the byte position in the image.
        currentOffset += chunkSize;
      }
    }
    finally
    {
      fis.close();
    }

    System.out.println("Validating firmware...");

    if(fwu_listener != null)
    {
      fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this, "Validating Firmware",0.0,0.9));

    } 

    // Runs before the reset. A failure throws and leaves the device in bootloader mode.
    results = send_cmd("validatefirmware\n",1,_defaultTimeout);
    if(!results.startsWith("OK"))
    {
      throw new APDMException("Unable to validate firmware");
    }

    if(fwu_listener != null) 
    {
      fwu_listener.firmwareUpdateProgress(new FirmwareUpdateEvent(this, "Reseting into firmware...",0.0,1.0));
    }

    reset_into_firmware();

    System.out.println("Reseting into firmware...");

    // The device re-enumerates after the reset, so its index is looked up again by serial before
    // reconnecting.
    this.waitForIdToShowUpOnBus(ser_num,DEFAULT_DEVICE_BUS_RESET_TIMEOUT);
    this._index = this.getIndexBySerialNumber(ser_num);
    reconnect(_handle,_index);
  }

  public final APDM_Status getMode()
    throws APDMException
  {
    final int mode = get_mode(_handle);

    // Only the firmware and bootloader values map to a mode. Any other value is thrown as a status
    // code.
    if(mode == APDM_Status.APDM_FIRMWARE.swigValue()) { return APDM_Status.APDM_FIRMWARE; }
    if(mode == APDM_Status.APDM_BOOTLOADER.swigValue()) { return APDM_Status.APDM_BOOTLOADER; }

    throw new APDMException(mode);
  }

  public final String send_cmd(String cmdToSend, int numLinesToRead, int timeoutMiliseconds)
    throws APDMException
  {

    // Replies longer than this 8192-byte buffer cannot be returned whole.
    final byte[] outputBuffer = new byte[8192];

    final int r = this.send_cmd(_handle,cmdToSend,outputBuffer, outputBuffer.length, numLinesToRead, timeoutMiliseconds);
    if(r != 0)
    {
      throw new APDMException(r);
    }

    return Context.convertByteBuffToString(outputBuffer);
  }
  
  protected final void reset_into_bootloader()
    throws APDMException
  {
    final int r = this.reset_into_bootloader(_handle);
    if(r != 0) { throw new APDMException(r); }
  }

  protected final void reset_into_firmware()
    throws APDMException
  {
    final int r = this.reset_into_firmware(_handle);
    if(r != 0) throw new APDMException(r);
  }

  /**
   * Also runs after close, when _handle is already null. Exceptions are printed, not thrown.
   */
  protected void finalize()
  {
    try
    {
      close_and_free(_handle);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
