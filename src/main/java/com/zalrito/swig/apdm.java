/*
 * Exposes the functions of a native library to Java as static methods, and each method forwards
 * its arguments, in the same order, to the same-named method of apdmJNI. Before the call, each
 * handle or pointer wrapper is reduced to a raw native address with its static getCPtr. Each enum
 * argument becomes its swigValue() integer, and each struct wrapper travels twice, once as its
 * address and once as the Java object itself. Results come back unchanged except in two cases: a
 * returned native address is wrapped in a new object, with zero usually mapped to null, and a
 * returned integer is mapped to an enum through swigToEnum. The class keeps no state of its own,
 * so any required order between calls, such as allocating a handle before using it, is not checked
 * on the Java side.
 */
package com.zalrito.swig;

import java.math.BigInteger;

/**
 * Implementing apdmConstants puts that interface's constants in scope inside this class and makes
 * them reachable through the class name as well.
 */
public class apdm implements apdmConstants {
  /**
   * Hands the long array to the native call unchanged. This overload and the no-argument one below
   * reach two separate native functions, and nothing in Java makes their results agree.
   */
  public static int apdm_ap_get_num_access_points_on_host1(long[] dest) {
    return apdmJNI.apdm_ap_get_num_access_points_on_host1(dest);
  }

  /**
   * Takes no arguments, so whatever the native function reports reaches Java only through the int
   * return value.
   */
  public static int apdm_ap_get_num_access_points_on_host() {
    return apdmJNI.apdm_ap_get_num_access_points_on_host();
  }

  /**
   * The handle wrapper travels as the raw address from getCPtr, which is how every SWIGTYPE_p_void
   * parameter in this class reaches native code. indexNumber passes as a plain int with no range
   * check here.
   */
  public static int apdm_ap_connect(SWIGTYPE_p_void ap_handle, int indexNumber) {
    return apdmJNI.apdm_ap_connect(SWIGTYPE_p_void.getCPtr(ap_handle), indexNumber);
  }

