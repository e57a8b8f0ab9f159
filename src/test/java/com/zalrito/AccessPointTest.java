/*
 * Tests one access point's info, ID programming and firmware update in a single sequence, then the
 * firmware-update program, run through Programs.run without an argument and through its main with
 * an image.
 */
package com.zalrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrito.swig.APDM_Status;
import com.zalrito.util.TestAPFirmwareUpdate;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** The access points of src/test/resources/hardware.txt: a faulty one at index 0, a good one at 1. */
public class AccessPointTest
{
  @Test
  public void accessPointInfoAndIdProgramming() throws Exception
  {
    assertEquals(2, AP.getNumAPsAttached());
    final AP ap = AP.openAPByIndex(1);
    assertEquals(301, ap.getAPID());
    assertEquals("4.1.0", ap.getVersion());
    assertEquals("rev3", ap.getBoardVersion());
    assertEquals("AP-G1", ap.getCaseId());
    assertEquals(6, ap.getUSBProtocolSubVersion());
    assertTrue(ap.send_accesspoint_cmd("erasefirmware\n", 1, 5000).startsWith("ERROR"));

    // Programming the ID leaves the point in bootloader mode, so the firmware update below has to
    // follow to bring it back to firmware mode.
    ap.flashProgramAccessPointID(512);
    assertEquals(APDM_Status.APDM_BOOTLOADER, ap.getMode());
    assertEquals(512, ap.getAPID());

    // a full 64 KiB image fills the firmware region to its end, with no chunk past it
    final File image = File.createTempFile("ap-image", ".bin");
    image.deleteOnExit();
    final FileOutputStream out = new FileOutputStream(image);
    out.write(new byte[65536]);
    out.close();
    ap.updateFirmware(image);
    assertEquals(APDM_Status.APDM_FIRMWARE, ap.getMode());
    ap.close();
  }

  @Test
  public void programFlashesTheFirstAccessPoint() throws Exception
  {
    // trim drops the whitespace around the program's output, such as a closing line break.
    assertEquals("Must pass first parameter as AP firmware file image path", Programs.run("hardware.txt", "com.zalrito.util.TestAPFirmwareUpdate").trim());

    // main runs in this JVM, so the open that follows sees the point it flashed.
    TestAPFirmwareUpdate.main(new String[] { "src/test/resources/image.bin" });
    final AP ap = AP.openAPByIndex(0);
    assertEquals(APDM_Status.APDM_FIRMWARE, ap.getMode());
    assertTrue(ap.verifySupportedVersion());
    ap.close();
  }
}
