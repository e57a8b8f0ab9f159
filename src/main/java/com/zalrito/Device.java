/*
 * Wraps a native sensor handle and turns each native command into a Java method that throws
 * APDMException whenever the native call returns a nonzero status, passing outputs back through
 * one-element arrays. On top of those commands sit configuration transfer (full or changed-only
 * writes that end with a clock, sync and config commit, plus matching reads), firmware and
 * calibration programming from hex images, a CRC-based firmware check, and a system check that
 * reports into caller-supplied lists. The programming methods share one sequence: switch the
 * docking SD and UART event handling modes, enter the bootloader, copy device-specific bytes from
 * the device's top 512-byte block into the hex image so rewriting that block keeps them, write
 * flash blocks, reset, and restore automatic handling in a finally block. The static address
 * constants describe the device memory those methods read and write.
 */
package com.zalrito;

import com.zalrito.swig.APDMDeviceConfig;
import com.zalrito.swig.APDM_Status;
import com.zalrito.swig.Monitor_Docking_Event_Handling_Mode;
import com.zalrito.swig.Monitor_Uart_Event_Handling_Mode;
import com.zalrito.swig.SWIGTYPE_p_void;
import com.zalrito.swig.UCharArray;
import com.zalrito.swig.apdm;

import java.io.File;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Device{
 static {
  // Runs once when the class is first initialized, so the native library is loaded before any apdm
  // call made through this class; an Exception raised while loading is printed and otherwise
  // ignored.
  try{
   System.loadLibrary("apdm");
  }catch(Exception e){
   e.printStackTrace();
  }
 }
		
 // memory map
 static private final int M_INFOA            = 0x1080;
 static private final int M_INFOB            = 0x1000;
 /**
  * M_FLASH plus M_FLASH_LEN equals M_LOG_DATA (0x3200 + 0xA200 = 0xD400), so the first flash loops
  * in updateFirmware and verifyFirmware stop at M_LOG_DATA and cover exactly 81 blocks of 512
  * bytes.
  */
 static private final int M_FLASH            = 0x3200;
 static private final int M_FLASH_LEN        = 0xA200;
 /**
  * FLASH2 spans 0x10000 bytes starting at 0x10000, which is 128 blocks of 512 bytes at addresses
  * above 0xFFFF; the flash and CRC commands take their addresses as long.
  */
 static private final int M_FLASH2           = 0x10000;
 static private final int M_FLASH2_LEN       = 0x10000;
 /**
  * The block from 0xFE00 to 0xFFFF; every address from M_BOOTLOADER_JUMP_ADDRESS through
  * M_RESET_VECTOR+1 lies inside it, so writing this one 512-byte block back rewrites all of those
  * fields at once.
  */
 static private final int M_META_ISR_BLOCK   = 0xfe00;
 static private final int M_LOG_DATA         = 0xD400;
 /**
  * Calibration data occupies four 512-byte blocks from M_CAL_DATA, ending at 0xDE00 where
  * M_BOOTLOADER_FLASH1 begins; updateCalibration writes those four blocks.
  */
 static private final int M_CAL_DATA         = 0xD600;
 static private final int M_BOOTLOADER_FLASH1= 0xDE00;
 static private final int M_BOOTLOADER_FLASH2= 0xEE00;
 static private final int M_BOOTLOADER_JUMP_ADDRESS  = 0xfe00;
 static private final int M_BOOTLOADER_CODE_CRC      = 0xfe02;
 static private final int M_BOOTLOADER_VERSION       = 0xfe04;
 static private final int M_DEVICE_ID        = 0xfe08;
 /**
  * The three version strings are 128-byte fields spaced 0x80 apart; the third runs from 0xFF0C to
  * 0xFF8B, one byte before M_CAL_VERSION.
  */
 static private final int M_VERSION_STR1     = 0xfe0c;
 static private final int M_VERSION_STR2     = 0xfe8c;
 static private final int M_VERSION_STR3     = 0xff0c;
 static private final int M_CAL_VERSION      = 0xff8c;
 /**
  * Multi-byte fields in this block are read one byte at a time with cmd_peek and assembled
  * little-endian, lowest address as lowest byte.
  */
 static private final int M_HW_ID            = 0xff90;
 static private final int M_CASE_ID          = 0xff94;
 static private final int M_RESET_VECTOR     = 0xfffe;
  
 // lengths 
 static private final int M_CASE_ID_LEN      = 16;
 
 /**
  * Handle passed to every per-device native command; the static methods of this class never use
  * it.
  */
 private SWIGTYPE_p_void _handle;
 
 /**
  * Package-private, so instances are created inside com.zalrito around a native handle that the
  * native layer already opened. Every command on this object uses that handle.
  */
 Device( SWIGTYPE_p_void handle ){
  this._handle = handle;  
 }
 
 /**
  * Static and handle-free, so it can be called without a Device instance; like every wrapper here,
  * a nonzero native status becomes an APDMException carrying that code.
  */
 public static void haltAllAttachedSensors() throws APDMException{
  int r = apdm.apdm_halt_all_attached_sensors();
  if( r != 0 )
   throw new APDMException(r);
 }
 
 /**
  * Passes a one-element array for the native call to fill and returns its first element only after
  * a zero status; the other getters follow the same pattern.
  */
 public long getHardwareId() throws APDMException{
  long[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_hw_id(_handle, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0];
 }
 
 /**
  * Maps three outcomes: the unsupported-firmware status gives false, APDM_OK gives true, and any
  * other status is thrown, so false means the device answered but its firmware version is not
  * accepted.
  */
 public boolean verifySupportedVersion() throws APDMException{
  int r = apdm.apdm_sensor_verify_supported_version(this._handle); 
  if( r == APDM_Status.APDM_UNSUPPORTED_DEVICE_FIRMWARE_VERSION.swigValue() )
   return false;
  else if( r == APDM_Status.APDM_OK.swigValue() )
   return true;
  else
   throw new APDMException(r);
 }
 
 /**
  * Same three-way mapping as verifySupportedVersion, keyed on the unsupported-calibration status;
  * systemCheck adds an error line when this returns false.
  */
 public boolean verifySupportedCalibration() throws APDMException{
  int r = apdm.apdm_sensor_verify_supported_calibration_version(this._handle); 
  if( r == APDM_Status.APDM_UNSUPPORTED_CALIBRATION_DATA_VERSION.swigValue() )
   return false;
  else if( r == APDM_Status.APDM_OK.swigValue() )
   return true;
  else
   throw new APDMException(r);
 }
 
 /**
  * The reply is a short widened to int; the updaters reset the device first when it is above 1,
  * and after programming updateFirmware polls until it is above 1 again.
  */
 public int cmd_ping() throws APDMException{
  short[] output = {0};
  int r = apdm.apdm_sensor_cmd_ping(this._handle, output);
  if( r != 0 )
   throw new APDMException(r);
  return output[0];
 }
 
 /**
  * After this call the updaters read the device only through cmd_peek and write it only through
  * cmd_write_flash_block until the closing cmd_reset.
  */
 public void cmd_enter_bootloader() throws APDMException{
  int r = apdm.apdm_sensor_cmd_enter_bootloader(this._handle);
  if( r != 0 )
   throw new APDMException(r);
 }
 
 /**
  * The native result is a short, so callers mask with 0xFF to keep only the low byte before
  * assembling multi-byte fields or copying into a hex image.
  */
 public int cmd_peek(long address) throws APDMException{
  short[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_peek(_handle, address, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0];
 }
 
 /**
  * The int value is narrowed to short before the call, so only its low 16 bits reach the native
  * layer; 0x12345 is sent as 0x2345.
  */
 public void cmd_poke(long address, int value) throws APDMException{
  int r = apdm.apdm_sensor_cmd_poke(_handle, address, (short)value);
  if( r != 0 )
   throw new APDMException(r);
 }
 
 /**
  * 32-bit counterparts of cmd_peek and cmd_poke; the value travels as an int in both directions
  * with no narrowing.
  */
 public int cmd_peek2(long address) throws APDMException{
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_peek2(_handle, address, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0];
 }
 
 public void cmd_poke2(long address, int value) throws APDMException{
  int r = apdm.apdm_sensor_cmd_poke2(_handle, address, value);
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * Sets how docking events for the SD card are handled; the updaters switch to ODEHM_UNMOUNT_SD
  * before bootloader work and back to ODEHM_AUTO in their finally blocks.
  */
 public void apdm_ds_sd_mode(Monitor_Docking_Event_Handling_Mode mode) throws APDMException{
  int r = apdm.apdm_ds_sd_mode(_handle, mode);
  if( r != 0 )
   throw new APDMException(r); 
 }
 /**
  * Sets UART event handling; the updaters enable it before bootloader work and return it to
  * OUEHM_AUTO, 500 ms before the SD mode is restored.
  */
 public void apdm_ds_uart_mode(Monitor_Uart_Event_Handling_Mode mode) throws APDMException{
  int r = apdm.apdm_ds_uart_mode(_handle, mode);
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * Used by the updaters both before entering the bootloader, when the ping reply is above 1, and
  * after programming to leave the bootloader.
  */
 public void cmd_reset() throws APDMException{
  int r = apdm.apdm_sensor_cmd_reset(this._handle);
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * Copies the Java bytes one at a time into a native unsigned-char array of the same length, then
  * passes its pointer and data.length; callers in this class pass 512-byte flash and meta blocks
  * or 128-byte INFOA and INFOB blocks.
  */
 public void cmd_write_flash_block(long address, byte[] data) throws APDMException{
  UCharArray dataArray = new UCharArray(data.length);
  for(int i=0; i<data.length; i++){
   dataArray.setitem(i, data[i]);
  }
  int r = apdm.apdm_sensor_cmd_write_flash_block(this._handle, address, dataArray.cast(), data.length);
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * Asks the device for a CRC16 over length bytes from address; verifyFirmware compares it with
  * CRC16.crc16_update run from 0 over the same 512 bytes of the hex image.
  */
 public int cmd_memory_crc16(long address, int length) throws APDMException{
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_memory_crc16(this._handle, address, length, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0];
 }
 public long cmd_device_id() throws APDMException{
  long[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_device_id(this._handle, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0];
 }
 public void cmd_set_device_case_id(String label) throws APDMException{
  int r = apdm.apdm_sensor_config_set_label(_handle, label);
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * Reads at most 16 bytes and stops at the first zero byte, so a label with no terminator yields
  * all 16 bytes and a leading zero yields an empty string; each byte is decoded on its own with
  * the platform default charset.
  */
 public String cmd_get_device_label() throws APDMException{
  int buffLength = 16;
  byte[] buff = new byte[buffLength];
  int r = apdm.apdm_sensor_config_get_label(_handle, buff, buffLength);
  if( r != 0 )
   throw new APDMException(r);
  String retString = "";
  for(int i=0; i<buffLength; ++i){
   if( buff[i] == 0 ){
    break;
   }else{
    retString += new String(new byte[]{buff[i]});
   }
  }
  return retString;
 }
 /**
  * writeConfiguration always sends the label; writeUserConfiguration sends it when oldConfig is
  * null or its label test finds a difference.
  */
 public void cmd_set_device_label(String label) throws APDMException{
  int r = apdm.apdm_sensor_config_set_label(this._handle, label);
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * String.trim removes characters up to U+0020, which includes the zero bytes padding the 16-byte
  * buffer, so a blank case ID comes back as an empty string and systemCheck reports it as an
  * error.
  */
 public String cmd_get_device_case_id() throws APDMException{
  byte[] buff = new byte[M_CASE_ID_LEN];
  int r = apdm.apdm_sensor_cmd_case_id( this._handle, buff, M_CASE_ID_LEN );
  if( r != 0 )
   throw new APDMException(r);
  return new String( buff ).trim();
 }
 /**
  * A 1024-byte buffer is filled and trimmed, dropping the zero padding after the text; the second
  * and third version-string methods work the same way, and systemCheck reads all three.
  */
 public String cmd_version_string_1() throws APDMException {
  byte[] buff = new byte[1024];
  int r = apdm.apdm_sensor_cmd_version_string_1( this._handle, buff, buff.length);
  if( r != 0 )
   throw new APDMException(r);
  return new String( buff ).trim(); 
 } 
 public String cmd_version_string_2() throws APDMException {
  byte[] buff = new byte[1024];
  int r = apdm.apdm_sensor_cmd_version_string_2( this._handle, buff, buff.length);
  if( r != 0 )
   throw new APDMException(r);
  return new String( buff ).trim(); 
 } 
 public String cmd_version_string_3() throws APDMException {
  byte[] buff = new byte[1024];
  int r = apdm.apdm_sensor_cmd_version_string_3( this._handle, buff, buff.length);
  if( r != 0 )
   throw new APDMException(r);
  return new String( buff ).trim(); 
 }
 public int cmd_battery_charge_status() throws APDMException {
  short[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_battery_charge_status( this._handle, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0]; 
 }
 public void cmd_halt() throws APDMException {
  int r = apdm.apdm_sensor_cmd_halt( this._handle );
  if( r != 0 )
   throw new APDMException(r);
 }
 /**
  * BigInteger.longValue keeps only the low 64 bits of the value the native layer returns.
  */
 public long cmd_sync_get() throws APDMException {
  BigInteger[] return_value = {BigInteger.ZERO};
  int r = apdm.apdm_sensor_cmd_sync_get( this._handle, return_value);
  if( r != 0 )
   throw new APDMException(r);
  return return_value[0].longValue();
 }
 /**
  * The configuration writers call this with the current epoch seconds times 2560, then
  * cmd_sync_commit, right after cmd_time_set.
  */
 public void cmd_sync_set(BigInteger value) throws APDMException{
  int r = apdm.apdm_sensor_cmd_sync_set( this._handle, value);
  if( r != 0 )
   throw new APDMException(r);
 }
 public void cmd_sync_commit() throws APDMException {
  int r = apdm.apdm_sensor_cmd_sync_commit( this._handle );
  if( r != 0 )
   throw new APDMException(r);
 }
 public void cmd_led_reset() throws APDMException {
  int r = apdm.apdm_sensor_cmd_led_reset( this._handle );
  if( r != 0 )
   throw new APDMException(r); 
 }
 public void cmd_uptime_reset() throws APDMException {
  int r = apdm.apdm_sensor_cmd_uptime_reset( this._handle );
  if( r != 0 )
   throw new APDMException(r); 
 }
 /**
  * Each entry is a separate native call; the writers below call cmd_config_commit last, after all
  * entries, the label, the clock and the sync value have been sent.
  */
 public void cmd_config_set(APDMDeviceConfig id, long value) throws APDMException {
  int r = apdm.apdm_sensor_cmd_config_set( this._handle, id, value );
  if( r != 0 )
   throw new APDMException(r); 
 }
 /**
  * The readers turn any nonzero value of a boolean entry into true, so a stored 2 reads back as
  * true and is written again as 1.
  */
 public long cmd_config_get(APDMDeviceConfig id) throws APDMException{
  long[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_config_get( this._handle, id, return_value );
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0]; 
 }
 public void cmd_config_commit() throws APDMException{
  int r = apdm.apdm_sensor_cmd_config_commit( this._handle );
  if( r != 0 )
   throw new APDMException(r); 
 }
 public long cmd_error_count() throws APDMException {
  long[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_error_count( this._handle, return_value );
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0];
 }
 public int cmd_error_log_size() throws APDMException {
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_error_log_size( this._handle, return_value );
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0];
 }
 /**
  * No range check happens on the Java side; cmd_error_log_size gives the entry count a caller can
  * use to bound the offsets passed here.
  */
 public int cmd_error_log_get(int offset) throws APDMException{
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_error_log_get( this._handle, offset, return_value);
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0];
 }
 public int cmd_error_stats_size() throws APDMException{
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_error_stats_size( this._handle, return_value );
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0]; 
 }
 /**
  * Indexed the same way as cmd_error_log_get, with cmd_error_stats_size giving the count; the id
  * is passed through unchanged.
  */
 public int cmd_error_stats_get(int id) throws APDMException{
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_error_stats_get( this._handle, id, return_value);
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0]; 
 }
 public void cmd_error_clear() throws APDMException{
  int r = apdm.apdm_sensor_cmd_error_clear( this._handle );
  if( r != 0 )
   throw new APDMException(r);
 }
 public int cmd_stats_size() throws APDMException{
  int[] return_value = {0};
  int r = apdm.apdm_sensor_cmd_stats_size( this._handle, return_value );
  if( r != 0 )
   throw new APDMException(r); 
  return return_value[0]; 
 }
 public void cmd_stats_clear() throws APDMException{
  int r = apdm.apdm_sensor_cmd_stats_clear( this._handle );
  if( r != 0 )
   throw new APDMException(r); 
 }

 public void cmd_flash_block_set(long block) throws APDMException {
  int r = apdm.apdm_sensor_cmd_flash_block_set( this._handle, block );
  if( r != 0 )
   throw new APDMException(r); 
 }
 public Date cmd_time_get() throws APDMException{
  Calendar cal = Calendar.getInstance();
  long[] return_year={0};
  long[] return_month={0};
  long[] return_day={0};
  long[] return_hour={0};
  long[] return_minute={0};
  long[] return_second={0};
  int r = apdm.apdm_sensor_cmd_time_get( this._handle, return_year,return_month,return_day,return_hour,return_minute,return_second);
  if( r != 0 )
   throw new APDMException(r);
  // The zone is set before Calendar.set so the six device fields are read as UTC, and the month
  // moves from 1-based to Calendar's 0-based form, so device month 1 becomes Calendar.JANUARY.
  cal.setTimeZone(TimeZone.getTimeZone( "UTC" ));  
  cal.set((int)return_year[0], (int)return_month[0]-1, (int)return_day[0], (int)return_hour[0], (int)return_minute[0], (int)return_second[0]);
  return cal.getTime();
 }
 public void cmd_time_set(Date when) throws APDMException{
  Calendar cal = Calendar.getInstance();
  cal.setTime(when);
  // Setting the zone after setTime makes the following get calls report UTC fields of the same
  // instant: 01:30 local time in a zone two hours ahead of UTC sends hour 23 of the previous day.
  cal.setTimeZone(TimeZone.getTimeZone( "UTC" ));
  int year = cal.get(Calendar.YEAR);
  // Calendar months are 0-based and the device's are 1-based, the inverse of the conversion in
  // cmd_time_get.
  int month = cal.get(Calendar.MONTH) + 1;
  int day = cal.get(Calendar.DATE);
  int hour = cal.get(Calendar.HOUR_OF_DAY);
  int minute = cal.get(Calendar.MINUTE);
  int second = cal.get(Calendar.SECOND);
  int r = apdm.apdm_sensor_cmd_time_set( this._handle, year,month,day,hour,minute,second);
  if( r != 0 )
   throw new APDMException(r); 
 }
 public long cmd_calibration_version() throws APDMException{
  long[] return_value={0};
  int r = apdm.apdm_sensor_cmd_calibration_version( this._handle, return_value );
  if( r != 0 )
   throw new APDMException(r);
  return (int)return_value[0];
 }
 public void cmd_flash_format() throws APDMException{
  int r = apdm.apdm_sensor_cmd_flash_format(this._handle);
  if( r != 0 )
   throw new APDMException(r);
 }
 
 /**
  * Every entry goes out as its own native call, so an exception part way through leaves the
  * earlier entries sent and stops before the commits at the end; booleans are sent as 1 or 0.
  */
 public void writeConfiguration(DeviceConfiguration config) throws APDMException{
  // write the full configuration to the device, then set its clock and commit
  
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_ACCEL, (config.enable_accel?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_GYRO, (config.enable_gyro?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_MAG, (config.enable_mag?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_WIRELESS, (config.enable_wireless?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_SD, (config.enable_sd?1:0));

  // wireless_channel and wireless_addr_block are indexed 0 to 3 directly, so each must hold at
  // least four elements.
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_0, config.wireless_channel[0]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_1, config.wireless_channel[1]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_2, config.wireless_channel[2]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_3, config.wireless_channel[3]);
  
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_ID, config.wireless_addr_id);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_0, config.wireless_addr_block[0]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_1, config.wireless_addr_block[1]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_2, config.wireless_addr_block[2]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_3, config.wireless_addr_block[3]);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_TIME_SLICE, config.wireless_time_slice);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_PROTOCOL, config.wireless_protocol);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ACCEL_FULL_SCALE, (config.accel_full_scale?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_ALWAYS_OFF, (config.always_off?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_SPIN_OFF, (config.spin_off?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_BATTERY_LED, (config.battery_led?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_LATENCY, config.wireless_latency);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_TEMP_SELECT, config.temp_select);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_OUTPUT_SELECT, config.output_select);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_DECIMATION_SELECT, config.decimation_select);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_BYPASS_DECIMATION, (config.bypass_decimation?1:0));
  this.cmd_config_set(APDMDeviceConfig.CONFIG_EXTEND_LED, config.extend_led);
  this.cmd_config_set(APDMDeviceConfig.CONFIG_MAG_SET_RESET, config.mag_set_reset);
  // getRawOffset gives the JVM default zone's standard offset in milliseconds, ignoring daylight
  // saving; a zone one hour ahead of UTC sends 3600000 whatever config.local_timezone holds.
  this.cmd_config_set(APDMDeviceConfig.CONFIG_LOCAL_TIMEZONE, TimeZone.getDefault().getRawOffset());
  this.cmd_config_set(APDMDeviceConfig.CONFIG_DEBUG_LED, (config.debug_led?1:0));
  this.cmd_set_device_label(config.label);
  
  // time is whole epoch seconds read just before cmd_time_set reads the clock again; the sync
  // value sent is that count times 2560, so 1000 seconds would send 2560000.
  long time = System.currentTimeMillis()/1000;
  this.cmd_time_set(new Date());
  this.cmd_sync_set( BigInteger.valueOf( time*2560 ) );
  // Sync commit comes before config commit, which is the last command of the method.
  this.cmd_sync_commit(); 
  this.cmd_config_commit();
 }
 
 /**
  * A null old configuration makes every change test in the two-argument form true, so every entry
  * it handles is sent.
  */
 public void writeUserConfiguration(DeviceConfiguration config) throws APDMException{
  this.writeUserConfiguration(null, config);
 } 
 
 /**
  * Sends only entries whose value differs from oldConfig, or all of them when oldConfig is null;
  * wireless channels, address id and blocks, time slice, enable_wireless and the config's
  * temp_select and local_timezone are never sent here.
  */
 public void writeUserConfiguration(DeviceConfiguration oldConfig, DeviceConfiguration newConfig) throws APDMException{
  if( oldConfig == null || oldConfig.enable_accel != newConfig.enable_accel )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_ACCEL, (newConfig.enable_accel?1:0));
  if( oldConfig == null || oldConfig.enable_gyro != newConfig.enable_gyro )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_GYRO, (newConfig.enable_gyro?1:0));
  if( oldConfig == null || oldConfig.enable_mag != newConfig.enable_mag )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_MAG, (newConfig.enable_mag?1:0));
  if( oldConfig == null || oldConfig.enable_sd != newConfig.enable_sd )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_ENABLE_SD, (newConfig.enable_sd?1:0));
  if( oldConfig == null || oldConfig.accel_full_scale != newConfig.accel_full_scale )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_ACCEL_FULL_SCALE, (newConfig.accel_full_scale?1:0));
  if( oldConfig == null || oldConfig.always_off != newConfig.always_off )
   this.cmd_config_set(APDMDeviceConfig.CONFIG_ALWAYS_OFF, (newConfig.always_off?1:0));
  if( oldConfig == null || oldConfig.battery_led != newConfig.battery_led )
   this.cmd_config_set(APDMDeviceConfig.CONFIG_BATTERY_LED, (newConfig.battery_led?1:0));
  if( oldConfig == null || oldConfig.extend_led != newConfig.extend_led )
   this.cmd_config_set(APDMDeviceConfig.CONFIG_EXTEND_LED, newConfig.extend_led);
  if( oldConfig == null || oldConfig.debug_led != newConfig.debug_led )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_DEBUG_LED, (newConfig.debug_led?1:0));
  if( oldConfig == null || oldConfig.wireless_protocol != newConfig.wireless_protocol )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_PROTOCOL, newConfig.wireless_protocol);
  if( oldConfig == null || oldConfig.output_select != newConfig.output_select )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_OUTPUT_SELECT, newConfig.output_select);
  if( oldConfig == null || oldConfig.decimation_select != newConfig.decimation_select )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_DECIMATION_SELECT, newConfig.decimation_select);
  if( oldConfig == null || oldConfig.bypass_decimation != newConfig.bypass_decimation )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_BYPASS_DECIMATION, (newConfig.bypass_decimation?1:0));
  if( oldConfig == null || oldConfig.mag_set_reset != newConfig.mag_set_reset )
   this.cmd_config_set(APDMDeviceConfig.CONFIG_MAG_SET_RESET, newConfig.mag_set_reset);
  if( oldConfig == null || oldConfig.wireless_latency != newConfig.wireless_latency )
      this.cmd_config_set(APDMDeviceConfig.CONFIG_WIRELESS_LATENCY, newConfig.wireless_latency);
  if( oldConfig == null || oldConfig.label != newConfig.label )
      this.cmd_set_device_label(newConfig.label);
  
  // TEMP_SELECT is sent on every call and follows enable_gyro, 1 when on and 0 when off; with the
  // gyro on, SPIN_OFF is sent only when it changed.
  if( newConfig.enable_gyro ){
      this.cmd_config_set(APDMDeviceConfig.CONFIG_TEMP_SELECT, 1);
   if( oldConfig == null || oldConfig.spin_off != newConfig.spin_off )
       this.cmd_config_set(APDMDeviceConfig.CONFIG_SPIN_OFF, (newConfig.spin_off?1:0));
  }else{
   // With the gyro off, SPIN_OFF is forced to 0 when oldConfig is null or had spin_off set, and
   // left unsent when it was already off, whatever newConfig.spin_off says.
   this.cmd_config_set(APDMDeviceConfig.CONFIG_TEMP_SELECT, 0);
   if( oldConfig == null || oldConfig.spin_off )
    this.cmd_config_set(APDMDeviceConfig.CONFIG_SPIN_OFF, 0);
  }
  // Like writeConfiguration, the timezone comes from the JVM default zone's raw offset, and the
  // method ends with clock, sync and the two commits in the same order.
  this.cmd_config_set(APDMDeviceConfig.CONFIG_LOCAL_TIMEZONE, TimeZone.getDefault().getRawOffset());
  
  long time = System.currentTimeMillis()/1000;
  this.cmd_time_set(new Date());
  this.cmd_sync_set( BigInteger.valueOf( time*2560 ) );
  this.cmd_sync_commit();
        this.cmd_config_commit();
 }
 
 /**
  * Reads every entry with its own native call in the order below; the first failing read throws,
  * so no partially filled configuration is ever returned.
  */
 public DeviceConfiguration readConfiguration() throws APDMException{
  DeviceConfiguration config = new DeviceConfiguration();

  config.enable_accel = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_ACCEL)==0?false:true);
  config.enable_gyro = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_GYRO)==0?false:true);
  config.enable_mag = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_MAG)==0?false:true);
  config.enable_wireless = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_WIRELESS)==0?false:true);
  config.enable_sd = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_SD)==0?false:true);
  
  config.wireless_channel[0] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_0);
  config.wireless_channel[1] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_1);
  config.wireless_channel[2] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_2);
  config.wireless_channel[3] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_CHANNEL_3);
   
  config.wireless_addr_id = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_ID);
  config.wireless_addr_block[0] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_0);
  config.wireless_addr_block[1] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_1);
  config.wireless_addr_block[2] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_2);
  config.wireless_addr_block[3] = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_ADDR_BLOCK_3);
  config.wireless_time_slice = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_TIME_SLICE);
  config.wireless_protocol = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_PROTOCOL); 
  config.accel_full_scale = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ACCEL_FULL_SCALE)==0?false:true);
  config.always_off = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ALWAYS_OFF)==0?false:true);
  config.spin_off = (this.cmd_config_get(APDMDeviceConfig.CONFIG_SPIN_OFF)==0?false:true);
  config.battery_led = (this.cmd_config_get(APDMDeviceConfig.CONFIG_BATTERY_LED)==0?false:true);
  config.wireless_latency = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_LATENCY);
  config.temp_select = this.cmd_config_get(APDMDeviceConfig.CONFIG_TEMP_SELECT);
  config.output_select = this.cmd_config_get(APDMDeviceConfig.CONFIG_OUTPUT_SELECT);
  config.decimation_select = this.cmd_config_get(APDMDeviceConfig.CONFIG_DECIMATION_SELECT);
  config.bypass_decimation = (this.cmd_config_get(APDMDeviceConfig.CONFIG_BYPASS_DECIMATION)==0?false:true);
  config.extend_led = this.cmd_config_get(APDMDeviceConfig.CONFIG_EXTEND_LED);
  config.mag_set_reset = this.cmd_config_get(APDMDeviceConfig.CONFIG_MAG_SET_RESET);
  // Holds whatever the device stores, which both writers set from the JVM's raw offset in
  // milliseconds.
  config.local_timezone = this.cmd_config_get(APDMDeviceConfig.CONFIG_LOCAL_TIMEZONE);
  config.label = this.cmd_get_device_label();
  config.debug_led = (this.cmd_config_get(APDMDeviceConfig.CONFIG_DEBUG_LED)==0?false:true);
  
  return config;
 }
 
 /**
  * Reads the entries writeUserConfiguration can send except enable_sd, temp_select and
  * local_timezone, and adds enable_wireless; unread fields keep the values the new
  * DeviceConfiguration gives them.
  */
 public DeviceConfiguration readUserConfiguration() throws APDMException{
  DeviceConfiguration config = new DeviceConfiguration();

  config.enable_accel = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_ACCEL)==0?false:true);
  config.enable_gyro = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_GYRO)==0?false:true);
  config.enable_mag = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_MAG)==0?false:true);
  config.enable_wireless = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ENABLE_WIRELESS)==0?false:true);
  config.accel_full_scale = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ACCEL_FULL_SCALE)==0?false:true);
  config.always_off = (this.cmd_config_get(APDMDeviceConfig.CONFIG_ALWAYS_OFF)==0?false:true);
  config.spin_off = (this.cmd_config_get(APDMDeviceConfig.CONFIG_SPIN_OFF)==0?false:true);
  config.battery_led = (this.cmd_config_get(APDMDeviceConfig.CONFIG_BATTERY_LED)==0?false:true);
  config.extend_led = this.cmd_config_get(APDMDeviceConfig.CONFIG_EXTEND_LED);
  config.label = this.cmd_get_device_label();
  config.debug_led = (this.cmd_config_get(APDMDeviceConfig.CONFIG_DEBUG_LED)==0?false:true);
  config.wireless_protocol = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_PROTOCOL);
  config.output_select = this.cmd_config_get(APDMDeviceConfig.CONFIG_OUTPUT_SELECT);
  config.decimation_select = this.cmd_config_get(APDMDeviceConfig.CONFIG_DECIMATION_SELECT);
  config.bypass_decimation = (this.cmd_config_get(APDMDeviceConfig.CONFIG_BYPASS_DECIMATION)==0?false:true);
  config.mag_set_reset = this.cmd_config_get(APDMDeviceConfig.CONFIG_MAG_SET_RESET);
  config.wireless_latency = this.cmd_config_get(APDMDeviceConfig.CONFIG_WIRELESS_LATENCY);
  
  return config;
 }
 
 public void updateFirmware(String path, FirmwareUpdateListener fwu_listener) throws Exception{
  this.updateFirmware(new File(path), fwu_listener);
 }
 
 /**
  * Programs the device from a hex file: device-specific bytes are copied into the image, a jump
  * address, CRC and version string 3 are added, then FLASH, FLASH2, INFOA, INFOB and finally the
  * meta block are written before a reset and a ping wait.
  */
 public void updateFirmware(File file, FirmwareUpdateListener fwu_listener) throws Exception{
  TekHex hex = new TekHex(1024*1024);
  byte[] case_id = new byte[ M_CASE_ID_LEN ];
  // overall_progress counts started steps and is divided by progress_max (25) for the overall
  // fraction each event reports; the flash loops also report the fraction done within their
  // region.
  int overall_progress = 0;
  double progress_max = 25;
      
  // Formats the timestamp written into version string 3, in UTC so the stamp does not depend on
  // the host's zone.
  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  df.setTimeZone(TimeZone.getTimeZone("UTC"));
    
  if( fwu_listener != null ) { 
   fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Loading firmware hex file", 0.0, overall_progress/progress_max ) ); 
      overall_progress++;
  }
  // The file is loaded before any device command, so a load failure throws before the device or
  // dock is touched and before the try whose finally restores dock modes.
  hex.load(file);
  
  if( fwu_listener != null ) { 
   fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Pinging Device", 0.0, overall_progress/progress_max ) ); 
      overall_progress++;
  }
  int ping_mode = this.cmd_ping();
  
  // enter bootloader mode
  if( fwu_listener != null ) { 
   fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Entering bootloader", 0.0, overall_progress/progress_max ) ); 
      overall_progress++;
  }
  try{
   // Dock mode changes come first; APDM_UNSUPPORTED_COMMAND is tolerated, any other failure
   // propagates, and the finally block still tries to restore AUTO modes.
   try{
    this.apdm_ds_sd_mode(Monitor_Docking_Event_Handling_Mode.ODEHM_UNMOUNT_SD);
    this.apdm_ds_uart_mode(Monitor_Uart_Event_Handling_Mode.OUEHM_ENABLED);
   }catch(APDMException ex){
    if( ex.code == APDM_Status.APDM_UNSUPPORTED_COMMAND.ordinal() ){
     //just keep going if the dock doesn't support this command for backwards
     //compatibility with old docks
    }else{
     throw ex;
    }
   }
   // A ping reply above 1 triggers a reset and a 500 ms pause before cmd_enter_bootloader; replies
   // of 0 or 1 go straight to it.
   if( ping_mode > 1 ){
    this.cmd_reset();
    Thread.sleep(500);
   }
   System.out.println("Entering bootloader...");
   this.cmd_enter_bootloader();
   System.out.println("Done entering bootloader...");
  
   // clear logger data
   int address = M_LOG_DATA;
   // Zeroes the 512 bytes of the image from M_LOG_DATA, 0xD400 to 0xD5FF, the block just below
   // M_CAL_DATA.
   for( int i = 0; i < 512; i++ ) {
    hex.write( address + i, (byte)0 );
   }
  
   //read out bootloader information (bootloader version, device id, case id, etc) 
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading bootloader version", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   System.out.println("Peaking bootloader version...");
   // Each peek is masked to its low byte, copied into the image at the same address so the later
   // meta-block write keeps the device's value, and ORed in little-endian: bytes 01 00 00 00 at
   // 0xFE04..0xFE07 give version 1.
   int temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION));
   int bootloader_version = temp_data;
   hex.write( M_BOOTLOADER_VERSION, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION+1));
   bootloader_version |= temp_data<<8;
   hex.write( M_BOOTLOADER_VERSION+1, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION+2));
   bootloader_version |= temp_data<<16;
   hex.write( M_BOOTLOADER_VERSION+2, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION+3));
   bootloader_version |= temp_data<<24;
   hex.write( M_BOOTLOADER_VERSION+3, (byte)temp_data );
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tversion = " + bootloader_version, 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // Any version other than 1 only produces a warning event; the update continues.
   if( bootloader_version != 1 ) {
    if( fwu_listener != null ) {
     fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Warning: bootloader version is not 0x00000001", 0.0, overall_progress/progress_max ) );
    }
   }
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading Device ID", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // Same byte-by-byte copy as the bootloader version, so the device ID inside the meta block
   // image matches the device.
   temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID));
   int device_id = temp_data;
   hex.write( M_DEVICE_ID, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID+1));
   device_id |= temp_data<<8;
   hex.write( M_DEVICE_ID+1, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID+2));
   device_id |= temp_data<<16;
   hex.write( M_DEVICE_ID+2, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID+3));
   device_id |= temp_data<<24;
   hex.write( M_DEVICE_ID+3, (byte)temp_data );
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tDevice ID = " + device_id, 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading Hardware ID", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // Hardware ID bytes are preserved the same way; the assembled value appears only in the
   // progress message.
   temp_data = (0x000000FF & this.cmd_peek(M_HW_ID));
   int hw_id = temp_data;
   hex.write( M_HW_ID, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_HW_ID+1));
   hw_id |= temp_data<<8;
   hex.write( M_HW_ID+1, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_HW_ID+2));
   hw_id |= temp_data<<16;
   hex.write( M_HW_ID+2, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_HW_ID+3));
   hw_id |= temp_data<<24;
   hex.write( M_HW_ID+3, (byte)temp_data );
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tHardware ID = " + hw_id, 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading Case ID", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // All 16 case-ID bytes go into the image and into case_id, which is used only for the progress
   // message, decoded as UTF-8 and trimmed.
   for(int i = 0; i < M_CASE_ID_LEN; ++i){
    temp_data = (0x000000FF & this.cmd_peek(M_CASE_ID+i));
    case_id[i] = (byte)temp_data;
    hex.write( M_CASE_ID+i, (byte)temp_data );
   }
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tCase ID = " + new String(case_id, "UTF-8").trim(), 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading Calibration Version", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   System.out.println("Peaking cal version...");  
   // The device's calibration version replaces whatever the firmware file held at M_CAL_VERSION,
   // so a firmware update leaves the calibration version unchanged.
   temp_data = (0x000000FF & this.cmd_peek(M_CAL_VERSION));
   int calibration_version = temp_data;
   hex.write( M_CAL_VERSION, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_CAL_VERSION+1));
   calibration_version |= temp_data<<8;
   hex.write( M_CAL_VERSION+1, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_CAL_VERSION+2));
   calibration_version |= temp_data<<16;
   hex.write( M_CAL_VERSION+2, (byte)temp_data );
   temp_data = (0x000000FF & this.cmd_peek(M_CAL_VERSION+3));
   calibration_version |= temp_data<<24;
   hex.write( M_CAL_VERSION+3, (byte)temp_data );
   System.out.println("Done Peaking cal version...");
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tCalibration Version = " + calibration_version, 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
  
   //create version string 3
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Create version string 3", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   String filename = file.getName();
   // Version string 3 is the UTC time in yyyy-MM-dd HH:mm:ss form, a space, then the firmware
   // file's name without its directory.
   String version_string = df.format(new Date()) + " " + filename;
   byte[] byte_buffer = version_string.getBytes("UTF-8");
   address = M_VERSION_STR3;
   // Writes exactly 128 bytes from M_VERSION_STR3: the UTF-8 bytes first, then zeros; a string
   // longer than 128 bytes is cut there, possibly inside a multi-byte character.
   for( int i = 0; i < 128; i++ ) {
    if( i >= byte_buffer.length) {
     hex.write( address+i, (byte)0 );
    }
    else {
     hex.write( address+i, byte_buffer[i] );
    }
   }
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tversion string 3 = \"" + version_string + "\"", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
  
   //calculate the firmware jump address and code CRC
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Create jump address and CRC", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // The jump address is the reset vector from the file image, two bytes little-endian, copied to
   // M_BOOTLOADER_JUMP_ADDRESS: bytes 0x00 then 0x44 at 0xFFFE give 0x4400.
   temp_data = (0x000000FF & hex.read(M_RESET_VECTOR));
   hex.write( M_BOOTLOADER_JUMP_ADDRESS, (byte)temp_data );
   int jump_address = temp_data;
   temp_data = (0x000000FF & hex.read(M_RESET_VECTOR+1));
   hex.write( M_BOOTLOADER_JUMP_ADDRESS+1, (byte)temp_data );
   jump_address |= temp_data<<8;
   
   //keep the device's current reset vector
   temp_data = (0x000000FF & this.cmd_peek(M_RESET_VECTOR));
   // The device's vector overwrites the file's only after the jump address has been taken from it;
   // swapping these steps would make the jump address the device's own vector.
   hex.write( M_RESET_VECTOR, (byte)temp_data );
   int reset_address = temp_data;
   temp_data = (0x000000FF & this.cmd_peek(M_RESET_VECTOR+1));
   hex.write( M_RESET_VECTOR+1, (byte)temp_data );
   reset_address |= temp_data<<8;
   
   // CRC over the 512 byte block containing the jump target
   int crc = 0;
   // Masking with 0xFE00 rounds down to the start of the 512-byte block, so jump address 0x3456
   // gives 0x3400; the CRC starts from 0.
   address = jump_address & 0xfe00;
   for( int i = 0; i < 512; i++ ) {
    crc = CRC16.crc16_update(crc, hex.read( address + i ));
   }
   // The 16-bit CRC is stored low byte first, the same order used for every multi-byte field in
   // the meta block.
   hex.write( M_BOOTLOADER_CODE_CRC, (byte)(crc & 0x00FF) );
   hex.write( M_BOOTLOADER_CODE_CRC+1, (byte)(crc >> 8) );
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\treset address = " + Integer.toHexString( reset_address ), 0.0, overall_progress/progress_max ) );
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tjump address = " + Integer.toHexString( jump_address ), 0.0, overall_progress/progress_max ) );
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tcrc = " + Integer.toHexString( crc ), 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
     
   //write new firmware flash
   byte_buffer = new byte[512];
   boolean write_block = false;
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write FLASH", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // Walks 81 blocks from 0x3200 to 0xD200 and writes a block only if some image byte is not 0xFF;
   // the progress for the last block is 0xA000/0xA200, about 0.988, since it is reported before
   // the address advances.
   for( address = M_FLASH; address < M_LOG_DATA; address += 512 ) {
    write_block = false;
    for( int i = 0; i < 512; i++ ) {
     byte_buffer[i] = hex.read( address+i );
     if( hex.read(address + i) != (byte)0xff ) {
      write_block = true;
     }
    }
    if( write_block == true ) {
     this.cmd_write_flash_block( address, byte_buffer );
    }
    if( fwu_listener != null ) {
     fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, (address-M_FLASH)*1.0/M_FLASH_LEN, overall_progress/progress_max ) );
    }
   }
  
   //write new firmware flash2
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write FLASH2", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // Here the skip test is TekHex.isDefault rather than a comparison with 0xFF, so a block is
   // written only if the file supplied at least one of its bytes; the loop covers 128 blocks.
   for( address = M_FLASH2; address < (M_FLASH2+M_FLASH2_LEN); address += 512 ) {
    write_block = false;
    for( int i = 0; i < 512; i++ ) {
     byte_buffer[i] = hex.read( address+i );
     if( hex.isDefault(address+i) == false ) {
      write_block = true;
     }
    }
    if( write_block == true ) {
     this.cmd_write_flash_block( address, byte_buffer );
    }
    if( fwu_listener != null ) {
     fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, (address-M_FLASH2)*1.0/M_FLASH2_LEN, overall_progress/progress_max ) );
    }
   }
    
   byte_buffer = new byte[128];
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write INFOA", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // INFOA and INFOB are 128 bytes each and are written unconditionally, with whatever the image
   // holds at those addresses.
   address = M_INFOA;
   for( int i = 0; i < 128; i++ ) {
    byte_buffer[i] = hex.read( address+i );
   }
   this.cmd_write_flash_block( address, byte_buffer );
  
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write INFOB", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   address = M_INFOB;
   for( int i = 0; i < 128; i++ ) {
    byte_buffer[i] = hex.read( address+i );
   }
   this.cmd_write_flash_block( address, byte_buffer );
    
   //write new meta data - dont forget to update the jump target and CRC. 
   byte_buffer = new byte[512];
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write device meta data and ISR vectors", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   // Written last, this block carries the device bytes copied above, the new jump address, CRC and
   // version string 3, and the device's own reset vector.
   address = M_META_ISR_BLOCK;
   for( int i = 0; i < 512; i++ ) {
    byte_buffer[i] = hex.read( address+i );
   }
   this.cmd_write_flash_block( address, byte_buffer ); 
    
   if( fwu_listener != null ) {
    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Resetting Device", 0.0, overall_progress/progress_max ) );
    overall_progress++;
   }
   
   this.cmd_reset();
   // wait for the device to answer a ping again; this does not prove
   // that the device was updated correctly
   for(int max_retrys = 0; max_retrys < 3; max_retrys++)
   {
    System.out.println("Waiting for movement monitor to re-enter firmware mode...");
    Thread.sleep(7000);
    try
    {
     ping_mode = this.cmd_ping();    
     if( ping_mode > 1 )
      break;
    }
    catch(APDMException ex)
    {
     if(max_retrys == 2)  // pass exception on on last try
      throw ex;
    }
   }
  }finally{
   // Runs on success and failure alike: UART handling returns to AUTO, then after 500 ms SD
   // handling; an exception thrown here replaces any exception already leaving the try block.
   try{
    System.out.println("Setting AUTO mode for uart and sd event handling...");
    this.apdm_ds_uart_mode(Monitor_Uart_Event_Handling_Mode.OUEHM_AUTO);
    Thread.sleep(500);
    this.apdm_ds_sd_mode(Monitor_Docking_Event_Handling_Mode.ODEHM_AUTO);
   }catch(APDMException ex){
    if( ex.code == APDM_Status.APDM_UNSUPPORTED_COMMAND.ordinal() ){
     //just keep going if the dock doesn't support this command. for backwards
     //compatibility with old docks
    }else{
     throw ex;
    }
   }
  }
  
  // Reached only when the try block and the mode restore both complete; the event reports 1.0 for
  // both fractions.
  if( fwu_listener != null ) {
   fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Done", 1.0, 1.0 ) );
  }
 } 
 
 public static String getFirmwareFileInfo(String path) throws Exception{
  return getFirmwareFileInfo(new File(path));
 }
 
 public static String getFirmwareFileInfo(File file) throws Exception{
            TekHex hex = new TekHex(1024*1024);
            byte[] byte_buffer = new byte[128];

            hex.load(file);
            // Validates a firmware image without a device; each check tests only the first byte of
            // its field, so a field with just that byte present passes.
            if( hex.isDefault(M_RESET_VECTOR) == true ) {
             throw( new Exception("Invalid firmware file: missing reset vector") );
            }
            if( hex.isDefault(M_VERSION_STR1) == true ) {
             throw( new Exception("Invalid firmware file: missing version string 1") );
            }
            if( hex.isDefault(M_VERSION_STR2) == true ) {
             throw( new Exception("Invalid firmware file: missing version string 2") );
            }
            
            // Both strings are read as 128 bytes, decoded as UTF-8 and trimmed, which removes
            // trailing zero padding.
            int address = M_VERSION_STR1;
            for( int i = 0; i < 128; i++ ) {
             byte_buffer[i] = hex.read( address+i );
            }
            String version_str1 = new String(byte_buffer, "UTF-8").trim();
            address = M_VERSION_STR2;
            for( int i = 0; i < 128; i++ ) {
             byte_buffer[i] = hex.read( address+i );
            }
            String version_str2 = new String(byte_buffer, "UTF-8").trim();
            return "version string 1 = \"" + version_str1 + "\"\n" + "version string 2 = \"" + version_str2 + "\"";
 }
 
 /**
  * Programs only the meta block and the four calibration blocks, after checking the file's device
  * ID against the device's; the code regions are not written, and progress is scaled by 12 steps.
  */
 public void updateCalibration(String path, FirmwareUpdateListener fwu_listener) throws Exception{
  TekHex hex = new TekHex(1024*1024);
  int overall_progress = 0;
  double progress_max = 12;
  
  // load device calibration hex file
  if( fwu_listener != null ) { 
   fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Loading calibration hex file", 0.0, overall_progress/progress_max ) ); 
      overall_progress++;
  }
  // Loaded by path string before any device command, so a load failure throws outside the try and
  // its finally.
  hex.load(path);
  
  if( fwu_listener != null ) { 
   fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Pinging Device", 0.0, overall_progress/progress_max ) ); 
      overall_progress++;
  }
  int ping_mode = this.cmd_ping();
  
        // enter bootloader mode
        if( fwu_listener != null ) { 
            fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Entering bootloader", 0.0, overall_progress/progress_max ) ); 
            overall_progress++;
        }
  try{
   try{
    this.apdm_ds_sd_mode(Monitor_Docking_Event_Handling_Mode.ODEHM_UNMOUNT_SD);
    this.apdm_ds_uart_mode(Monitor_Uart_Event_Handling_Mode.OUEHM_ENABLED);
   }catch(APDMException ex){
    if( ex.code == APDM_Status.APDM_UNSUPPORTED_COMMAND.ordinal() ){
     //just keep going if the dock doesn't support this command. for backwards
     //compatibility with old docks
    }else{
     throw ex;
    }
   }
   // Same reset rule as updateFirmware: a ping reply above 1 means reset and wait 500 ms before
   // entering the bootloader.
   if( ping_mode > 1 ){
    this.cmd_reset();
    Thread.sleep(500);
   }
   this.cmd_enter_bootloader();
  
            //read out bootloader information (bootloader version, device id, case id, etc) 
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading bootloader version", 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            // The bootloader version is copied into the image as in updateFirmware; a value other
            // than 1 only triggers a warning event.
            int temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION));
            int bootloader_version = temp_data;
            hex.write( M_BOOTLOADER_VERSION, (byte)temp_data );
            temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION+1));
            bootloader_version |= temp_data<<8;
            hex.write( M_BOOTLOADER_VERSION+1, (byte)temp_data );
            temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION+2));
            bootloader_version |= temp_data<<16;
            hex.write( M_BOOTLOADER_VERSION+2, (byte)temp_data );
            temp_data = (0x000000FF & this.cmd_peek(M_BOOTLOADER_VERSION+3));
            bootloader_version |= temp_data<<24;
            hex.write( M_BOOTLOADER_VERSION+3, (byte)temp_data );
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tversion = " + bootloader_version, 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            if( bootloader_version != 1 ) {
                if( fwu_listener != null ) {
                    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Warning: bootloader version is not 0x00000001", 0.0, overall_progress/progress_max ) );
                }
            }
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Reading Device ID", 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            // Unlike updateFirmware, the device ID is not written into the image here, because the
            // file's own ID is needed for the comparison that follows.
            temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID));
            int device_id = temp_data;
            temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID+1));
            device_id |= temp_data<<8;
            temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID+2));
            device_id |= temp_data<<16;
            temp_data = (0x000000FF & this.cmd_peek(M_DEVICE_ID+3));
            device_id |= temp_data<<24;
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "\tDevice ID = " + device_id, 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            // The file's device ID is assembled the same little-endian way; a mismatch resets the
            // device, reports an error event with both fractions 1.0 and throws, and the finally
            // block still restores AUTO modes.
            temp_data = (0x000000FF & hex.read( M_DEVICE_ID ));
            temp_data |= (0x000000FF & hex.read( M_DEVICE_ID+1 ))<<8;
            temp_data |= (0x000000FF & hex.read( M_DEVICE_ID+2 ))<<16;
            temp_data |= (0x000000FF & hex.read( M_DEVICE_ID+3 ))<<24;
            if( temp_data != device_id ) {
                if( fwu_listener != null ) {
                    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Resetting Device", 0.0, overall_progress/progress_max ) );
                    overall_progress++;
                }
                this.cmd_reset();
                if( fwu_listener != null ) {
                    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Error: device id does not match", 1.0, 1.0 ) );
                }
                throw new Exception("Device ID does not match");
            }
        
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Read device meta data and ISR vectors", 0.0, overall_progress/progress_max ) );
            }
            // copy the device's meta data block into the hex image, keeping the
            // calibration version from the file
            for( int i = 0; i < 512; i++ ) {
             // Every address except 0xFF8C to 0xFF8F takes the device's byte, so the file's
             // calibration version survives and all else comes from the device: i=0x18C maps to
             // 0xFF8C and is skipped, i=0x190 maps to 0xFF90 and is peeked.
             if( ( (M_META_ISR_BLOCK+i) < M_CAL_VERSION ) || ( (M_META_ISR_BLOCK+i) >= (M_HW_ID) ) ) {
                    temp_data = (0x000000FF & this.cmd_peek( M_META_ISR_BLOCK+i ));
                    hex.write( M_META_ISR_BLOCK+i, (byte)temp_data );
             }
                if( fwu_listener != null ) {
                    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, i/512.0, overall_progress/progress_max ) );
                }
            }
            // Incremented once after the loop; the per-byte events above report progress within
            // the step only.
            overall_progress++;
            
            byte[] byte_buffer = new byte[512];
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write device meta data and ISR vectors", 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            int address = M_META_ISR_BLOCK;
            for( int i = 0; i < 512; i++ ) {
                byte_buffer[i] = hex.read( address+i );
            }
            // The meta block, with the file's calibration version, is written before the
            // calibration blocks.
            this.cmd_write_flash_block( address, byte_buffer ); 
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Write CAL_DATA", 0.0, overall_progress/progress_max ) );
            }
            //write calibration data
            address = M_CAL_DATA;
            // Calibration data is four consecutive 512-byte blocks from M_CAL_DATA,
            // written in full whether or not the file supplied them.
            for( int i = 0; i < 512; i++ ) {
                byte_buffer[i] = hex.read( address+i );
            }
            this.cmd_write_flash_block( address, byte_buffer );
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, 1.0/4.0, overall_progress/progress_max ) );
            }
            // 0xD800, 0xDA00 and 0xDC00 are M_CAL_DATA plus 512, 1024 and 1536.
            address = 0xD800;
            for( int i = 0; i < 512; i++ ) {
                byte_buffer[i] = hex.read( address+i );
            }
            this.cmd_write_flash_block( address, byte_buffer );
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, 2.0/4.0, overall_progress/progress_max ) );
            }
            address = 0xDA00;
            for( int i = 0; i < 512; i++ ) {
                byte_buffer[i] = hex.read( address+i );
            }
            this.cmd_write_flash_block( address, byte_buffer );
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, 3.0/4.0, overall_progress/progress_max ) );
            }
            address = 0xDC00;
            for( int i = 0; i < 512; i++ ) {
                byte_buffer[i] = hex.read( address+i );
            }
            this.cmd_write_flash_block( address, byte_buffer );
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, 4.0/4.0, overall_progress/progress_max ) );
            }
            overall_progress++;
            
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Resetting Device", 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            // Unlike updateFirmware, no ping wait follows this reset; the method reports Done
            // immediately.
            this.cmd_reset();
            
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Done", 1.0, 1.0 ) );
            }
  }finally{
   try{
    System.out.println("Setting AUTO mode for uart and sd event handling...");
    this.apdm_ds_uart_mode(Monitor_Uart_Event_Handling_Mode.OUEHM_AUTO);
    Thread.sleep(500);
    this.apdm_ds_sd_mode(Monitor_Docking_Event_Handling_Mode.ODEHM_AUTO);
   }catch(APDMException ex){
    if( ex.code == APDM_Status.APDM_UNSUPPORTED_COMMAND.ordinal() ){
     //just keep going if the dock doesn't support this command. for backwards
     //compatibility with old docks
    }else{
     throw ex;
    }
   }
  }
 }
 
 public static String getCalibrationFileInfo(String path) throws Exception{
            TekHex hex = new TekHex(1024*1024);
            hex.load(path);
            // Each presence check tests only the first byte of its field; the result ends with a
            // newline, unlike getFirmwareFileInfo.
            if( hex.isDefault(M_CAL_VERSION) == true ) {
             throw( new Exception("Invalid calibration file: missing calibration version") );
            }
            if( hex.isDefault(M_DEVICE_ID) == true ) {
             throw( new Exception("Invalid calibration file: missing device id") );
            }
            // Both values are assembled little-endian as a signed int, so bytes 02 00 00 00 give
            // calibration version 2.
            int calibration_version = (0x000000FF & hex.read( M_CAL_VERSION ));
            calibration_version |= (0x000000FF & hex.read( M_CAL_VERSION+1 )) << 8;
            calibration_version |= (0x000000FF & hex.read( M_CAL_VERSION+2 )) << 16;
            calibration_version |= (0x000000FF & hex.read( M_CAL_VERSION+3 )) << 24;            
            int device_id = (0x000000FF & hex.read( M_DEVICE_ID ));
            device_id |= (0x000000FF & hex.read( M_DEVICE_ID+1 )) << 8;
            device_id |= (0x000000FF & hex.read( M_DEVICE_ID+2 )) << 16;
            device_id |= (0x000000FF & hex.read( M_DEVICE_ID+3 )) << 24;            
            return "calibration version = " + calibration_version + "\n" + "Device ID = " + device_id + "\n";
 }
 
 public boolean verifyFirmware(String fw_path, String diff_path, FirmwareUpdateListener fwu_listener) throws Exception{
  File fw_file = new File(fw_path);
  File diff_file = null;
  // A null diff_path means no diff file, which makes verifyFirmware return false at the first
  // mismatching block.
  if(diff_path != null){
   diff_file = new File(diff_path);
  }
  return this.verifyFirmware(fw_file,diff_file,fwu_listener);
 }
 
 /**
  * Does not enter the bootloader: it pings, then compares device-computed CRC16 values per
  * 512-byte block with CRCs over the image, optionally saving the device's mismatching blocks to a
  * diff hex file.
  */
 public boolean verifyFirmware( File fw_file, File diff_file, FirmwareUpdateListener fwu_listener ) throws Exception{
  TekHex fw_hex = new TekHex(1024*1024);
  TekHex diff_hex = new TekHex(1024*1024);
  boolean flash_verify_result = true;
  boolean check_block = false;
            int overall_progress = 0;
            double progress_max = 5;

            if( fwu_listener != null ) { 
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Loading firmware hex file", 0.0, overall_progress/progress_max ) ); 
                overall_progress++;
            }
            fw_hex.load(fw_file);

            if( fwu_listener != null ) { 
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Pinging Device", 0.0, overall_progress/progress_max ) ); 
                overall_progress++;
            }
            this.cmd_ping();
          
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Verifying device flash", 0.0, overall_progress/progress_max ) );
                overall_progress++;
            }
            int address;
            // Every FLASH block is compared, including blocks the file left at their default; on a
            // mismatch the block's bytes are peeked into diff_hex when a diff file was given,
            // otherwise the method returns false at once.
            for( address = M_FLASH; address < M_LOG_DATA; address += 512 ) {
                int remote_crc = this.cmd_memory_crc16(address, 512);
                int local_crc = 0;
                for( int i = 0; i < 512; i++ ) {
                    local_crc = CRC16.crc16_update(local_crc, fw_hex.read( address+i ));
                }
                if( remote_crc != local_crc ) {
             flash_verify_result = false;
             if(diff_file == null){
              return flash_verify_result;
             }
             for( int i = 0; i < 512; i++ ) {
               // cmd_peek returns the value as int; the byte cast keeps its low 8 bits.
               diff_hex.write(address+i,(byte)this.cmd_peek(address + i));
             }
                }
                if( fwu_listener != null ) {
                    // The step fraction spans both regions, so FLASH ends near 0xA000/0x1A200 and
                    // FLASH2 continues from M_FLASH_LEN.
                    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, (address-M_FLASH)*1.0/(M_FLASH_LEN+M_FLASH2_LEN), overall_progress/progress_max ) );
                }
            }
            // The remote CRC is requested for every FLASH2 block, but it is compared only when the
            // image supplies at least one byte of that block.
            for( address = M_FLASH2; address < (M_FLASH2+M_FLASH2_LEN); address += 512 ) {
                check_block = false;
                int remote_crc = this.cmd_memory_crc16(address, 512);
                int local_crc = 0;
                for( int i = 0; i < 512; i++ ) {
                    local_crc = CRC16.crc16_update(local_crc, fw_hex.read( address+i ));
                    if( fw_hex.isDefault(address+i) == false ) {
                        check_block = true;
                    }
                }
                if( check_block == true ) {
                    if( remote_crc != local_crc ) {
                        flash_verify_result = false;
                        if(diff_file == null){
                  return flash_verify_result;
                 }
                 for( int i = 0; i < 512; i++ ) {
                   diff_hex.write(address+i,(byte)this.cmd_peek(address + i));
                 }
                    }
                }
                if( fwu_listener != null ) {
                    fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, null, ((address-M_FLASH2)+M_FLASH_LEN)*1.0/(M_FLASH_LEN+M_FLASH2_LEN), overall_progress/progress_max ) );
                }
            }   
            // With a diff file the meta block is always peeked into it, matched or not, before the
            // file is saved; without one nothing is saved.
            address = M_META_ISR_BLOCK;
            if(diff_file != null){
             for( int i = 0; i < 512; i++ ) {
                diff_hex.write(address+i,(byte)this.cmd_peek(address + i));
             }
             if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Saving hex difference file", 1.0, overall_progress/progress_max ) );
                overall_progress++;
             }
             diff_hex.save(diff_file);
            }
            if( fwu_listener != null ) {
                fwu_listener.firmwareUpdateProgress( new FirmwareUpdateEvent(this, "Done.", 1.0, 1.0 ) );
            }
            // True only if every compared block matched; with a diff file, a mismatch still lets
            // the scan finish before false is returned.
            return flash_verify_result;
 }
 
 /**
  * Check failures are appended to the caller's lists rather than thrown; only a failing native
  * command throws, which stops the remaining checks.
  */
 public void systemCheck(List<String> info_list, List<String> error_list, long dock_serial) throws APDMException{
               
  long module_id = this.cmd_device_id();
  // A device ID of 0 is recorded as an error, and checking continues with the same id in later
  // messages.
  if( module_id == 0 ) {
   error_list.add( "Device ID for opal on dock " + dock_serial + " is " + module_id );
  }
  // All three version strings are read before the support check so either message can include
  // them.
  String version_1 = this.cmd_version_string_1();
  String version_2 = this.cmd_version_string_2();
  String version_3 = this.cmd_version_string_3();
  if( this.verifySupportedVersion() == false ) {
   error_list.add( "Opal on dock " + dock_serial + " has an unsupported firmware version, " + version_1 + ", " + version_2 + ", " + version_3 );
  } else {
   info_list.add( "Opal on dock " + dock_serial + " firmware version, " + version_1 + ", " + version_2 + ", " + version_3 );
  }
  if( this.verifySupportedCalibration() == false ) {
   error_list.add( "Opal " + module_id + " on dock " + dock_serial + " has an unsupported calibration version" );
  }
  String case_id = this.cmd_get_device_case_id();
  if( case_id.length() == 0 ) {
   error_list.add( "Opal " + module_id + " on dock " + dock_serial + " has a blank case ID" );
  } else {
   info_list.add( "Opal " + module_id + " on dock " + dock_serial + " has case ID " + case_id );
  }
  long hardware_id = this.getHardwareId();
  // The low byte is the revision and the next 24 bits the classification: hardware ID 0x0203 gives
  // classification 2 and revision 3. Classification must be 1 to 3 and revision 0 to 5, otherwise
  // three error lines are added.
  long hardware_classification_code = (hardware_id>>8)&0x00ffffff;
  long hardware_revision_code = (hardware_id)&0x000000ff;
  if( hardware_classification_code < 1 || hardware_classification_code > 3 ) {
   error_list.add( "Hardware ID on opal " + module_id + " is " + hardware_id );
   error_list.add( "--hardware_classification_code on opal is " + hardware_classification_code );
   error_list.add( "--see https://wiki.example/trac/wiki/Database#HardwareIDs for valid values" );
  } else {
   info_list.add( "hardware_classification_code on opal " + module_id + " is " + hardware_classification_code );
  }
  if( hardware_revision_code < 0 || hardware_revision_code > 5 ) {
   error_list.add( "Hardware ID on opal " + module_id + " is " + hardware_id );
   error_list.add( "--hardware_revision_code on opal is " + hardware_revision_code );
   error_list.add( "--see https://wiki.example/trac/wiki/Database#HardwareIDs for valid values" );
  } else {
   info_list.add( "hardware_revision_code on opal " + module_id + " is " + hardware_revision_code );
  }
 }
}