  public static int apdm_ap_disconnect(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_ap_disconnect(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  /**
   * Takes an existing wrapper rather than creating one. apdm_ap_allocate_handle and
   * apdm_allocate_ap_handle below are the methods here that produce wrappers of this type.
   */
  public static int apdm_ap_init_handle(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_ap_init_handle(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  /**
   * Accepts the same wrapper type that apdm_sensor_allocate_and_open returns. Nothing in this
   * method clears the Java wrapper, so after the call it still carries the same address.
   */
  public static int apdm_sensor_close_and_free(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_close_and_free(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * A zero address from native code becomes null instead of a wrapper, so callers must null-check
   * the result before passing it to the methods that take a sensor handle. For example, a native
   * return of 0 gives null, and any nonzero address gives a new SWIGTYPE_p_void around it.
   */
  public static SWIGTYPE_p_void apdm_sensor_allocate_and_open(long index) {
    long cPtr = apdmJNI.apdm_sensor_allocate_and_open(index);
    // Each call builds a fresh wrapper. Two results for the same native address are therefore
    // distinct objects and never equal under ==.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Returns void, so unlike most methods here it gives the caller no status value to inspect.
   */
  public static void apdm_sensor_free_handle(SWIGTYPE_p_void handle) {
    apdmJNI.apdm_sensor_free_handle(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * Uses the same zero-to-null mapping as apdm_sensor_allocate_and_open. Its result is the wrapper
   * type apdm_sensor_open takes as its first argument.
   */
  public static SWIGTYPE_p_void apdm_sensor_allocate_handle() {
    long cPtr = apdmJNI.apdm_sensor_allocate_handle();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * deviceIndex is a Java long and reaches the native call exactly as given, with no bounds check
   * in Java.
   */
  public static int apdm_sensor_open(SWIGTYPE_p_void handle, long deviceIndex) {
    return apdmJNI.apdm_sensor_open(SWIGTYPE_p_void.getCPtr(handle), deviceIndex);
  }

  /**
   * Both pointer wrappers are unwrapped to addresses. buffer_length travels on its own and is
   * never compared with anything in Java, so it must describe the memory behind
   * serial_number_buffer.
   */
  public static int apdm_sensor_list_attached_sensors3(SWIGTYPE_p_unsigned_int serial_number_buffer, long buffer_length, SWIGTYPE_p_unsigned_int dest_count) {
    return apdmJNI.apdm_sensor_list_attached_sensors3(SWIGTYPE_p_unsigned_int.getCPtr(serial_number_buffer), buffer_length, SWIGTYPE_p_unsigned_int.getCPtr(dest_count));
  }

  /**
   * Same as the three-argument form but without the count pointer, so the int return is the only
   * result channel left.
   */
  public static int apdm_sensor_list_attached_sensors(SWIGTYPE_p_unsigned_int serial_number_buffer, long buffer_length) {
    return apdmJNI.apdm_sensor_list_attached_sensors(SWIGTYPE_p_unsigned_int.getCPtr(serial_number_buffer), buffer_length);
  }

  /**
   * Reports through the num_docks pointer wrapper. The no-argument form below reaches a different
   * native function and returns only an int.
   */
  public static int apdm_sensor_get_num_attached_dockingstations1(SWIGTYPE_p_unsigned_int num_docks) {
    return apdmJNI.apdm_sensor_get_num_attached_dockingstations1(SWIGTYPE_p_unsigned_int.getCPtr(num_docks));
  }

  public static int apdm_sensor_get_num_attached_dockingstations() {
    return apdmJNI.apdm_sensor_get_num_attached_dockingstations();
  }

  public static int apdm_sensor_close(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_close(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * h is unwrapped like every other handle here; the short parameter name changes nothing about
   * how it is passed.
   */
  public static int apdm_sensor_verify_supported_calibration_version(SWIGTYPE_p_void h) {
    return apdmJNI.apdm_sensor_verify_supported_calibration_version(SWIGTYPE_p_void.getCPtr(h));
  }

  /**
   * The directory string passes through unchanged; no path checking or normalisation happens in
   * Java.
   */
  public static int apdm_ctx_set_correlation_fifo_temp_directory(String directory) {
    return apdmJNI.apdm_ctx_set_correlation_fifo_temp_directory(directory);
  }

  /**
   * The override setters take three different Java types for the version: long here, String for
   * the sensor form, and BigInteger for the docking station and access point forms. Each is passed
   * to its own native function untouched.
   */
  public static int apdm_calibration_override_minimum_supported_version(long new_version) {
    return apdmJNI.apdm_calibration_override_minimum_supported_version(new_version);
  }

  public static int apdm_sensor_verify_supported_version(SWIGTYPE_p_void h) {
    return apdmJNI.apdm_sensor_verify_supported_version(SWIGTYPE_p_void.getCPtr(h));
  }

  public static int apdm_sensor_override_minimum_supported_version(String new_version) {
    return apdmJNI.apdm_sensor_override_minimum_supported_version(new_version);
  }

  public static int apdm_sensor_comm_channel_verify_supported_version(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_comm_channel_verify_supported_version(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * A BigInteger version travels as is, so a caller holding a long must wrap it, for example with
   * BigInteger.valueOf, before calling.
   */
  public static int apdm_ds_override_minimum_supported_version(BigInteger new_version) {
    return apdmJNI.apdm_ds_override_minimum_supported_version(new_version);
  }

  /**
   * max_latency_ms is a long, while the seconds variant further down takes an int. Each reaches
   * its own native function, and no unit conversion happens in Java.
   */
  public static int adpm_ap_set_max_latency_value(SWIGTYPE_p_void ap_handle, long max_latency_ms) {
    return apdmJNI.adpm_ap_set_max_latency_value(SWIGTYPE_p_void.getCPtr(ap_handle), max_latency_ms);
  }

  /**
   * The warning and error blink thresholds are set through separate native calls, and nothing here
   * keeps one above or below the other.
   */
  public static int apdm_ap_set_warning_blink_threshold(SWIGTYPE_p_void ap_handle, long delta_threshold) {
    return apdmJNI.apdm_ap_set_warning_blink_threshold(SWIGTYPE_p_void.getCPtr(ap_handle), delta_threshold);
  }

  public static int apdm_ap_set_error_blink_threshold(SWIGTYPE_p_void ap_handle, long delta_threshold) {
    return apdmJNI.apdm_ap_set_error_blink_threshold(SWIGTYPE_p_void.getCPtr(ap_handle), delta_threshold);
  }

  public static int adpm_ap_set_max_latency_value_seconds(SWIGTYPE_p_void ap_handle, int max_latency_seconds) {
    return apdmJNI.adpm_ap_set_max_latency_value_seconds(SWIGTYPE_p_void.getCPtr(ap_handle), max_latency_seconds);
  }

  /**
   * Two entry points, with and without the ctx prefix, each forward to their own native function.
   * The same pairing recurs for many context queries below, and Java never cross-checks the two.
   */
  public static long apdm_ctx_get_expected_number_of_sensors(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_expected_number_of_sensors(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_expected_number_of_sensors(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_expected_number_of_sensors(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * The command string goes out as given, and the byte array is handed over as the response area.
   * outputBufferLength is not compared with buffer.length here, so it must not exceed the array's
   * size.
   */
  public static int apdm_send_accesspoint_cmd(SWIGTYPE_p_void ap_handle, String cmdToSend, byte[] buffer, long outputBufferLength, long numLinesToRead, long timeoutMilliseconds) {
    return apdmJNI.apdm_send_accesspoint_cmd(SWIGTYPE_p_void.getCPtr(ap_handle), cmdToSend, buffer, outputBufferLength, numLinesToRead, timeoutMilliseconds);
  }

  /**
   * destLength is passed separately from buffer with no check against buffer.length. Keep it
   * within the array's size.
   */
  public static int apdm_ap_get_version_string(SWIGTYPE_p_void the_handle, byte[] buffer, int destLength) {
    return apdmJNI.apdm_ap_get_version_string(SWIGTYPE_p_void.getCPtr(the_handle), buffer, destLength);
  }

  /**
   * Follows the same buffer-and-length convention as apdm_ap_get_version_string above.
   */
  public static int apdm_ap_get_board_version_string(SWIGTYPE_p_void the_handle, byte[] buffer, int destLength) {
    return apdmJNI.apdm_ap_get_board_version_string(SWIGTYPE_p_void.getCPtr(the_handle), buffer, destLength);
  }

  /**
   * Takes a SWIGTYPE_p_p_void, a different Java type from the SWIGTYPE_p_void that the other
   * access point methods take. A wrapper from apdm_ap_allocate_handle therefore does not compile
   * as this argument.
   */
  public static int apdm_ap_get_id_and_board_version(SWIGTYPE_p_p_void ap_handle, SWIGTYPE_p_unsigned_int dest_id, SWIGTYPE_p_unsigned_int dest_board_version) {
    return apdmJNI.apdm_ap_get_id_and_board_version(SWIGTYPE_p_p_void.getCPtr(ap_handle), SWIGTYPE_p_unsigned_int.getCPtr(dest_id), SWIGTYPE_p_unsigned_int.getCPtr(dest_board_version));
  }

  public static int apdm_ap_verify_supported_version(SWIGTYPE_p_void the_handle) {
    return apdmJNI.apdm_ap_verify_supported_version(SWIGTYPE_p_void.getCPtr(the_handle));
  }

  /**
   * Counterpart of the docking station override above, and it likewise takes its version as a
   * BigInteger.
   */
  public static int apdm_ap_override_minimum_supported_version(BigInteger new_version) {
    return apdmJNI.apdm_ap_override_minimum_supported_version(new_version);
  }

  /**
   * The long array goes to native code as is; its length is not checked here.
   */
  public static int apdm_ap_get_id(SWIGTYPE_p_void the_handle, long[] dest) {
    return apdmJNI.apdm_ap_get_id(SWIGTYPE_p_void.getCPtr(the_handle), dest);
  }

  /**
   * dest_buffer_length travels beside the byte array and is not checked against its length.
   */
  public static int apdm_ap_get_case_id(SWIGTYPE_p_void the_ap_handle, byte[] buffer, int dest_buffer_length) {
    return apdmJNI.apdm_ap_get_case_id(SWIGTYPE_p_void.getCPtr(the_ap_handle), buffer, dest_buffer_length);
  }

  /**
   * The three reset methods that follow differ only in which native function they reach; each
   * takes just the unwrapped handle.
   */
  public static int apdm_ap_reset_into_bootloader(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_ap_reset_into_bootloader(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  public static int apdm_ap_reset_into_acm(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_ap_reset_into_acm(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  public static int apdm_ap_reset_into_firmware(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_ap_reset_into_firmware(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  /**
   * Takes the same wrapper type that both access point allocators below return. The Java wrapper
   * object is not cleared by this call.
   */
  public static int apdm_free_ap_handle(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_free_ap_handle(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  /**
   * Maps zero to null like the other allocators. This and apdm_allocate_ap_handle are distinct
   * native entry points that return the same Java type.
   */
  public static SWIGTYPE_p_void apdm_ap_allocate_handle() {
    long cPtr = apdmJNI.apdm_ap_allocate_handle();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static SWIGTYPE_p_void apdm_allocate_ap_handle() {
    long cPtr = apdmJNI.apdm_allocate_ap_handle();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Returns the mode as a raw int rather than an enum; no swigToEnum mapping is applied here.
   */
  public static int apdm_get_accesspoint_mode(SWIGTYPE_p_void ap_handle) {
    return apdmJNI.apdm_get_accesspoint_mode(SWIGTYPE_p_void.getCPtr(ap_handle));
  }

  /**
   * The protocol subversion is exchanged through the long array argument, which is handed over
   * without a length check.
   */
  public static int apdm_ap_get_protocol_subversion(SWIGTYPE_p_void ap_handle, long[] dest_protocol_subversion) {
    return apdmJNI.apdm_ap_get_protocol_subversion(SWIGTYPE_p_void.getCPtr(ap_handle), dest_protocol_subversion);
  }

  /**
   * Takes the context wrapper, the kind apdm_ctx_allocate_new_context returns, unwrapped to its
   * address.
   */
  public static int apdm_open_all_access_points(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_open_all_access_points(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * newMode.swigValue() runs before the native call, so a null mode throws NullPointerException in
   * Java. The native int result is turned back into an APDM_Status through swigToEnum.
   */
  public static APDM_Status apdm_ctx_set_error_handling_mode(SWIGTYPE_p_void context, APDMErrorHandlingBehavior newMode) {
    return APDM_Status.swigToEnum(apdmJNI.apdm_ctx_set_error_handling_mode(SWIGTYPE_p_void.getCPtr(context), newMode.swigValue()));
  }

  /**
   * The struct is passed both as its address from getCPtr and as the Java object. sensorIndex goes
   * through as a plain int.
   */
  public static int apdm_ctx_get_sensor_compensation_data(SWIGTYPE_p_void context, apdm_sensor_compensation_t dest_comp_data, int sensorIndex) {
    return apdmJNI.apdm_ctx_get_sensor_compensation_data(SWIGTYPE_p_void.getCPtr(context), apdm_sensor_compensation_t.getCPtr(dest_comp_data), dest_comp_data, sensorIndex);
  }

  /**
   * Mirrors the getter above with the same two-way struct passing, using src_comp_data as the
   * source.
   */
  public static int apdm_ctx_set_sensor_compensation_data(SWIGTYPE_p_void context, apdm_sensor_compensation_t src_comp_data, int sensorIndex) {
    return apdmJNI.apdm_ctx_set_sensor_compensation_data(SWIGTYPE_p_void.getCPtr(context), apdm_sensor_compensation_t.getCPtr(src_comp_data), src_comp_data, sensorIndex);
  }

  /**
   * Takes the same deviceId argument as the string setter and both metadata getters below; value
   * is a long.
   */
  public static int apdm_ctx_set_metadeta_uint32(SWIGTYPE_p_void context, long deviceId, long value) {
    return apdmJNI.apdm_ctx_set_metadeta_uint32(SWIGTYPE_p_void.getCPtr(context), deviceId, value);
  }

  public static int apdm_ctx_set_metadata_string(SWIGTYPE_p_void context, long deviceId, String metadataString) {
    return apdmJNI.apdm_ctx_set_metadata_string(SWIGTYPE_p_void.getCPtr(context), deviceId, metadataString);
  }

  /**
   * The String comes straight back from the native call with no conversion or null check in Java.
   */
  public static String apdm_ctx_get_metadata_string(SWIGTYPE_p_void context, long deviceId) {
    return apdmJNI.apdm_ctx_get_metadata_string(SWIGTYPE_p_void.getCPtr(context), deviceId);
  }

  public static long apdm_ctx_get_metadata_uint32(SWIGTYPE_p_void context, long deviceId) {
    return apdmJNI.apdm_ctx_get_metadata_uint32(SWIGTYPE_p_void.getCPtr(context), deviceId);
  }

  /**
   * The mode is exchanged through an int pointer wrapper, not through a Java array as in some
   * other getters.
   */
  public static int apdm_ctx_get_wireless_configuration_mode(SWIGTYPE_p_void context, SWIGTYPE_p_int dest) {
    return apdmJNI.apdm_ctx_get_wireless_configuration_mode(SWIGTYPE_p_void.getCPtr(context), SWIGTYPE_p_int.getCPtr(dest));
  }

  /**
   * device_id is a long; the dest struct is passed both as address and as object.
   */
  public static int apdm_ctx_get_device_info(SWIGTYPE_p_void context, long device_id, apdm_device_info_t dest) {
    return apdmJNI.apdm_ctx_get_device_info(SWIGTYPE_p_void.getCPtr(context), device_id, apdm_device_info_t.getCPtr(dest), dest);
  }

  public static int apdm_ctx_get_num_access_points_found(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_num_access_points_found(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * The sample and omitted-sample counters that follow come in ctx and non-ctx pairs, and in two
   * cases a third spelling. Each name forwards to its own native function, all return long, and
   * Java never reconciles them.
   */
  public static long apdm_ctx_get_num_sample_lists_collected(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_num_sample_lists_collected(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_num_sample_lists_collected(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_sample_lists_collected(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_ctx_get_num_samples_collected(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_num_samples_collected(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_num_samples_collected(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_samples_collected(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_ctx_get_num_samples_collected_from_device(SWIGTYPE_p_void context, long device_id) {
    return apdmJNI.apdm_ctx_get_num_samples_collected_from_device(SWIGTYPE_p_void.getCPtr(context), device_id);
  }

  public static long apdm_get_num_samples_collected_from_device(SWIGTYPE_p_void context, long device_id) {
    return apdmJNI.apdm_get_num_samples_collected_from_device(SWIGTYPE_p_void.getCPtr(context), device_id);
  }

  public static long apdm_ctx_get_total_omitted_sample_sets(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_total_omitted_sample_sets(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_total_omitted_sample_sets(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_total_omitted_sample_sets(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_ctx_get_num_omitted_sample_sets(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_num_omitted_sample_sets(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_num_omitted_sample_sets(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_omitted_sample_sets(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * A third entry point for the omitted sample set count, beside the two above; it forwards to its
   * own native function like the others.
   */
  public static long apdm_get_num_omited_sample_sets(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_omited_sample_sets(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_ctx_get_num_omitted_samples(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_num_omitted_samples(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_num_omitted_samples(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_omitted_samples(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * A third entry point for the omitted sample count, beside the two above; it forwards to its own
   * native function.
   */
  public static long apdm_get_num_omited_samples(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_omited_samples(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_ctx_get_total_omitted_samples(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_total_omitted_samples(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_total_omitted_samples(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_total_omitted_samples(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * The frequency comes back as a long; no unit conversion happens here.
   */
  public static long apdm_ctx_get_sampling_frequency(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_sampling_frequency(SWIGTYPE_p_void.getCPtr(context));
  }

  public static long apdm_get_sampling_frequency(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_sampling_frequency(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * deviceID is a long, and dest is passed both as address and as Java object. The non-ctx form
   * below has the identical signature.
   */
  public static int apdm_ctx_extract_data_by_device_id(SWIGTYPE_p_void context, long deviceID, apdm_record_t dest) {
    return apdmJNI.apdm_ctx_extract_data_by_device_id(SWIGTYPE_p_void.getCPtr(context), deviceID, apdm_record_t.getCPtr(dest), dest);
  }

  public static int apdm_extract_data_by_device_id(SWIGTYPE_p_void context, long deviceID, apdm_record_t dest) {
    return apdmJNI.apdm_extract_data_by_device_id(SWIGTYPE_p_void.getCPtr(context), deviceID, apdm_record_t.getCPtr(dest), dest);
  }

  /**
   * apIndexNumber is an int and allowAPTransferFlag a boolean, both passed as given. The record
   * struct travels both as address and object.
   */
  public static int apdm_ctx_get_next_access_point_record(SWIGTYPE_p_void context, apdm_record_t data, int apIndexNumber, boolean allowAPTransferFlag) {
    return apdmJNI.apdm_ctx_get_next_access_point_record(SWIGTYPE_p_void.getCPtr(context), apdm_record_t.getCPtr(data), data, apIndexNumber, allowAPTransferFlag);
  }

  public static int apdm_get_next_access_point_record(SWIGTYPE_p_void context, apdm_record_t data, int apIndexNumber, boolean allowAPTransferFlag) {
    return apdmJNI.apdm_get_next_access_point_record(SWIGTYPE_p_void.getCPtr(context), apdm_record_t.getCPtr(data), data, apIndexNumber, allowAPTransferFlag);
  }

  /**
   * Takes only the context; any effect on later record reads happens on the native side.
   */
  public static int apdm_ctx_sync_record_list_head(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_sync_record_list_head(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_sync_record_list_head(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_sync_record_list_head(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_ctx_get_next_access_point_record_list(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_next_access_point_record_list(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_get_next_access_point_record_list(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_next_access_point_record_list(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * The sync event struct is passed both as address and as object, like the other struct-filling
   * calls.
   */
  public static int apdm_ctx_get_next_synchronization_event(SWIGTYPE_p_void context, apdm_external_sync_data_t dest) {
    return apdmJNI.apdm_ctx_get_next_synchronization_event(SWIGTYPE_p_void.getCPtr(context), apdm_external_sync_data_t.getCPtr(dest), dest);
  }

  public static int apdm_get_next_synchronization_event(SWIGTYPE_p_void context, apdm_external_sync_data_t dest) {
    return apdmJNI.apdm_get_next_synchronization_event(SWIGTYPE_p_void.getCPtr(context), apdm_external_sync_data_t.getCPtr(dest), dest);
  }

  /**
   * Unlike the neighbouring context calls, this one has no non-ctx counterpart in this class.
   */
  public static int apdm_ctx_get_next_record(SWIGTYPE_p_void context, apdm_record_t dest) {
    return apdmJNI.apdm_ctx_get_next_record(SWIGTYPE_p_void.getCPtr(context), apdm_record_t.getCPtr(dest), dest);
  }

  /**
   * index is a long and is not range-checked here; the result comes back as an int.
   */
  public static int apdm_ctx_get_device_id_by_index(SWIGTYPE_p_void context, long index) {
    return apdmJNI.apdm_ctx_get_device_id_by_index(SWIGTYPE_p_void.getCPtr(context), index);
  }

  public static int apdm_get_device_id_by_index(SWIGTYPE_p_void context, long index) {
    return apdmJNI.apdm_get_device_id_by_index(SWIGTYPE_p_void.getCPtr(context), index);
  }

  /**
   * state.swigValue() is evaluated first, so a null state throws NullPointerException before
   * native code is reached.
   */
  public static int apdm_ctx_set_requested_device_state(SWIGTYPE_p_void context, apdm_monitor_requested_state_t state, int apIndexNumber) {
    return apdmJNI.apdm_ctx_set_requested_device_state(SWIGTYPE_p_void.getCPtr(context), state.swigValue(), apIndexNumber);
  }

  public static int apdm_set_requested_device_state(SWIGTYPE_p_void context, apdm_monitor_requested_state_t state, int apIndexNumber) {
    return apdmJNI.apdm_set_requested_device_state(SWIGTYPE_p_void.getCPtr(context), state.swigValue(), apIndexNumber);
  }

  /**
   * The two channels and the two pipe counts are shorts, and the two address words are longs.
   * Since the paired arguments share types, swapping channel 1 and 2, or A and B, compiles without
   * complaint.
   */
  public static int apdm_init_access_point_wireless(SWIGTYPE_p_void ap_handle, short wirelessChannel1, short wirelessChannel2, long deviceRXAddressHighOrderBytesA, long deviceRXAddressHighOrderBytesB, short radio1_pipe_count, short radio2_pipe_count) {
    return apdmJNI.apdm_init_access_point_wireless(SWIGTYPE_p_void.getCPtr(ap_handle), wirelessChannel1, wirelessChannel2, deviceRXAddressHighOrderBytesA, deviceRXAddressHighOrderBytesB, radio1_pipe_count, radio2_pipe_count);
  }

  /**
   * The three-argument form returns the index through a pointer wrapper. The two-argument forms
   * below return it directly as the int result.
   */
  public static int apdm_ctx_get_device_index_by_id3(SWIGTYPE_p_void context, long id, SWIGTYPE_p_unsigned_int dest_index) {
    return apdmJNI.apdm_ctx_get_device_index_by_id3(SWIGTYPE_p_void.getCPtr(context), id, SWIGTYPE_p_unsigned_int.getCPtr(dest_index));
  }

  public static int apdm_ctx_get_device_index_by_id(SWIGTYPE_p_void context, long id) {
    return apdmJNI.apdm_ctx_get_device_index_by_id(SWIGTYPE_p_void.getCPtr(context), id);
  }

  public static int apdm_get_device_index_by_id(SWIGTYPE_p_void context, long id) {
    return apdmJNI.apdm_get_device_index_by_id(SWIGTYPE_p_void.getCPtr(context), id);
  }

  /**
   * destSize is passed alongside dest and is not compared with dest.length in Java, so it must not
   * exceed the array's size.
   */
  public static int apdm_ctx_get_device_id_list(SWIGTYPE_p_void context, long[] dest, long destSize) {
    return apdmJNI.apdm_ctx_get_device_id_list(SWIGTYPE_p_void.getCPtr(context), dest, destSize);
  }

  public static int apdm_get_device_id_list(SWIGTYPE_p_void context, long[] dest, long destSize) {
    return apdmJNI.apdm_get_device_id_list(SWIGTYPE_p_void.getCPtr(context), dest, destSize);
  }

  /**
   * The two pipe counts are shorts and share a type, so their order is not checked by the
   * compiler.
   */
  public static int apdm_configure_accesspoint(SWIGTYPE_p_void ap_handle, short radio1_pipe_count, short radio2_pipe_count) {
    return apdmJNI.apdm_configure_accesspoint(SWIGTYPE_p_void.getCPtr(ap_handle), radio1_pipe_count, radio2_pipe_count);
  }

  /**
   * Takes only the context; whatever it gathers is not returned to Java except through the int
   * result.
   */
  public static int apdm_ctx_get_all_ap_debug_info(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_get_all_ap_debug_info(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_get_all_ap_debug_info(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_all_ap_debug_info(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * The docking station getters that follow pass a long array through unchanged for their result.
   */
  public static int apdm_ds_get_docked_module_id(SWIGTYPE_p_void ds_handle, long[] dest) {
    return apdmJNI.apdm_ds_get_docked_module_id(SWIGTYPE_p_void.getCPtr(ds_handle), dest);
  }

  public static int apdm_ds_get_protocol_subversion(SWIGTYPE_p_void ds_handle, long[] dest_protocol_subversion) {
    return apdmJNI.apdm_ds_get_protocol_subversion(SWIGTYPE_p_void.getCPtr(ds_handle), dest_protocol_subversion);
  }

  public static int apdm_ds_get_hardware_version(SWIGTYPE_p_void ds_handle, long[] dest) {
    return apdmJNI.apdm_ds_get_hardware_version(SWIGTYPE_p_void.getCPtr(ds_handle), dest);
  }

  /**
   * Uses an unsigned long long pointer wrapper rather than the long array the neighbouring getters
   * take.
   */
  public static int apdm_ds_get_firmware_version(SWIGTYPE_p_void ds_handle, SWIGTYPE_p_unsigned_long_long dest) {
    return apdmJNI.apdm_ds_get_firmware_version(SWIGTYPE_p_void.getCPtr(ds_handle), SWIGTYPE_p_unsigned_long_long.getCPtr(dest));
  }

  /**
   * buffer_length is passed beside dest_buffer with no check in Java.
   */
  public static int apdm_ds_get_case_id(SWIGTYPE_p_void ds_handle, String dest_buffer, int buffer_length) {
    return apdmJNI.apdm_ds_get_case_id(SWIGTYPE_p_void.getCPtr(ds_handle), dest_buffer, buffer_length);
  }

  /**
   * mode.swigValue() is called before the native call, so a null mode throws NullPointerException.
   * The SD mode method below behaves the same way.
   */
  public static int apdm_ds_uart_mode(SWIGTYPE_p_void ds_handle, Monitor_Uart_Event_Handling_Mode mode) {
    return apdmJNI.apdm_ds_uart_mode(SWIGTYPE_p_void.getCPtr(ds_handle), mode.swigValue());
  }

  public static int apdm_ds_sd_mode(SWIGTYPE_p_void ds_handle, Monitor_Docking_Event_Handling_Mode mode) {
    return apdmJNI.apdm_ds_sd_mode(SWIGTYPE_p_void.getCPtr(ds_handle), mode.swigValue());
  }

  /**
   * Needs no docking station handle; it works from an int index and passes the long array through.
   */
  public static int apdm_ds_get_serial_number_by_index(int index, long[] serial_number) {
    return apdmJNI.apdm_ds_get_serial_number_by_index(index, serial_number);
  }

  /**
   * The flag is exchanged through the long array; the data forwarding query below follows the same
   * pattern.
   */
  public static int apdm_ds_is_monitor_present(SWIGTYPE_p_void ds_handle, long[] output_flag) {
    return apdmJNI.apdm_ds_is_monitor_present(SWIGTYPE_p_void.getCPtr(ds_handle), output_flag);
  }

  public static int apdm_ds_is_monitor_data_forwarding_enabled(SWIGTYPE_p_void ds_handle, long[] output_flag) {
    return apdmJNI.apdm_ds_is_monitor_data_forwarding_enabled(SWIGTYPE_p_void.getCPtr(ds_handle), output_flag);
  }

  public static int apdm_ds_get_serial(SWIGTYPE_p_void ds_handle, long[] serial_number) {
    return apdmJNI.apdm_ds_get_serial(SWIGTYPE_p_void.getCPtr(ds_handle), serial_number);
  }

  /**
   * Looks up by a long serial number and exchanges the index through the array, the reverse
   * direction of apdm_ds_get_serial_number_by_index.
   */
  public static int apdm_ds_get_index_by_serial_number(long serial_number, long[] docking_station_index) {
    return apdmJNI.apdm_ds_get_index_by_serial_number(serial_number, docking_station_index);
  }

  /**
   * The struct goes both as address and as Java object, like every struct parameter in this class.
   */
  public static int apdm_initialize_device_info(apdm_device_info_t device_info) {
    return apdmJNI.apdm_initialize_device_info(apdm_device_info_t.getCPtr(device_info), device_info);
  }

  /**
   * Takes a SWIGTYPE_p_p_void handle, not the SWIGTYPE_p_void that the other sensor methods use.
   */
  public static int apdm_sensor_apply_configuration(SWIGTYPE_p_p_void handle, apdm_device_info_t device_info) {
    return apdmJNI.apdm_sensor_apply_configuration(SWIGTYPE_p_p_void.getCPtr(handle), apdm_device_info_t.getCPtr(device_info), device_info);
  }

  /**
   * The case id string goes in unchanged, and the module id is exchanged through an unsigned int
   * pointer wrapper.
   */
  public static int apdm_device_extract_module_id_from_case_id_string(String case_id, SWIGTYPE_p_unsigned_int dest_module_id) {
    return apdmJNI.apdm_device_extract_module_id_from_case_id_string(case_id, SWIGTYPE_p_unsigned_int.getCPtr(dest_module_id));
  }

  public static int apdm_sensor_get_device_id_list(SWIGTYPE_p_unsigned_int serial_number_buffer, long buffer_length) {
    return apdmJNI.apdm_sensor_get_device_id_list(SWIGTYPE_p_unsigned_int.getCPtr(serial_number_buffer), buffer_length);
  }

  /**
   * The monitor type is exchanged through its own pointer wrapper type, not through an enum value.
   */
  public static int apdm_sensor_get_monitor_type(String case_id_string, SWIGTYPE_p_apdm_monitor_type_t dest) {
    return apdmJNI.apdm_sensor_get_monitor_type(case_id_string, SWIGTYPE_p_apdm_monitor_type_t.getCPtr(dest));
  }

  /**
   * Takes no handle; it acts on no Java object and reports only through its int result.
   */
  public static int apdm_halt_all_attached_sensors() {
    return apdmJNI.apdm_halt_all_attached_sensors();
  }

  /**
   * wirelessConfigType.swigValue() is evaluated first, so a null config type throws
   * NullPointerException in Java.
   */
  public static int apdm_sensor_configure_wireless(SWIGTYPE_p_void handle, APDMDeviceConfig wirelessConfigType, long value) {
    return apdmJNI.apdm_sensor_configure_wireless(SWIGTYPE_p_void.getCPtr(handle), wirelessConfigType.swigValue(), value);
  }

  public static int apdm_sensor_cmd_halt(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_halt(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_populate_device_info(SWIGTYPE_p_void sensor_handle, apdm_device_info_t dest) {
    return apdmJNI.apdm_sensor_populate_device_info(SWIGTYPE_p_void.getCPtr(sensor_handle), apdm_device_info_t.getCPtr(dest), dest);
  }

  public static int apdm_sensor_cmd_reset(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_reset(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_run(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_run(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * length is an int and current_value an int array; neither is checked against the other here.
   */
  public static int apdm_sensor_cmd_memory_crc16(SWIGTYPE_p_void handle, long address, int length, int[] current_value) {
    return apdmJNI.apdm_sensor_cmd_memory_crc16(SWIGTYPE_p_void.getCPtr(handle), address, length, current_value);
  }

  /**
   * The data pointer wrapper and its length are separate arguments, and Java does not check that
   * they agree.
   */
  public static int apdm_sensor_cmd_write_flash_block(SWIGTYPE_p_void handle, long address, SWIGTYPE_p_unsigned_char data, long length) {
    return apdmJNI.apdm_sensor_cmd_write_flash_block(SWIGTYPE_p_void.getCPtr(handle), address, SWIGTYPE_p_unsigned_char.getCPtr(data), length);
  }

  /**
   * All six fields are longs passed in year, month, day, hour, minute, second order. Because they
   * share a type, a misordered call still compiles, and no value range is checked here.
   */
  public static int apdm_sensor_cmd_time_set(SWIGTYPE_p_void handle, long year, long month, long day, long hour, long minute, long second) {
    return apdmJNI.apdm_sensor_cmd_time_set(SWIGTYPE_p_void.getCPtr(handle), year, month, day, hour, minute, second);
  }

  /**
   * Takes the time as a time_t pointer wrapper, not as six separate fields.
   */
  public static int apdm_sensor_cmd_time_set2(SWIGTYPE_p_void handle, SWIGTYPE_p_time_t epoch_time) {
    return apdmJNI.apdm_sensor_cmd_time_set2(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_time_t.getCPtr(epoch_time));
  }

  /**
   * Uses six separate long arrays in the same year-to-second order as the setter above.
   */
  public static int apdm_sensor_cmd_time_get(SWIGTYPE_p_void handle, long[] year, long[] month, long[] day, long[] hour, long[] minute, long[] second) {
    return apdmJNI.apdm_sensor_cmd_time_get(SWIGTYPE_p_void.getCPtr(handle), year, month, day, hour, minute, second);
  }

  public static int apdm_sensor_cmd_flash_block_set(SWIGTYPE_p_void handle, long block) {
    return apdmJNI.apdm_sensor_cmd_flash_block_set(SWIGTYPE_p_void.getCPtr(handle), block);
  }

  public static int apdm_sensor_cmd_flash_block_get(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_int block) {
    return apdmJNI.apdm_sensor_cmd_flash_block_get(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_int.getCPtr(block));
  }

  public static int apdm_sensor_cmd_battery_voltage(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_short voltage) {
    return apdmJNI.apdm_sensor_cmd_battery_voltage(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_short.getCPtr(voltage));
  }

  public static int apdm_sensor_cmd_battery_charge_rate(SWIGTYPE_p_void handle, int rate) {
    return apdmJNI.apdm_sensor_cmd_battery_charge_rate(SWIGTYPE_p_void.getCPtr(handle), rate);
  }

  public static int apdm_sensor_cmd_calibration_version(SWIGTYPE_p_void handle, long[] calibration_version) {
    return apdmJNI.apdm_sensor_cmd_calibration_version(SWIGTYPE_p_void.getCPtr(handle), calibration_version);
  }

  /**
   * The peek and poke pairs differ in width: the first forms use short and short[], the 2 forms
   * use int and int[]. Each reaches its own native function.
   */
  public static int apdm_sensor_cmd_peek(SWIGTYPE_p_void handle, long address, short[] current_value) {
    return apdmJNI.apdm_sensor_cmd_peek(SWIGTYPE_p_void.getCPtr(handle), address, current_value);
  }

  public static int apdm_sensor_cmd_peek2(SWIGTYPE_p_void handle, long address, int[] current_value) {
    return apdmJNI.apdm_sensor_cmd_peek2(SWIGTYPE_p_void.getCPtr(handle), address, current_value);
  }

  public static int apdm_sensor_cmd_poke(SWIGTYPE_p_void handle, long address, short new_value) {
    return apdmJNI.apdm_sensor_cmd_poke(SWIGTYPE_p_void.getCPtr(handle), address, new_value);
  }

  public static int apdm_sensor_cmd_poke2(SWIGTYPE_p_void handle, long address, int new_value) {
    return apdmJNI.apdm_sensor_cmd_poke2(SWIGTYPE_p_void.getCPtr(handle), address, new_value);
  }

  public static int apdm_sensor_cmd_peek_status_register(SWIGTYPE_p_void handle, int[] current_value) {
    return apdmJNI.apdm_sensor_cmd_peek_status_register(SWIGTYPE_p_void.getCPtr(handle), current_value);
  }

  /**
   * mask is an int passed as is; the bit-set method below takes the same kind of mask.
   */
  public static int apdm_sensor_cmd_bit_clear_status_register(SWIGTYPE_p_void handle, int mask) {
    return apdmJNI.apdm_sensor_cmd_bit_clear_status_register(SWIGTYPE_p_void.getCPtr(handle), mask);
  }

  public static int apdm_sensor_cmd_bit_set_status_register(SWIGTYPE_p_void handle, int mask) {
    return apdmJNI.apdm_sensor_cmd_bit_set_status_register(SWIGTYPE_p_void.getCPtr(handle), mask);
  }

  /**
   * The sync value is exchanged through a BigInteger array. The sync setter below takes a single
   * BigInteger.
   */
  public static int apdm_sensor_cmd_sync_get(SWIGTYPE_p_void handle, BigInteger[] current_value) {
    return apdmJNI.apdm_sensor_cmd_sync_get(SWIGTYPE_p_void.getCPtr(handle), current_value);
  }

  public static int apdm_sensor_cmd_sync_dock_wait(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_sync_dock_wait(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * interval and length are shorts, and pattern is a pointer wrapper; length is not checked
   * against the pattern in Java.
   */
  public static int apdm_sensor_cmd_led_pattern(SWIGTYPE_p_void handle, short interval, SWIGTYPE_p_unsigned_char pattern, short length) {
    return apdmJNI.apdm_sensor_cmd_led_pattern(SWIGTYPE_p_void.getCPtr(handle), interval, SWIGTYPE_p_unsigned_char.getCPtr(pattern), length);
  }

  public static int apdm_sensor_cmd_led_reset(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_led_reset(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_off_reason(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_char reason) {
    return apdmJNI.apdm_sensor_cmd_off_reason(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_char.getCPtr(reason));
  }

  public static int apdm_sensor_cmd_uptime_get(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_int uptime) {
    return apdmJNI.apdm_sensor_cmd_uptime_get(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_int.getCPtr(uptime));
  }

  public static int apdm_sensor_cmd_uptime_reset(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_uptime_reset(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_last_uptime(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_int uptime) {
    return apdmJNI.apdm_sensor_cmd_last_uptime(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_int.getCPtr(uptime));
  }

  public static int apdm_sensor_cmd_last_standby_uptime(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_int uptime) {
    return apdmJNI.apdm_sensor_cmd_last_standby_uptime(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_int.getCPtr(uptime));
  }

  public static int apdm_sensor_cmd_unlock_bootloader_flash(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_unlock_bootloader_flash(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_enter_bootloader(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_enter_bootloader(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_sync_set(SWIGTYPE_p_void handle, BigInteger new_value) {
    return apdmJNI.apdm_sensor_cmd_sync_set(SWIGTYPE_p_void.getCPtr(handle), new_value);
  }

  public static int apdm_sensor_cmd_sync_commit(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_sync_commit(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_config_commit(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_config_commit(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * The mode is exchanged through a short array passed as is.
   */
  public static int apdm_sensor_cmd_ping(SWIGTYPE_p_void handle, short[] mode) {
    return apdmJNI.apdm_sensor_cmd_ping(SWIGTYPE_p_void.getCPtr(handle), mode);
  }

  public static int apdm_sensor_cmd_device_id(SWIGTYPE_p_void handle, long[] current_value) {
    return apdmJNI.apdm_sensor_cmd_device_id(SWIGTYPE_p_void.getCPtr(handle), current_value);
  }

  public static int apdm_sensor_cmd_error_count(SWIGTYPE_p_void handle, long[] error_count) {
    return apdmJNI.apdm_sensor_cmd_error_count(SWIGTYPE_p_void.getCPtr(handle), error_count);
  }

  /**
   * dest is a String, and length and error_id are ints passed beside it unchanged.
   */
  public static int apdm_sensor_cmd_error_name(SWIGTYPE_p_void handle, String dest, int length, int error_id) {
    return apdmJNI.apdm_sensor_cmd_error_name(SWIGTYPE_p_void.getCPtr(handle), dest, length, error_id);
  }

  public static int apdm_sensor_cmd_error_log_size(SWIGTYPE_p_void handle, int[] error_log_size) {
    return apdmJNI.apdm_sensor_cmd_error_log_size(SWIGTYPE_p_void.getCPtr(handle), error_log_size);
  }

  /**
   * offset is an int passed without a range check against the log size query above.
   */
  public static int apdm_sensor_cmd_error_log_get(SWIGTYPE_p_void handle, int offset, int[] error_id) {
    return apdmJNI.apdm_sensor_cmd_error_log_get(SWIGTYPE_p_void.getCPtr(handle), offset, error_id);
  }

  public static int apdm_sensor_cmd_error_stats_size(SWIGTYPE_p_void handle, int[] stats_size) {
    return apdmJNI.apdm_sensor_cmd_error_stats_size(SWIGTYPE_p_void.getCPtr(handle), stats_size);
  }

  public static int apdm_sensor_cmd_error_stats_get(SWIGTYPE_p_void handle, int id, int[] count) {
    return apdmJNI.apdm_sensor_cmd_error_stats_get(SWIGTYPE_p_void.getCPtr(handle), id, count);
  }

  public static int apdm_sensor_cmd_stats_size(SWIGTYPE_p_void handle, int[] value) {
    return apdmJNI.apdm_sensor_cmd_stats_size(SWIGTYPE_p_void.getCPtr(handle), value);
  }

  /**
   * The max, min and count getters use unsigned short pointer wrappers. The sum getter below uses
   * an unsigned int wrapper instead.
   */
  public static int apdm_sensor_cmd_stats_max_get(SWIGTYPE_p_void handle, int id, SWIGTYPE_p_unsigned_short max_val) {
    return apdmJNI.apdm_sensor_cmd_stats_max_get(SWIGTYPE_p_void.getCPtr(handle), id, SWIGTYPE_p_unsigned_short.getCPtr(max_val));
  }

  public static int apdm_sensor_cmd_stats_min_get(SWIGTYPE_p_void handle, int id, SWIGTYPE_p_unsigned_short min_val) {
    return apdmJNI.apdm_sensor_cmd_stats_min_get(SWIGTYPE_p_void.getCPtr(handle), id, SWIGTYPE_p_unsigned_short.getCPtr(min_val));
  }

  public static int apdm_sensor_cmd_stats_count_get(SWIGTYPE_p_void handle, int id, SWIGTYPE_p_unsigned_short count_val) {
    return apdmJNI.apdm_sensor_cmd_stats_count_get(SWIGTYPE_p_void.getCPtr(handle), id, SWIGTYPE_p_unsigned_short.getCPtr(count_val));
  }

  public static int apdm_sensor_cmd_stats_sum_get(SWIGTYPE_p_void handle, int id, SWIGTYPE_p_unsigned_int sum_val) {
    return apdmJNI.apdm_sensor_cmd_stats_sum_get(SWIGTYPE_p_void.getCPtr(handle), id, SWIGTYPE_p_unsigned_int.getCPtr(sum_val));
  }

  public static int apdm_sensor_cmd_stats_clear(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_stats_clear(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_error_clear(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_error_clear(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_battery_charge_status(SWIGTYPE_p_void handle, short[] current_status) {
    return apdmJNI.apdm_sensor_cmd_battery_charge_status(SWIGTYPE_p_void.getCPtr(handle), current_status);
  }

  /**
   * dest_length travels beside the byte pointer wrapper and is not checked in Java.
   */
  public static int apdm_sensor_cmd_calibration_data_blob(SWIGTYPE_p_void dev_handle, SWIGTYPE_p_unsigned_char dest, int dest_length) {
    return apdmJNI.apdm_sensor_cmd_calibration_data_blob(SWIGTYPE_p_void.getCPtr(dev_handle), SWIGTYPE_p_unsigned_char.getCPtr(dest), dest_length);
  }

  /**
   * The compensation struct is passed both as address and as object, the same struct type the
   * context compensation getter and setter use.
   */
  public static int apdm_sensor_cmd_calibration_data(SWIGTYPE_p_void dev_handle, apdm_sensor_compensation_t sensor_comp) {
    return apdmJNI.apdm_sensor_cmd_calibration_data(SWIGTYPE_p_void.getCPtr(dev_handle), apdm_sensor_compensation_t.getCPtr(sensor_comp), sensor_comp);
  }

  /**
   * The three version string methods differ only in their native target; each takes a byte buffer
   * and its length unchecked.
   */
  public static int apdm_sensor_cmd_version_string_1(SWIGTYPE_p_void handle, byte[] buffer, int dest_buff_length) {
    return apdmJNI.apdm_sensor_cmd_version_string_1(SWIGTYPE_p_void.getCPtr(handle), buffer, dest_buff_length);
  }

  public static int apdm_sensor_cmd_version_string_2(SWIGTYPE_p_void handle, byte[] buffer, int dest_buff_length) {
    return apdmJNI.apdm_sensor_cmd_version_string_2(SWIGTYPE_p_void.getCPtr(handle), buffer, dest_buff_length);
  }

  public static int apdm_sensor_cmd_version_string_3(SWIGTYPE_p_void handle, byte[] buffer, int dest_buff_length) {
    return apdmJNI.apdm_sensor_cmd_version_string_3(SWIGTYPE_p_void.getCPtr(handle), buffer, dest_buff_length);
  }

  public static int apdm_sensor_cmd_mode(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_char current_mode) {
    return apdmJNI.apdm_sensor_cmd_mode(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_char.getCPtr(current_mode));
  }

  public static int apdm_sensor_cmd_dock_status(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_char status) {
    return apdmJNI.apdm_sensor_cmd_dock_status(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_char.getCPtr(status));
  }

  /**
   * config_type.swigValue() is called first, so a null config type throws NullPointerException.
   * The setter below follows the same rule.
   */
  public static int apdm_sensor_cmd_config_get(SWIGTYPE_p_void handle, APDMDeviceConfig config_type, long[] value) {
    return apdmJNI.apdm_sensor_cmd_config_get(SWIGTYPE_p_void.getCPtr(handle), config_type.swigValue(), value);
  }

  public static int apdm_sensor_cmd_config_set(SWIGTYPE_p_void handle, APDMDeviceConfig config_type, long value) {
    return apdmJNI.apdm_sensor_cmd_config_set(SWIGTYPE_p_void.getCPtr(handle), config_type.swigValue(), value);
  }

  /**
   * The label is written from a Java String but read back into a byte array with its own size, so
   * the two directions use different parameter types.
   */
  public static int apdm_sensor_config_set_label(SWIGTYPE_p_void h, String label_str) {
    return apdmJNI.apdm_sensor_config_set_label(SWIGTYPE_p_void.getCPtr(h), label_str);
  }

  /**
   * buff_size is not compared with buffer.length here, so it must stay within the array.
   */
  public static int apdm_sensor_config_get_label(SWIGTYPE_p_void h, byte[] buffer, int buff_size) {
    return apdmJNI.apdm_sensor_config_get_label(SWIGTYPE_p_void.getCPtr(h), buffer, buff_size);
  }

  public static int apdm_sensor_cmd_config_status(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_char status) {
    return apdmJNI.apdm_sensor_cmd_config_status(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_char.getCPtr(status));
  }

  public static int apdm_sensor_cmd_timer_adjust_set(SWIGTYPE_p_void handle, int value) {
    return apdmJNI.apdm_sensor_cmd_timer_adjust_set(SWIGTYPE_p_void.getCPtr(handle), value);
  }

  public static int apdm_sensor_cmd_timer_adjust_get(SWIGTYPE_p_void handle, int[] value) {
    return apdmJNI.apdm_sensor_cmd_timer_adjust_get(SWIGTYPE_p_void.getCPtr(handle), value);
  }

  public static int apdm_sensor_cmd_debug_set(SWIGTYPE_p_void handle, short id, long data) {
    return apdmJNI.apdm_sensor_cmd_debug_set(SWIGTYPE_p_void.getCPtr(handle), id, data);
  }

  public static int apdm_sensor_cmd_debug_get(SWIGTYPE_p_void handle, short id, SWIGTYPE_p_unsigned_int data) {
    return apdmJNI.apdm_sensor_cmd_debug_get(SWIGTYPE_p_void.getCPtr(handle), id, SWIGTYPE_p_unsigned_int.getCPtr(data));
  }

  public static int apdm_sensor_cmd_dock(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_dock(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_undock(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_undock(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_config_check(SWIGTYPE_p_void handle, SWIGTYPE_p_unsigned_char is_valid) {
    return apdmJNI.apdm_sensor_cmd_config_check(SWIGTYPE_p_void.getCPtr(handle), SWIGTYPE_p_unsigned_char.getCPtr(is_valid));
  }

  public static int apdm_sensor_cmd_flash_format(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_flash_format(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_standby(SWIGTYPE_p_void handle) {
    return apdmJNI.apdm_sensor_cmd_standby(SWIGTYPE_p_void.getCPtr(handle));
  }

  public static int apdm_sensor_cmd_case_id(SWIGTYPE_p_void handle, byte[] buffer, int dest_buff_length) {
    return apdmJNI.apdm_sensor_cmd_case_id(SWIGTYPE_p_void.getCPtr(handle), buffer, dest_buff_length);
  }

  public static int apdm_sensor_cmd_hw_id(SWIGTYPE_p_void handle, long[] current_value) {
    return apdmJNI.apdm_sensor_cmd_hw_id(SWIGTYPE_p_void.getCPtr(handle), current_value);
  }

  /**
   * Three initialisers follow, reaching separate native functions. One takes a boolean for the
   * access point, and the 2 form takes only the handle.
   */
  public static int apdm_ctx_initialize_context(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_initialize_context(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_ctx_initialze_context(SWIGTYPE_p_void h, boolean accessPoint) {
    return apdmJNI.apdm_ctx_initialze_context(SWIGTYPE_p_void.getCPtr(h), accessPoint);
  }

  public static int apdm_ctx_initialze_context2(SWIGTYPE_p_void h) {
    return apdmJNI.apdm_ctx_initialze_context2(SWIGTYPE_p_void.getCPtr(h));
  }

  public static int apdm_ctx_disconnect(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_disconnect(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * Takes no arguments and acts on no Java object.
   */
  public static int apdm_exit() {
    return apdmJNI.apdm_exit();
  }

  /**
   * Zero is mapped to null, so callers must check the context before passing it to the ctx
   * methods.
   */
  public static SWIGTYPE_p_void apdm_ctx_allocate_new_context() {
    long cPtr = apdmJNI.apdm_ctx_allocate_new_context();
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  /**
   * Takes the same wrapper type the allocator above returns; nothing here clears the Java wrapper
   * afterwards.
   */
  public static int apdm_ctx_free_context(SWIGTYPE_p_void h) {
    return apdmJNI.apdm_ctx_free_context(SWIGTYPE_p_void.getCPtr(h));
  }

  /**
   * Four autoconfigure variants each add boolean options to the channel number. Since the booleans
   * share a type, passing them in the wrong order still compiles.
   */
  public static int apdm_autoconfigure_devices_and_accesspoint(SWIGTYPE_p_void context, short wirelessChannelNumber) {
    return apdmJNI.apdm_autoconfigure_devices_and_accesspoint(SWIGTYPE_p_void.getCPtr(context), wirelessChannelNumber);
  }

  public static int apdm_autoconfigure_devices_and_accesspoint2(SWIGTYPE_p_void context, short wirelessChannelNumber, boolean enable_sd_card) {
    return apdmJNI.apdm_autoconfigure_devices_and_accesspoint2(SWIGTYPE_p_void.getCPtr(context), wirelessChannelNumber, enable_sd_card);
  }

  public static int apdm_autoconfigure_devices_and_accesspoint3(SWIGTYPE_p_void context, short wirelessChannelNumber, boolean enable_sd_card, boolean erase_sd_card) {
    return apdmJNI.apdm_autoconfigure_devices_and_accesspoint3(SWIGTYPE_p_void.getCPtr(context), wirelessChannelNumber, enable_sd_card, erase_sd_card);
  }

  /**
   * Passes six booleans in a fixed order: SD enable, SD erase, accel full scale, accel, gyro, mag.
   * apdm_autoconfigure_mesh_sync takes the same sequence.
   */
  public static int apdm_autoconfigure_devices_and_accesspoint4(SWIGTYPE_p_void context, short wirelessChannelNumber, boolean enable_sd_card, boolean erase_sd_card, boolean accel_full_scale_mode, boolean enable_accel, boolean enable_gyro, boolean enable_mag) {
    return apdmJNI.apdm_autoconfigure_devices_and_accesspoint4(SWIGTYPE_p_void.getCPtr(context), wirelessChannelNumber, enable_sd_card, erase_sd_card, accel_full_scale_mode, enable_accel, enable_gyro, enable_mag);
  }

  public static int apdm_autoconfigure_devices_and_accesspoint_wireless(SWIGTYPE_p_void context, short wirelessChannelNumber) {
    return apdmJNI.apdm_autoconfigure_devices_and_accesspoint_wireless(SWIGTYPE_p_void.getCPtr(context), wirelessChannelNumber);
  }

  public static int apdm_autoconfigure_mesh_sync(SWIGTYPE_p_void context, short wirelessChannelNumber, boolean enable_sd_card, boolean erase_sd_card, boolean accel_full_scale_mode, boolean enable_accel, boolean enable_gyro, boolean enable_mag) {
    return apdmJNI.apdm_autoconfigure_mesh_sync(SWIGTYPE_p_void.getCPtr(context), wirelessChannelNumber, enable_sd_card, erase_sd_card, accel_full_scale_mode, enable_accel, enable_gyro, enable_mag);
  }

  /**
   * Takes the same six booleans in the same order as the autoconfigure variants, but no channel
   * number.
   */
  public static int apdm_configure_all_attached_sensors(SWIGTYPE_p_void context, boolean enable_sd_card, boolean erase_sd_card, boolean accel_full_scale_mode, boolean enable_accel, boolean enable_gyro, boolean enable_mag) {
    return apdmJNI.apdm_configure_all_attached_sensors(SWIGTYPE_p_void.getCPtr(context), enable_sd_card, erase_sd_card, accel_full_scale_mode, enable_accel, enable_gyro, enable_mag);
  }

  public static int apdm_ctx_is_more_data_immediately_available(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_ctx_is_more_data_immediately_available(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_ctx_avg_retry_count_for_device(SWIGTYPE_p_void context, long device_id) {
    return apdmJNI.apdm_ctx_avg_retry_count_for_device(SWIGTYPE_p_void.getCPtr(context), device_id);
  }

  /**
   * error_id.swigValue() is evaluated first, so a null error id throws NullPointerException. The
   * stat struct is passed both as address and object.
   */
  public static int apdm_ctx_get_error_stats(SWIGTYPE_p_void context, long sensor_index, apdm_monitor_error_id_t error_id, apdm_monitor_error_stat_t dest) {
    return apdmJNI.apdm_ctx_get_error_stats(SWIGTYPE_p_void.getCPtr(context), sensor_index, error_id.swigValue(), apdm_monitor_error_stat_t.getCPtr(dest), dest);
  }

  /**
   * error_id.swigValue() is called first, so null throws NullPointerException; the String is
   * returned straight from native code.
   */
  public static String apdm_monitor_error_id_str(apdm_monitor_error_id_t error_id) {
    return apdmJNI.apdm_monitor_error_id_str(error_id.swigValue());
  }

  public static int apdm_ctx_get_wireless_reliability_value(SWIGTYPE_p_void context, long device_id) {
    return apdmJNI.apdm_ctx_get_wireless_reliability_value(SWIGTYPE_p_void.getCPtr(context), device_id);
  }

  /**
   * Unlike the allocators, this wraps the native result without a zero check and with true as the
   * second constructor argument. It never returns null.
   */
  public static SWIGTYPE_p_time_t apdm_ctx_get_last_received_timestamp_for_device(SWIGTYPE_p_void context, long device_id) {
    return new SWIGTYPE_p_time_t(apdmJNI.apdm_ctx_get_last_received_timestamp_for_device(SWIGTYPE_p_void.getCPtr(context), device_id), true);
  }

  /**
   * The seconds setter takes an int and the millisecond setter a long; each reaches its own native
   * function.
   */
  public static int apdm_set_max_sample_delay_seconds(SWIGTYPE_p_void context, int max_data_delay_seconds) {
    return apdmJNI.apdm_set_max_sample_delay_seconds(SWIGTYPE_p_void.getCPtr(context), max_data_delay_seconds);
  }

  public static int apdm_set_max_sample_delay_ms(SWIGTYPE_p_void context, long max_data_delay_ms) {
    return apdmJNI.apdm_set_max_sample_delay_ms(SWIGTYPE_p_void.getCPtr(context), max_data_delay_ms);
  }

  /**
   * The millisecond getter uses a long array, while the seconds getter below uses an unsigned
   * short pointer wrapper.
   */
  public static int apdm_get_max_sample_delay_ms(SWIGTYPE_p_void context, long[] dest) {
    return apdmJNI.apdm_get_max_sample_delay_ms(SWIGTYPE_p_void.getCPtr(context), dest);
  }

  public static int apdm_get_max_sample_delay_seconds(SWIGTYPE_p_void context, SWIGTYPE_p_unsigned_short dest) {
    return apdmJNI.apdm_get_max_sample_delay_seconds(SWIGTYPE_p_void.getCPtr(context), SWIGTYPE_p_unsigned_short.getCPtr(dest));
  }

  public static int apdm_reset_num_samples_from_ap(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_reset_num_samples_from_ap(SWIGTYPE_p_void.getCPtr(context));
  }

  public static int apdm_get_num_samples_from_ap(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_get_num_samples_from_ap(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * Both library strings are returned straight from the native calls.
   */
  public static String apdm_get_library_version() {
    return apdmJNI.apdm_get_library_version();
  }

  public static String apdm_get_library_build_datetime() {
    return apdmJNI.apdm_get_library_build_datetime();
  }

  /**
   * Both sync values and the result are BigIntegers, so no narrowing to long happens in Java.
   */
  public static BigInteger apdm_calculate_sync_value_age(BigInteger sync1, BigInteger sync2) {
    return apdmJNI.apdm_calculate_sync_value_age(sync1, sync2);
  }

  /**
   * The timeval wrapper is unwrapped to an address, and the BigInteger result is returned
   * unchanged.
   */
  public static BigInteger apdm_get_time_ms_64(SWIGTYPE_p_timeval dest) {
    return apdmJNI.apdm_get_time_ms_64(SWIGTYPE_p_timeval.getCPtr(dest));
  }

  /**
   * These conversions take and return BigInteger. The microsecond form instead returns an int and
   * exchanges its time through a timeval pointer wrapper.
   */
  public static BigInteger apdm_epoch_access_point_to_epoch_second(BigInteger sync_value) {
    return apdmJNI.apdm_epoch_access_point_to_epoch_second(sync_value);
  }

  public static BigInteger apdm_epoch_access_point_to_epoch_millisecond(BigInteger sync_value) {
    return apdmJNI.apdm_epoch_access_point_to_epoch_millisecond(sync_value);
  }

  public static int apdm_epoch_access_point_to_epoch_microsecond(BigInteger sync_value, SWIGTYPE_p_timeval dest) {
    return apdmJNI.apdm_epoch_access_point_to_epoch_microsecond(sync_value, SWIGTYPE_p_timeval.getCPtr(dest));
  }

  public static BigInteger apdm_epoch_second_to_epoch_access_point(BigInteger epochSecond) {
    return apdmJNI.apdm_epoch_second_to_epoch_access_point(epochSecond);
  }

  /**
   * status_code.swigValue() is called first, so a null status throws NullPointerException.
   */
  public static String apdm_strerror(APDM_Status status_code) {
    return apdmJNI.apdm_strerror(status_code.swigValue());
  }

  /**
   * Each string and int conversion below calls swigValue() on its enum first, so a null enum
   * throws NullPointerException.
   */
  public static String apdm_output_select_rate_t_str(apdm_monitor_output_select_rate_t rate) {
    return apdmJNI.apdm_output_select_rate_t_str(rate.swigValue());
  }

  public static String apdm_monitor_decimation_rate_t_str(apdm_monitor_decimation_rate_t rate) {
    return apdmJNI.apdm_monitor_decimation_rate_t_str(rate.swigValue());
  }

  public static long apdm_monitor_output_select_rate_t_to_int(apdm_monitor_output_select_rate_t rate) {
    return apdmJNI.apdm_monitor_output_select_rate_t_to_int(rate.swigValue());
  }

  public static long apdm_monitor_decimation_rate_t_to_int(apdm_monitor_decimation_rate_t rate) {
    return apdmJNI.apdm_monitor_decimation_rate_t_to_int(rate.swigValue());
  }

  public static String apdm_wireless_mode_t_str(apdm_wireless_mode_t mode) {
    return apdmJNI.apdm_wireless_mode_t_str(mode.swigValue());
  }

  /**
   * Takes a plain int status rather than an APDM_Status, so the int results of other methods can
   * be passed directly. The result is mapped back through swigToEnum.
   */
  public static APDM_Status_Severity apdm_error_severity(int status) {
    return APDM_Status_Severity.swigToEnum(apdmJNI.apdm_error_severity(status));
  }

  public static BigInteger apdm_estimate_now_sync_value(SWIGTYPE_p_void context) {
    return apdmJNI.apdm_estimate_now_sync_value(SWIGTYPE_p_void.getCPtr(context));
  }

  /**
   * Takes the log level as a raw int, while the level-to-string method and apdm_logl take an
   * apdm_logging_level_t enum.
   */
  public static int set_apdm_log_level(int log_level) {
    return apdmJNI.set_apdm_log_level(log_level);
  }

  public static String apdm_logging_level_t_str(apdm_logging_level_t level) {
    return apdmJNI.apdm_logging_level_t_str(level.swigValue());
  }

  /**
   * The file path passes through unchanged; closing is a separate no-argument call.
   */
  public static int apdm_set_log_file(String filePath) {
    return apdmJNI.apdm_set_log_file(filePath);
  }

  public static int apdm_close_log_file() {
    return apdmJNI.apdm_close_log_file();
  }

  /**
   * Only the format string is passed, with no further arguments, so the whole text reaches native
   * code unchanged as that argument.
   */
  public static int apdm_log(String format) {
    return apdmJNI.apdm_log(format);
  }

  /**
   * level.swigValue() is called first, so a null level throws NullPointerException.
   */
  public static int apdm_logl(apdm_logging_level_t level, String format) {
    return apdmJNI.apdm_logl(level.swigValue(), format);
  }

  public static int apdm_log_debug(String format) {
    return apdmJNI.apdm_log_debug(format);
  }

  public static int apdm_log_info(String format) {
    return apdmJNI.apdm_log_info(format);
  }

  public static int apdm_log_warning(String format) {
    return apdmJNI.apdm_log_warning(format);
  }

  public static int apdm_log_error(String format) {
    return apdmJNI.apdm_log_error(format);
  }

  /**
   * The context wrapper is unwrapped and level.swigValue() is evaluated, so a null level throws
   * NullPointerException.
   */
  public static int apdm_log_context(SWIGTYPE_p_void ctx, apdm_logging_level_t level) {
    return apdmJNI.apdm_log_context(SWIGTYPE_p_void.getCPtr(ctx), level.swigValue());
  }

  /**
   * The recording info struct is passed both as address and as object.
   */
  public static int apdm_read_raw_file_info(String filename, apdm_recording_info_t recording_info) {
    return apdmJNI.apdm_read_raw_file_info(filename, apdm_recording_info_t.getCPtr(recording_info), recording_info);
  }

  /**
   * The input and calibration file arrays travel with a separate nFiles count that is not checked
   * against either array's length. The four booleans share a type, so their order is not checked
   * by the compiler.
   */
  public static int apdm_process_raw(String[] file_in, String[] calibration_file, int nFiles, String file_out, boolean store_raw, boolean store_si, boolean format_hdf, boolean compress, apdm_progress_t progress) {
    return apdmJNI.apdm_process_raw(file_in, calibration_file, nFiles, file_out, store_raw, store_si, format_hdf, compress, apdm_progress_t.getCPtr(progress), progress);
  }

  /**
   * nMonitors is passed beside the device info struct unchecked. The HDF close, record and
   * annotation methods take their file as an int.
   */
  public static int apdm_create_file_hdf(String filename, apdm_device_info_t device_info, int nMonitors) {
    return apdmJNI.apdm_create_file_hdf(filename, apdm_device_info_t.getCPtr(device_info), device_info, nMonitors);
  }

  public static int apdm_close_file_hdf(int file) {
    return apdmJNI.apdm_close_file_hdf(file);
  }

  /**
   * Zero is mapped to null; the CSV close and record methods take this pointer wrapper, unlike the
   * int used for HDF files.
   */
  public static SWIGTYPE_p_void apdm_create_file_csv(String filename) {
    long cPtr = apdmJNI.apdm_create_file_csv(filename);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static int apdm_close_file_csv(SWIGTYPE_p_void file_handle) {
    return apdmJNI.apdm_close_file_csv(SWIGTYPE_p_void.getCPtr(file_handle));
  }

  /**
   * Both structs travel as address and as object. sampleNumber and nDevices are ints, and the
   * three trailing booleans are order-sensitive.
   */
  public static int apdm_write_record_hdf(int file, apdm_device_info_t info, apdm_record_t records, int sampleNumber, int nDevices, boolean store_raw, boolean store_si, boolean compress) {
    return apdmJNI.apdm_write_record_hdf(file, apdm_device_info_t.getCPtr(info), info, apdm_record_t.getCPtr(records), records, sampleNumber, nDevices, store_raw, store_si, compress);
  }

  /**
   * Mirrors the HDF writer but takes the CSV pointer wrapper and has no compress flag.
   */
  public static int apdm_write_record_csv(SWIGTYPE_p_void file, apdm_device_info_t info, apdm_record_t records, int sampleNumber, int nDevices, boolean store_raw, boolean store_si) {
    return apdmJNI.apdm_write_record_csv(SWIGTYPE_p_void.getCPtr(file), apdm_device_info_t.getCPtr(info), info, apdm_record_t.getCPtr(records), records, sampleNumber, nDevices, store_raw, store_si);
  }

  /**
   * The annotation struct is passed both as address and object, against an int file.
   */
  public static int apdm_write_annotation(int file, apdm_annotation_t annotation) {
    return apdmJNI.apdm_write_annotation(file, apdm_annotation_t.getCPtr(annotation), annotation);
  }

  /**
   * The data, start, shape and stride arguments are pointer wrappers, and ndims is a plain int.
   * Java does not check that ndims matches what those pointers cover.
   */
  public static int apdm_read_hdf_dataset(String file, String monitor_id, String datasetName, SWIGTYPE_p_double data, int ndims, SWIGTYPE_p_int start_index, SWIGTYPE_p_int shape, SWIGTYPE_p_int strideLength) {
    return apdmJNI.apdm_read_hdf_dataset(file, monitor_id, datasetName, SWIGTYPE_p_double.getCPtr(data), ndims, SWIGTYPE_p_int.getCPtr(start_index), SWIGTYPE_p_int.getCPtr(shape), SWIGTYPE_p_int.getCPtr(strideLength));
  }

  /**
   * start_index, nSamples and strideLength are plain ints here, unlike the pointer wrappers of the
   * dataset reader above.
   */
  public static int apdm_read_hdf_timestamps(String file, String monitor_id, String datasetName, SWIGTYPE_p_unsigned_long_long data, int start_index, int nSamples, int strideLength) {
    return apdmJNI.apdm_read_hdf_timestamps(file, monitor_id, datasetName, SWIGTYPE_p_unsigned_long_long.getCPtr(data), start_index, nSamples, strideLength);
  }

  /**
   * The shape goes through an int pointer wrapper and ndims through an int array.
   */
  public static int apdm_get_hdf_dataset_shape(String file, String monitor_id, String datasetName, SWIGTYPE_p_int shape, int[] ndims) {
    return apdmJNI.apdm_get_hdf_dataset_shape(file, monitor_id, datasetName, SWIGTYPE_p_int.getCPtr(shape), ndims);
  }

  /**
   * The id list uses a String array here, while the _swig variant below passes an apdm_case_id_t
   * struct as address and object.
   */
  public static int apdm_get_hdf_device_list(String file, String[] monitor_ids, int[] nDevices) {
    return apdmJNI.apdm_get_hdf_device_list(file, monitor_ids, nDevices);
  }

  public static int apdm_get_hdf_device_list_swig(String file, apdm_case_id_t monitor_ids, int[] nDevices) {
    return apdmJNI.apdm_get_hdf_device_list_swig(file, apdm_case_id_t.getCPtr(monitor_ids), monitor_ids, nDevices);
  }

  /**
   * The label list follows the same String array and _swig struct split as the device list above.
   */
  public static int apdm_get_hdf_label_list(String file, String[] monitor_labels, int[] nDevices) {
    return apdmJNI.apdm_get_hdf_label_list(file, monitor_labels, nDevices);
  }

  public static int apdm_get_hdf_label_list_swig(String file, apdm_monitor_label_t monitor_labels, int[] nDevices) {
    return apdmJNI.apdm_get_hdf_label_list_swig(file, apdm_monitor_label_t.getCPtr(monitor_labels), monitor_labels, nDevices);
  }

  /**
   * The microsecond and millisecond sleeps take BigInteger durations and return nothing.
   */
  public static void apdm_usleep(BigInteger microseconds) {
    apdmJNI.apdm_usleep(microseconds);
  }

  public static void apdm_msleep(BigInteger milliseconds) {
    apdmJNI.apdm_msleep(milliseconds);
  }

  /**
   * Takes a SWIGTYPE_p_apdm_sensor_device_handle_t, not the SWIGTYPE_p_void the other docking
   * station methods use. The native int is mapped through APDM_Status.swigToEnum.
   */
  public static APDM_Status apdm_readline_dockingstation(SWIGTYPE_p_apdm_sensor_device_handle_t ds_handle, String outputStringBuffer, long outputBufferLength, long timeout_milliseconds) {
    return APDM_Status.swigToEnum(apdmJNI.apdm_readline_dockingstation(SWIGTYPE_p_apdm_sensor_device_handle_t.getCPtr(ds_handle), outputStringBuffer, outputBufferLength, timeout_milliseconds));
  }

  /**
   * length is an int passed beside the data pointer wrapper with no check in Java.
   */
  public static int apdm_dockingstation_send_data(SWIGTYPE_p_void ds_handle, SWIGTYPE_p_unsigned_char data, int length) {
    return apdmJNI.apdm_dockingstation_send_data(SWIGTYPE_p_void.getCPtr(ds_handle), SWIGTYPE_p_unsigned_char.getCPtr(data), length);
  }

  /**
   * Follows the access point command convention: outputBufferLength is not checked against
   * buffer.length.
   */
  public static int apdm_send_dockingstation_cmd(SWIGTYPE_p_void ds_handle, String cmdToSend, byte[] buffer, long outputBufferLength, long numLinesToRead, long timeoutMilliseconds) {
    return apdmJNI.apdm_send_dockingstation_cmd(SWIGTYPE_p_void.getCPtr(ds_handle), cmdToSend, buffer, outputBufferLength, numLinesToRead, timeoutMilliseconds);
  }

  /**
   * The four reset methods that follow differ only in their native target; each takes just the
   * unwrapped handle.
   */
  public static int apdm_ds_reset_into_bootloader(SWIGTYPE_p_void the_handle) {
    return apdmJNI.apdm_ds_reset_into_bootloader(SWIGTYPE_p_void.getCPtr(the_handle));
  }

  public static int apdm_ds_reset_into_firmware(SWIGTYPE_p_void the_handle) {
    return apdmJNI.apdm_ds_reset_into_firmware(SWIGTYPE_p_void.getCPtr(the_handle));
  }

  public static int apdm_ds_reset_into_acm(SWIGTYPE_p_void the_handle) {
    return apdmJNI.apdm_ds_reset_into_acm(SWIGTYPE_p_void.getCPtr(the_handle));
  }

  public static int apdm_ds_reset_into_acm_opal(SWIGTYPE_p_void the_handle) {
    return apdmJNI.apdm_ds_reset_into_acm_opal(SWIGTYPE_p_void.getCPtr(the_handle));
  }

  /**
   * Returns the mode as a raw int with no enum mapping.
   */
  public static int apdm_ds_get_mode(SWIGTYPE_p_void ds_handle) {
    return apdmJNI.apdm_ds_get_mode(SWIGTYPE_p_void.getCPtr(ds_handle));
  }

  /**
   * destLength is passed beside dest unchecked, so it must stay within the array.
   */
  public static int apdm_ds_get_version_string(SWIGTYPE_p_void the_handle, byte[] dest, int destLength) {
    return apdmJNI.apdm_ds_get_version_string(SWIGTYPE_p_void.getCPtr(the_handle), dest, destLength);
  }

  /**
   * Uses the same SWIGTYPE_p_apdm_sensor_device_handle_t wrapper type as
   * apdm_readline_dockingstation.
   */
  public static int apdm_ds_sensor_verify_supported_version(SWIGTYPE_p_apdm_sensor_device_handle_t handle) {
    return apdmJNI.apdm_ds_sensor_verify_supported_version(SWIGTYPE_p_apdm_sensor_device_handle_t.getCPtr(handle));
  }

}
