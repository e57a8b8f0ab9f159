/*
 * Starts a main class in a child JVM with the same Java home and native library path as the
 * running JVM. target/classes and the jars in target/lib are on its class path, and
 * ZALRITO_HARDWARE points at the named file under src/test/resources. Standard error is merged
 * into standard output, which is read to the end before waiting, so the child cannot block on a
 * full pipe. A child that fails still just returns its output.
 */
package com.zalrito;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a program in a child JVM on a hardware file of its own, as the README runs it. */
final class Programs
{
  static String run(String hardware, String mainClass, String... args) throws Exception
  {
    final List<String> command = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-Djava.library.path=" + System.getProperty("java.library.path"),
        "-cp", "target/classes" + File.pathSeparator + "target/lib/*", mainClass));
    command.addAll(Arrays.asList(args));
    final ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
    // Each run gets its own hardware file through the environment.
    builder.environment().put("ZALRITO_HARDWARE", "src/test/resources/" + hardware);
    final Process process = builder.start();
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final InputStream in = process.getInputStream();
    final byte[] buffer = new byte[8192];
    // Copies output until read returns -1 at end of stream.
    for(int n; (n = in.read(buffer)) > 0; ) output.write(buffer, 0, n);
    process.waitFor();
    return output.toString();
  }
}
