package com.zalrito;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * A memory image read from and saved to Tektronix extended hex, as objcopy -O tekhex writes it.
 * Bytes read 0xFF until a file or a write sets them; a file sets the bytes of its data records, and
 * the rest of its sections' ranges to 0.
 */
public class TekHex
{
  private static final int DATA_RECORD        = 6;
  private static final int SYMBOL_RECORD      = 3;
  private static final int TERMINATION_RECORD = 8;
  /**
   * save puts at most 32 bytes, 64 hex digits, into one data record.
   */
  private static final int BYTES_PER_RECORD   = 32;

  private final byte[]    image;
  private final boolean[] set;

  public TekHex(int size)
  {
    image = new byte[size];
    set = new boolean[size];
    // Only image starts at 0xFF; set starts all false, so every byte reads as default.
    Arrays.fill(image,(byte)0xff);
  }

  /** True while neither a file nor a write has set the byte at address. */
  public boolean isDefault(int address)
  {
    return !set[address];
  }

  public byte read(int address)
  {
    return image[address];
  }

  public void write(int address, byte value)
  {
    image[address] = value;
    set[address] = true;
  }

  public void load(String path) throws IOException
  {
    load(new File(path));
  }

  /**
   * Takes the data records up to the termination record. Of the symbol records it takes the section
   * ranges, whose bytes that no data record gives read 0, and passes over the symbols; a record of
   * another form or with a wrong checksum throws, naming its line.
   */
  public void load(File file) throws IOException
  {
    final BufferedReader in = new BufferedReader(new FileReader(file));
    try
    {
      String line;
      int lineNumber = 0;
      while((line = in.readLine()) != null)
      {
        lineNumber++;
        line = line.trim();
        if(line.length() == 0) continue;
        try
        {
          // The length field counts the characters after the '%': a 19-character line carries 12
          // (hex), that is 18.
          if(line.charAt(0) != '%' || hex(line,1,2) != line.length() - 1) throw new NumberFormatException("bad length");
          // The checksum sits at offsets 4 and 5; the type digit is at offset 3.
          if(hex(line,4,2) != checksum(line)) throw new NumberFormatException("bad checksum");
          final int type = hex(line,3,1);
          // Lines after the termination record are never read.
          if(type == TERMINATION_RECORD) return;
          if(type == SYMBOL_RECORD)
          {
            zeroSections(line);
            continue;
          }
          // The digit at offset 6 is the number of address digits; 0 is refused here, not taken as
          // 16.
          final int digits = hex(line,6,1);
          if(type != DATA_RECORD || digits == 0 || (line.length() - 7 - digits) % 2 != 0) throw new NumberFormatException("bad record");
          int address = hex(line,7,digits);
          // Data starts after the address, two hex digits per byte: "%126xx800000010ABCD" writes
          // 0xAB at 16 and 0xCD at 17.
          for(int i = 7 + digits; i < line.length(); i += 2)
          {
            // An address past the image throws and is reported like a malformed record.
            write(address++,(byte)hex(line,i,2));
          }
        }
        catch(RuntimeException ex)
        {
          // Parse errors and out-of-range addresses alike end as this IOException.
          throw new IOException("Invalid Tektronix hex record in " + file + " at line " + lineNumber + ": " + line);
        }
      }
      // A file without a type 8 record throws even though its data was written; those bytes stay
      // set.
      throw new IOException("Tektronix hex file " + file + " has no termination record");
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Sets to 0 the bytes of each section range (entry 1: start, then end exclusive) that are not set
   * yet, past the section name; symbol entries (type, name, value) are passed over.
   */
  private void zeroSections(String line)
  {
    // The section name field starts at offset 6; i ends just past it.
    int i = next(line,6);
    while(i < line.length())
    {
      final char entry = line.charAt(i++);
      if(entry == '1')
      {
        // Each field is one length digit and then that many hex digits, so the value starts at i +
        // 1.
        final int start = hex(line,i + 1,length(line,i));
        i = next(line,i);
        final int end = hex(line,i + 1,length(line,i));
        i = next(line,i);
        // end is exclusive; a start at or past end zeroes nothing.
        for(int address = start; address < end; address++)
        {
          // A byte a data record already set keeps its value, so the order of data and section
          // records doesn't matter.
          if(!set[address]) write(address,(byte)0);
        }
      }
      else if("0234678".indexOf(entry) >= 0) i = next(line,next(line,i));
      else throw new NumberFormatException("bad symbol record");
    }
  }

  /** The length of the field at offset, from its first digit; 0 stands for 16. */
  private static int length(String line, int offset)
  {
    // A single hex digit cannot hold 16, so 0 stands for it.
    final int length = hex(line,offset,1);
    return length == 0 ? 16 : length;
  }

  /** The offset past the field at offset. */
  private static int next(String line, int offset)
  {
    return offset + 1 + length(line,offset);
  }

  /**
   * Writes every set byte as data records, runs of set bytes together, then a termination record.
   */
  public void save(File file) throws IOException
  {
    final Writer out = new FileWriter(file);
    try
    {
      int address = 0;
      while(address < image.length)
      {
        // Default bytes are skipped, so each gap starts a new record.
        if(!set[address]) { address++; continue; }
        final StringBuilder data = new StringBuilder();
        final int start = address;
        // A run ends at an unset byte, at the end of the image, or after 32 bytes.
        while(address < image.length && set[address] && address - start < BYTES_PER_RECORD)
        {
          data.append(String.format("%02X",image[address++] & 0xff));
        }
        out.write(record(DATA_RECORD,start,data.toString()));
      }
      // The termination record comes out as "%0E8xx800000000", with its checksum in place of xx.
      out.write(record(TERMINATION_RECORD,0,""));
    }
    finally
    {
      out.close();
    }
  }

  private static String record(int type, int address, String data)
  {
    // The address is always written with 8 digits after the count '8'; the "00" holds the
    // checksum's place.
    final String body = type + "00" + "8" + String.format("%08X",address) + data;
    // The length also counts its own two digits: a 16-character body gives "12".
    final String line = "%" + String.format("%02X",body.length() + 2) + body;
    // The checksum is taken while "00" still stands there, which checksum skips, then put at
    // offsets 4 and 5.
    return line.substring(0,4) + String.format("%02X",checksum(line)) + line.substring(6) + "\n";
  }

  private static int hex(String line, int offset, int digits)
  {
    // A non-hex digit or a short line throws a RuntimeException, which load turns into an
    // IOException.
    return Integer.parseInt(line.substring(offset,offset + digits),16);
  }

  /** The sum of the character values of the record but for the '%' and the checksum itself. */
  private static int checksum(String line)
  {
    int sum = 0;
    // Starts at 1 to leave out the '%'.
    for(int i=1;i<line.length();i++)
    {
      if(i == 4 || i == 5) continue;
      final char c = line.charAt(i);
      // Digits count 0 to 9, upper-case letters 10 to 35, '$' '%' '.' '_' 36 to 39, lower-case
      // letters 40 to 65; any other character adds nothing.
      if(c >= '0' && c <= '9') sum += c - '0';
      else if(c >= 'A' && c <= 'Z') sum += c - 'A' + 10;
      else if(c >= 'a' && c <= 'z') sum += c - 'a' + 40;
      else if(c == '$') sum += 36;
      else if(c == '%') sum += 37;
      else if(c == '.') sum += 38;
      else if(c == '_') sum += 39;
    }
    // Only the low 8 bits are kept, to fit the two-digit checksum field.
    return sum & 0xff;
  }
}
