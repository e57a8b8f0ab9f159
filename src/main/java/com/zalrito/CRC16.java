package com.zalrito;

/**
 * The CRC-16 that the device's bootloader checks: reflected polynomial 0xA001, started at 0.
 */
public class CRC16
{
  public static int crc16_update(int crc, byte data)
  {
    // Masking keeps a negative byte from setting bits above the low 8.
    crc ^= (data & 0xff);
    for(int i=0;i<8;i++)
    {
      crc = ((crc & 1) != 0) ? ((crc >>> 1) ^ 0xA001) : (crc >>> 1);
    }
    return crc;
  }
}
