/*
 * STAND-IN for the native library "apdm" and for the hardware it drives: USB docking stations, the
 * devices (motion sensors) docked in them and wireless access points. Neither the real library nor
 * the hardware can be had on the machines that build and test this SDK, so this file answers the
 * JNI entry points of com.zalrito.swig.apdmJNI that the SDK calls, from a simulated bus.
 *
 * The bus is described by the text file named in the environment variable ZALRITO_HARDWARE, read
 * once when the library loads (unset: nothing is attached); README.md gives its format. Every
 * answer comes from that file, from earlier calls or from the clock. Status codes are the values
 * of com.zalrito.swig.APDM_Status; calls that return a count, an ID or a mode return a negated
 * status on error. Handles are slots in a table and never reused, so a closed or unknown handle
 * gets an error status, never a crash.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <time.h>

#include "com_zalrito_swig_apdmJNI.h"

#define JNI(type, name) JNIEXPORT type JNICALL Java_com_zalrito_swig_apdmJNI_##name

/* com.zalrito.swig.APDM_Status, in the same order */
enum {
  APDM_OK, APDM_FIRMWARE, APDM_BOOTLOADER, APDM_NO_MORE_DATA, APDM_DEVICE_NOT_FOUND,
  APDM_LIBUSB_ERROR_NOT_SUPPORTED, APDM_INVALID_HANDLE, APDM_INVALID_PARAMETER,
  APDM_UNSUPPORTED_COMMAND, APDM_NOT_IN_BOOTLOADER_MODE,
  APDM_UNSUPPORTED_DOCKING_STATION_FIRMWARE_VERSION, APDM_UNSUPPORTED_AP_FIRMWARE_VERSION,
  APDM_UNSUPPORTED_DEVICE_FIRMWARE_VERSION, APDM_UNSUPPORTED_CALIBRATION_DATA_VERSION,
  APDM_NO_ACCESS_POINTS_FOUND, APDM_CONTEXT_NOT_OPEN, APDM_UNABLE_TO_SYNC_RECORD_HEAD_LIST_ERROR,
  APDM_FILE_ERROR, APDM_STATUS_COUNT
};
/* com.zalrito.swig.APDM_Status_Severity */
enum { APDM_SEVERITY_INFO, APDM_SEVERITY_WARNING, APDM_SEVERITY_ERROR };
/* the com.zalrito.swig.APDMDeviceConfig values that the context sets */
enum {
  CONFIG_ENABLE_ACCEL, CONFIG_ENABLE_GYRO, CONFIG_ENABLE_MAG, CONFIG_ENABLE_WIRELESS,
  CONFIG_ENABLE_SD, CONFIG_WIRELESS_CHANNEL_0, CONFIG_COUNT = 29
};
#define LOGGING_LEVELS        6 /* com.zalrito.swig.apdm_logging_level_t */
#define ERROR_HANDLING_MODES  3 /* com.zalrito.swig.APDMErrorHandlingBehavior */
#define DOCKING_EVENT_MODES   2 /* com.zalrito.swig.Monitor_Docking_Event_Handling_Mode */

#define MAX_UNITS             16
#define MAX_HANDLES           4096
#define TICKS_PER_SECOND      2560
#define TICKS_PER_SAMPLE      20   /* 128 samples a second */
#define DEFAULT_PROTOCOL      6
#define MIN_DEVICE_FIRMWARE   3    /* version string 1 must begin with a number at least this */
#define ERROR_LOG_SIZE        32
#define ERROR_STATS_SIZE      APDM_STATUS_COUNT
#define STATS_SIZE            16
#define LABEL_SIZE            16
#define CHUNK_SIZE            512
#define AP_FIRMWARE_SIZE      0x10000 /* an access point's firmware region */

/* device memory, as com.zalrito.Device maps it */
#define MEMORY_SIZE           0x20000
#define M_FLASH               0x3200
#define M_BOOTLOADER_FLASH1   0xDE00
#define M_BOOTLOADER_JUMP     0xfe00
#define M_BOOTLOADER_CODE_CRC 0xfe02
#define M_BOOTLOADER_VERSION  0xfe04
#define M_DEVICE_ID           0xfe08
#define M_VERSION_STR1        0xfe0c
#define M_VERSION_STR2        0xfe8c
#define M_VERSION_STR3        0xff0c
#define M_CAL_VERSION         0xff8c
#define M_HW_ID               0xff90
#define M_CASE_ID             0xff94
#define M_RESET_VECTOR        0xfffe
#define VERSION_STR_LEN       128
#define CASE_ID_LEN           16

/* raw 12-bit readings of a device lying flat and still: mid-scale, gravity on z, field to north */
#define RAW_MID               2048
#define RAW_ONE_G             410
#define RAW_MAG_NORTH         300
#define RAW_TEMPERATURE       2300

/* a docking station or an access point */
typedef struct {
  unsigned long id;            /* dock serial or access point ID */
  char case_id[CASE_ID_LEN + 1], version[65], board[65];
  int old, unsupported, protocol, bl_protocol, mode;
  int device;                  /* docks: the docked device, or -1 */
  int sync_events;             /* access points: events still to come */
  int erased, chunks, validated;
  long next_offset;
  int sd_mode, uart_mode;
} unit_t;

typedef struct {
  unsigned char mem[MEMORY_SIZE];
  int ping_mode;               /* 2 running firmware, 1 in the bootloader */
  uint32_t config[CONFIG_COUNT], pending[CONFIG_COUNT];
  char label[LABEL_SIZE + 1], pending_label[LABEL_SIZE + 1];
  double clock_base, clock_at; /* clock: seconds set, host time when set */
  uint64_t sync_base, sync_pending;
  double sync_at;
  int error_log[ERROR_LOG_SIZE], error_count, error_stats[ERROR_STATS_SIZE], stats[STATS_SIZE];
  int battery;
  unsigned long flash_block;
  uint64_t first_sync, halt_sync, next_sample;
} device_t;

typedef struct { uint32_t device_id; char case_id[CASE_ID_LEN + 1], label[LABEL_SIZE + 1], fw[3][VERSION_STR_LEN + 1]; } device_info_t;
typedef struct { uint32_t device_id; uint64_t sync; int accl[3], gyro[3], mag[3], temperature; } record_t;
typedef struct { uint64_t sync_value; } sync_event_t;

enum { HANDLE_DOCK, HANDLE_AP, HANDLE_CONTEXT };
typedef struct { int kind, index, open; } handle_t;

static unit_t docks[MAX_UNITS], aps[MAX_UNITS];
static device_t devices[MAX_UNITS];
static int num_docks, num_aps, num_devices;
static handle_t handles[MAX_HANDLES];
static int num_handles;

static struct {
  int open, num_configured, configured[MAX_UNITS], in_list[MAX_UNITS];
  record_t list[MAX_UNITS];
  long lists_collected, omitted_sets, omitted_samples, total_omitted;
  int max_delay, error_mode, log_level;
  uint64_t opened_sync, events_taken;
} ctx;

static double now_seconds(void)
{
  struct timeval tv;
  gettimeofday(&tv, NULL);
  return tv.tv_sec + tv.tv_usec / 1e6;
}

static uint64_t now_ticks(void) { return (uint64_t)(now_seconds() * TICKS_PER_SECOND); }

static uint16_t crc16(const unsigned char *data, long length)
{
  uint16_t crc = 0;
  for (long i = 0; i < length; i++) {
    crc ^= data[i];
    for (int b = 0; b < 8; b++) crc = (crc & 1) ? (crc >> 1) ^ 0xA001 : crc >> 1;
  }
  return crc;
}

static uint32_t mem_u32(device_t *d, long a) { return d->mem[a] | d->mem[a + 1] << 8 | d->mem[a + 2] << 16 | (uint32_t)d->mem[a + 3] << 24; }
static unsigned mem_u16(device_t *d, long a) { return d->mem[a] | d->mem[a + 1] << 8; }
static void set_u32(device_t *d, long a, uint32_t v) { for (int i = 0; i < 4; i++) d->mem[a + i] = v >> (8 * i); }
static void set_u16(device_t *d, long a, unsigned v) { d->mem[a] = v; d->mem[a + 1] = v >> 8; }

/* a NUL-padded text field of the device's memory; an erased byte ends it too */
static void mem_text(device_t *d, long a, int length, char *dest)
{
  int i;
  for (i = 0; i < length && d->mem[a + i] != 0 && d->mem[a + i] != 0xFF; i++) dest[i] = d->mem[a + i];
  dest[i] = 0;
}

static void set_text(device_t *d, long a, int length, const char *text)
{
  size_t n = strlen(text);
  memset(d->mem + a, 0, length);
  memcpy(d->mem + a, text, n < (size_t)length ? n : (size_t)length);
}

static uint64_t sync_now(device_t *d) { return d->sync_base + (uint64_t)((now_seconds() - d->sync_at) * TICKS_PER_SECOND); }

/* the device starts its firmware only when the code block at its jump address has the stored CRC */
static int firmware_valid(device_t *d)
{
  long block = mem_u16(d, M_BOOTLOADER_JUMP) & 0xfe00;
  return crc16(d->mem + block, 512) == mem_u16(d, M_BOOTLOADER_CODE_CRC);
}

static void device_error(device_t *d, int status)
{
  if (d->error_count < ERROR_LOG_SIZE) d->error_log[d->error_count++] = status;
  d->error_stats[status]++;
}

/* ---- the hardware file ---- */

static const char *option(const char *token, const char *key)
{
  size_t n = strlen(key);
  return (strncmp(token, key, n) == 0 && token[n] == '=') ? token + n + 1 : NULL;
}

static void copy_field(char *dest, const char *value, size_t size)
{
  snprintf(dest, size, "%s", strcmp(value, "-") == 0 ? "" : value);
}

static void add_unit(unit_t *u, char **tok, int n, int first_option)
{
  const char *v;
  u->id = strtoul(tok[1], NULL, 0);
  u->device = -1;
  u->protocol = u->bl_protocol = DEFAULT_PROTOCOL;
  u->mode = APDM_FIRMWARE;
  for (int i = first_option; i < n; i++) {
    if (strcmp(tok[i], "old") == 0) u->old = 1;
    else if (strcmp(tok[i], "unsupported") == 0) u->unsupported = 1;
    else if ((v = option(tok[i], "protocol"))) u->protocol = atoi(v);
    else if ((v = option(tok[i], "bootloader_protocol"))) u->bl_protocol = atoi(v);
    else if ((v = option(tok[i], "version"))) copy_field(u->version, v, sizeof u->version);
    else if ((v = option(tok[i], "board"))) copy_field(u->board, v, sizeof u->board);
    else if ((v = option(tok[i], "sync_events"))) u->sync_events = atoi(v);
  }
}

static void add_device(device_t *d, char **tok, int n)
{
  const char *v;
  double now = now_seconds();
  memset(d->mem, 0xFF, MEMORY_SIZE);
  set_u32(d, M_BOOTLOADER_VERSION, 1);
  set_u32(d, M_DEVICE_ID, strtoul(tok[2], NULL, 0));
  char case_id[CASE_ID_LEN + 1];
  copy_field(case_id, tok[3], sizeof case_id);
  set_text(d, M_CASE_ID, CASE_ID_LEN, case_id);
  set_text(d, M_VERSION_STR1, VERSION_STR_LEN, "");
  set_text(d, M_VERSION_STR2, VERSION_STR_LEN, "");
  set_text(d, M_VERSION_STR3, VERSION_STR_LEN, "");
  for (int i = 4; i < n; i++) {
    if ((v = option(tok[i], "hw"))) set_u32(d, M_HW_ID, strtoul(v, NULL, 0));
    else if ((v = option(tok[i], "cal"))) set_u32(d, M_CAL_VERSION, strtoul(v, NULL, 0));
    else if ((v = option(tok[i], "version1"))) set_text(d, M_VERSION_STR1, VERSION_STR_LEN, v);
    else if ((v = option(tok[i], "version2"))) set_text(d, M_VERSION_STR2, VERSION_STR_LEN, v);
    else if ((v = option(tok[i], "label"))) copy_field(d->label, v, sizeof d->label);
    else if ((v = option(tok[i], "battery"))) d->battery = atoi(v);
  }
  strcpy(d->pending_label, d->label);
  /* the bootloader's reset vector, and a jump to firmware whose block CRC agrees */
  set_u16(d, M_RESET_VECTOR, M_BOOTLOADER_FLASH1);
  set_u16(d, M_BOOTLOADER_JUMP, M_FLASH);
  set_u16(d, M_BOOTLOADER_CODE_CRC, crc16(d->mem + M_FLASH, 512));
  d->ping_mode = 2;
  d->clock_base = d->clock_at = d->sync_at = now;
  d->sync_base = (uint64_t)(now * TICKS_PER_SECOND);
  d->halt_sync = UINT64_MAX;
}

static void load_hardware(void)
{
  const char *path = getenv("ZALRITO_HARDWARE");
  char line[1024], *tok[32];
  if (path == NULL) return;
  FILE *f = fopen(path, "r");
  if (f == NULL) {
    fprintf(stderr, "apdm stand-in: cannot read hardware file %s\n", path);
    return;
  }
  for (int number = 1; fgets(line, sizeof line, f); number++) {
    int n = 0;
    char *hash = strchr(line, '#');
    if (hash) *hash = 0;
    for (char *t = strtok(line, " \t\r\n"); t && n < 32; t = strtok(NULL, " \t\r\n")) tok[n++] = t;
    if (n == 0) continue;
    if (strcmp(tok[0], "dock") == 0 && n >= 2 && num_docks < MAX_UNITS) {
      add_unit(&docks[num_docks++], tok, n, 2);
    } else if (strcmp(tok[0], "ap") == 0 && n >= 3 && num_aps < MAX_UNITS) {
      add_unit(&aps[num_aps], tok, n, 3);
      copy_field(aps[num_aps++].case_id, tok[2], sizeof aps[0].case_id);
    } else if (strcmp(tok[0], "device") == 0 && n >= 4 && num_devices < MAX_UNITS) {
      unsigned long serial = strtoul(tok[1], NULL, 0);
      int i;
      for (i = 0; i < num_docks && (docks[i].id != serial || docks[i].device >= 0); i++);
      if (i == num_docks) {
        fprintf(stderr, "apdm stand-in: %s line %d: no empty dock %lu listed before it\n", path, number, serial);
        continue;
      }
      docks[i].device = num_devices;
      add_device(&devices[num_devices++], tok, n);
    } else {
      fprintf(stderr, "apdm stand-in: %s line %d not understood\n", path, number);
    }
  }
  fclose(f);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
  load_hardware();
  return JNI_VERSION_1_6;
}

/* ---- helpers for handles and JNI values ---- */

static jlong new_handle(int kind, int index)
{
  if (num_handles == MAX_HANDLES) return 0;
  handles[num_handles] = (handle_t){ kind, index, 1 };
  return ++num_handles;
}

static handle_t *find_handle(jlong h, int kind)
{
  if (h < 1 || h > num_handles || handles[h - 1].kind != kind || !handles[h - 1].open) return NULL;
  return &handles[h - 1];
}

/* the dock or connected access point behind a handle */
static unit_t *find_unit(jlong h, int kind)
{
  handle_t *p = find_handle(h, kind);
  if (p == NULL || p->index < 0) return NULL;
  return kind == HANDLE_DOCK ? &docks[p->index] : &aps[p->index];
}

#define UNIT(kind) unit_t *u = find_unit(h, kind); if (u == NULL) return APDM_INVALID_HANDLE
#define DEVICE() device_t *d; { UNIT(HANDLE_DOCK); if (u->device < 0) return APDM_DEVICE_NOT_FOUND; d = &devices[u->device]; } (void)d
#define CONTEXT() if (find_handle(h, HANDLE_CONTEXT) == NULL) return APDM_INVALID_HANDLE

static int put_long(JNIEnv *env, jlongArray a, jlong v)
{
  if (a == NULL || (*env)->GetArrayLength(env, a) < 1) return APDM_INVALID_PARAMETER;
  (*env)->SetLongArrayRegion(env, a, 0, 1, &v);
  return APDM_OK;
}

static int put_int(JNIEnv *env, jintArray a, jint v)
{
  if (a == NULL || (*env)->GetArrayLength(env, a) < 1) return APDM_INVALID_PARAMETER;
  (*env)->SetIntArrayRegion(env, a, 0, 1, &v);
  return APDM_OK;
}

static int put_short(JNIEnv *env, jshortArray a, jshort v)
{
  if (a == NULL || (*env)->GetArrayLength(env, a) < 1) return APDM_INVALID_PARAMETER;
  (*env)->SetShortArrayRegion(env, a, 0, 1, &v);
  return APDM_OK;
}

/* text into a byte buffer, NUL-terminated where there is room */
static int put_text(JNIEnv *env, jbyteArray a, jint length, const char *text)
{
  if (a == NULL || length < 0) return APDM_INVALID_PARAMETER;
  jsize n = (*env)->GetArrayLength(env, a);
  if (length < n) n = length;
  jsize count = (jsize)strlen(text) + 1;
  if (count > n) count = n;
  (*env)->SetByteArrayRegion(env, a, 0, count, (const jbyte *)text);
  return APDM_OK;
}

static jobject big(JNIEnv *env, uint64_t v)
{
  jclass c = (*env)->FindClass(env, "java/math/BigInteger");
  return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(J)Ljava/math/BigInteger;"), (jlong)v);
}

static uint64_t unbig(JNIEnv *env, jobject v)
{
  if (v == NULL) return 0;
  jclass c = (*env)->FindClass(env, "java/math/BigInteger");
  return (uint64_t)(*env)->CallLongMethod(env, v, (*env)->GetMethodID(env, c, "longValue", "()J"));
}

/* ---- docking stations ---- */

JNI(jint, apdm_1sensor_1get_1num_1attached_1dockingstations)(JNIEnv *env, jclass cls)
{
  return num_docks;
}

JNI(jint, apdm_1ds_1get_1serial_1number_1by_1index)(JNIEnv *env, jclass cls, jint index, jlongArray dest)
{
  if (index < 0 || index >= num_docks) return APDM_DEVICE_NOT_FOUND;
  return put_long(env, dest, docks[index].id);
}

JNI(jint, apdm_1ds_1get_1index_1by_1serial_1number)(JNIEnv *env, jclass cls, jlong serial, jlongArray dest)
{
  for (int i = 0; i < num_docks; i++) {
    if (docks[i].id == (unsigned long)serial) return put_long(env, dest, i);
  }
  return APDM_DEVICE_NOT_FOUND;
}

JNI(jlong, apdm_1sensor_1allocate_1and_1open)(JNIEnv *env, jclass cls, jlong index)
{
  return (index < 0 || index >= num_docks) ? 0 : new_handle(HANDLE_DOCK, (int)index);
}

/* negated status on error, since the caller tests for < 0 */
JNI(jint, apdm_1sensor_1open)(JNIEnv *env, jclass cls, jlong h, jlong index)
{
  handle_t *p = find_handle(h, HANDLE_DOCK);
  if (p == NULL) return -APDM_INVALID_HANDLE;
  if (index < 0 || index >= num_docks) return -APDM_DEVICE_NOT_FOUND;
  p->index = (int)index;
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1close_1and_1free)(JNIEnv *env, jclass cls, jlong h)
{
  handle_t *p = find_handle(h, HANDLE_DOCK);
  if (p == NULL) return APDM_INVALID_HANDLE;
  p->open = 0;
  return APDM_OK;
}

JNI(jint, apdm_1ds_1get_1serial)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  UNIT(HANDLE_DOCK);
  return put_long(env, dest, u->id);
}

JNI(jint, apdm_1ds_1is_1monitor_1present)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  UNIT(HANDLE_DOCK);
  return put_long(env, dest, u->device >= 0);
}

JNI(jint, apdm_1ds_1is_1monitor_1data_1forwarding_1enabled)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  UNIT(HANDLE_DOCK);
  if (u->old) return APDM_UNSUPPORTED_COMMAND;
  return put_long(env, dest, u->device >= 0);
}

JNI(jint, apdm_1ds_1get_1docked_1module_1id)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  DEVICE();
  return put_long(env, dest, mem_u32(d, M_DEVICE_ID));
}

JNI(jint, apdm_1sensor_1comm_1channel_1verify_1supported_1version)(JNIEnv *env, jclass cls, jlong h)
{
  UNIT(HANDLE_DOCK);
  return u->unsupported ? APDM_UNSUPPORTED_DOCKING_STATION_FIRMWARE_VERSION : APDM_OK;
}

JNI(jint, apdm_1ds_1get_1protocol_1subversion)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  UNIT(HANDLE_DOCK);
  return put_long(env, dest, u->mode == APDM_BOOTLOADER ? u->bl_protocol : u->protocol);
}

JNI(jint, apdm_1ds_1get_1version_1string)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  UNIT(HANDLE_DOCK);
  return put_text(env, dest, length, u->version);
}

JNI(jint, apdm_1ds_1get_1mode)(JNIEnv *env, jclass cls, jlong h)
{
  unit_t *u = find_unit(h, HANDLE_DOCK);
  return u == NULL ? -APDM_INVALID_HANDLE : u->mode;
}

static int reset_unit(unit_t *u, int mode)
{
  if (mode == APDM_FIRMWARE && u->validated) u->unsupported = 0;
  if (mode == APDM_FIRMWARE) u->erased = u->validated = 0;
  u->mode = mode;
  return APDM_OK;
}

JNI(jint, apdm_1ds_1reset_1into_1bootloader)(JNIEnv *env, jclass cls, jlong h)
{
  UNIT(HANDLE_DOCK);
  return reset_unit(u, APDM_BOOTLOADER);
}

JNI(jint, apdm_1ds_1reset_1into_1firmware)(JNIEnv *env, jclass cls, jlong h)
{
  UNIT(HANDLE_DOCK);
  return reset_unit(u, APDM_FIRMWARE);
}

static int set_mode(unit_t *u, jint mode, int *dest)
{
  if (u->old) return APDM_UNSUPPORTED_COMMAND;
  if (mode < 0 || mode >= DOCKING_EVENT_MODES) return APDM_INVALID_PARAMETER;
  *dest = mode;
  return APDM_OK;
}

JNI(jint, apdm_1ds_1sd_1mode)(JNIEnv *env, jclass cls, jlong h, jint mode)
{
  UNIT(HANDLE_DOCK);
  return set_mode(u, mode, &u->sd_mode);
}

JNI(jint, apdm_1ds_1uart_1mode)(JNIEnv *env, jclass cls, jlong h, jint mode)
{
  UNIT(HANDLE_DOCK);
  return set_mode(u, mode, &u->uart_mode);
}

/*
 * The text commands of a dock's or access point's bootloader. Each command is lines of text; the
 * reply is one line, "OK" or an error.
 */
static const char *text_command(unit_t *u, int is_dock, char *cmd)
{
  char *line[4] = { 0 };
  int n = 0;
  for (char *t = strtok(cmd, "\n"); t && n < 4; t = strtok(NULL, "\n")) line[n++] = t;
  if (n == 0) return "ERROR: empty command";
  if (u->mode != APDM_BOOTLOADER) return "ERROR: not in bootloader mode";
  if (strcmp(line[0], "erasefirmware") == 0) {
    u->erased = 1;
    u->chunks = u->validated = 0;
    u->next_offset = 0;
    return "OK";
  }
  if (strcmp(line[0], "loadfirmware") == 0) {
    if (!u->erased) return "ERROR: firmware not erased";
    if (n < 3 || strtol(line[1], NULL, 10) != u->next_offset) return "ERROR: offset out of order";
    if (strlen(line[2]) != 2 * CHUNK_SIZE || strspn(line[2], "0123456789abcdefABCDEF") != 2 * CHUNK_SIZE) return "ERROR: bad chunk";
    if (!is_dock && u->next_offset >= AP_FIRMWARE_SIZE) return "ERROR: offset past the firmware region";
    u->next_offset += CHUNK_SIZE;
    u->chunks++;
    return "OK";
  }
  if (strcmp(line[0], "validatefirmware") == 0) {
    if (!u->erased || u->chunks == 0) return "ERROR: no firmware loaded";
    u->validated = 1;
    return "OK";
  }
  /* docks also send their hardware version, which nothing reads back */
  if (strcmp(line[0], "set device info") == 0 && n >= (is_dock ? 3 : 2)) {
    u->id = strtoul(line[1], NULL, 10);
    return "OK";
  }
  return "ERROR: unknown command";
}

static int send_cmd(JNIEnv *env, unit_t *u, int is_dock, jstring cmd, jbyteArray buffer, jlong length)
{
  if (cmd == NULL || buffer == NULL) return APDM_INVALID_PARAMETER;
  const char *text = (*env)->GetStringUTFChars(env, cmd, NULL);
  char *copy = strdup(text);
  (*env)->ReleaseStringUTFChars(env, cmd, text);
  int r = put_text(env, buffer, (jint)length, text_command(u, is_dock, copy));
  free(copy);
  return r;
}

JNI(jint, apdm_1send_1dockingstation_1cmd)(JNIEnv *env, jclass cls, jlong h, jstring cmd, jbyteArray buffer, jlong length, jlong lines, jlong timeout)
{
  UNIT(HANDLE_DOCK);
  return send_cmd(env, u, 1, cmd, buffer, length);
}

/* ---- access points ---- */

JNI(jint, apdm_1ap_1get_1num_1access_1points_1on_1host1)(JNIEnv *env, jclass cls, jlongArray dest)
{
  return put_long(env, dest, num_aps);
}

JNI(jlong, apdm_1allocate_1ap_1handle)(JNIEnv *env, jclass cls)
{
  return new_handle(HANDLE_AP, -1);
}

JNI(jint, apdm_1ap_1connect)(JNIEnv *env, jclass cls, jlong h, jint index)
{
  handle_t *p = find_handle(h, HANDLE_AP);
  if (p == NULL) return APDM_INVALID_HANDLE;
  if (index < 0 || index >= num_aps) return APDM_DEVICE_NOT_FOUND;
  p->index = index;
  return APDM_OK;
}

JNI(jint, apdm_1ap_1disconnect)(JNIEnv *env, jclass cls, jlong h)
{
  handle_t *p = find_handle(h, HANDLE_AP);
  if (p == NULL) return APDM_INVALID_HANDLE;
  p->index = -1;
  return APDM_OK;
}

JNI(jint, apdm_1free_1ap_1handle)(JNIEnv *env, jclass cls, jlong h)
{
  handle_t *p = find_handle(h, HANDLE_AP);
  if (p == NULL) return APDM_INVALID_HANDLE;
  p->open = 0;
  return APDM_OK;
}

JNI(jint, apdm_1ap_1get_1version_1string)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  UNIT(HANDLE_AP);
  return put_text(env, dest, length, u->version);
}

JNI(jint, apdm_1ap_1get_1board_1version_1string)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  UNIT(HANDLE_AP);
  return put_text(env, dest, length, u->board);
}

JNI(jint, apdm_1ap_1get_1case_1id)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  UNIT(HANDLE_AP);
  return put_text(env, dest, length, u->case_id);
}

JNI(jint, apdm_1ap_1get_1id)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  UNIT(HANDLE_AP);
  return put_long(env, dest, u->id);
}

JNI(jint, apdm_1ap_1get_1protocol_1subversion)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  UNIT(HANDLE_AP);
  return put_long(env, dest, u->mode == APDM_BOOTLOADER ? u->bl_protocol : u->protocol);
}

JNI(jint, apdm_1ap_1verify_1supported_1version)(JNIEnv *env, jclass cls, jlong h)
{
  UNIT(HANDLE_AP);
  return u->unsupported ? APDM_UNSUPPORTED_AP_FIRMWARE_VERSION : APDM_OK;
}

JNI(jint, apdm_1get_1accesspoint_1mode)(JNIEnv *env, jclass cls, jlong h)
{
  unit_t *u = find_unit(h, HANDLE_AP);
  return u == NULL ? -APDM_INVALID_HANDLE : u->mode;
}

JNI(jint, apdm_1ap_1reset_1into_1bootloader)(JNIEnv *env, jclass cls, jlong h)
{
  UNIT(HANDLE_AP);
  return reset_unit(u, APDM_BOOTLOADER);
}

JNI(jint, apdm_1ap_1reset_1into_1firmware)(JNIEnv *env, jclass cls, jlong h)
{
  UNIT(HANDLE_AP);
  return reset_unit(u, APDM_FIRMWARE);
}

JNI(jint, apdm_1send_1accesspoint_1cmd)(JNIEnv *env, jclass cls, jlong h, jstring cmd, jbyteArray buffer, jlong length, jlong lines, jlong timeout)
{
  UNIT(HANDLE_AP);
  return send_cmd(env, u, 0, cmd, buffer, length);
}

/* ---- docked devices, reached through their dock's handle ---- */

JNI(jint, apdm_1sensor_1cmd_1device_1id)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  DEVICE();
  return put_long(env, dest, mem_u32(d, M_DEVICE_ID));
}

JNI(jint, apdm_1sensor_1cmd_1hw_1id)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  DEVICE();
  return put_long(env, dest, mem_u32(d, M_HW_ID));
}

JNI(jint, apdm_1sensor_1cmd_1calibration_1version)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  DEVICE();
  return put_long(env, dest, mem_u32(d, M_CAL_VERSION));
}

JNI(jint, apdm_1sensor_1cmd_1case_1id)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  char text[CASE_ID_LEN + 1];
  DEVICE();
  mem_text(d, M_CASE_ID, CASE_ID_LEN, text);
  return put_text(env, dest, length, text);
}

static int version_string(JNIEnv *env, jlong h, long address, jbyteArray dest, jint length)
{
  char text[VERSION_STR_LEN + 1];
  DEVICE();
  mem_text(d, address, VERSION_STR_LEN, text);
  return put_text(env, dest, length, text);
}

JNI(jint, apdm_1sensor_1cmd_1version_1string_11)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  return version_string(env, h, M_VERSION_STR1, dest, length);
}

JNI(jint, apdm_1sensor_1cmd_1version_1string_12)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  return version_string(env, h, M_VERSION_STR2, dest, length);
}

JNI(jint, apdm_1sensor_1cmd_1version_1string_13)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  return version_string(env, h, M_VERSION_STR3, dest, length);
}

JNI(jint, apdm_1sensor_1verify_1supported_1version)(JNIEnv *env, jclass cls, jlong h)
{
  char text[VERSION_STR_LEN + 1], *end;
  DEVICE();
  mem_text(d, M_VERSION_STR1, VERSION_STR_LEN, text);
  long major = strtol(text, &end, 10);
  return (end == text || major < MIN_DEVICE_FIRMWARE) ? APDM_UNSUPPORTED_DEVICE_FIRMWARE_VERSION : APDM_OK;
}

JNI(jint, apdm_1sensor_1verify_1supported_1calibration_1version)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  uint32_t version = mem_u32(d, M_CAL_VERSION);
  return (version == 0 || version == 0xFFFFFFFF) ? APDM_UNSUPPORTED_CALIBRATION_DATA_VERSION : APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1ping)(JNIEnv *env, jclass cls, jlong h, jshortArray dest)
{
  DEVICE();
  return put_short(env, dest, d->ping_mode);
}

JNI(jint, apdm_1sensor_1cmd_1enter_1bootloader)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  d->ping_mode = 1;
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1reset)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  d->ping_mode = firmware_valid(d) ? 2 : 1;
  return APDM_OK;
}

static int check_range(device_t *d, jlong address, jlong length)
{
  if (address < 0 || length < 0 || address + length > MEMORY_SIZE) {
    device_error(d, APDM_INVALID_PARAMETER);
    return APDM_INVALID_PARAMETER;
  }
  return APDM_OK;
}

#define RANGE(address, length) { int r_ = check_range(d, address, length); if (r_) return r_; }

JNI(jint, apdm_1sensor_1cmd_1peek)(JNIEnv *env, jclass cls, jlong h, jlong address, jshortArray dest)
{
  DEVICE();
  RANGE(address, 1);
  return put_short(env, dest, d->mem[address]);
}

JNI(jint, apdm_1sensor_1cmd_1poke)(JNIEnv *env, jclass cls, jlong h, jlong address, jshort value)
{
  DEVICE();
  RANGE(address, 1);
  d->mem[address] = (unsigned char)value;
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1peek2)(JNIEnv *env, jclass cls, jlong h, jlong address, jintArray dest)
{
  DEVICE();
  RANGE(address, 2);
  return put_int(env, dest, mem_u16(d, address));
}

JNI(jint, apdm_1sensor_1cmd_1poke2)(JNIEnv *env, jclass cls, jlong h, jlong address, jint value)
{
  DEVICE();
  RANGE(address, 2);
  set_u16(d, address, value);
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1write_1flash_1block)(JNIEnv *env, jclass cls, jlong h, jlong address, jlong data, jlong length)
{
  DEVICE();
  RANGE(address, length);
  if (data == 0) return APDM_INVALID_PARAMETER;
  if (d->ping_mode != 1) {
    device_error(d, APDM_NOT_IN_BOOTLOADER_MODE);
    return APDM_NOT_IN_BOOTLOADER_MODE;
  }
  memcpy(d->mem + address, (const void *)(intptr_t)data, length);
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1memory_1crc16)(JNIEnv *env, jclass cls, jlong h, jlong address, jint length, jintArray dest)
{
  DEVICE();
  RANGE(address, length);
  return put_int(env, dest, crc16(d->mem + address, length));
}

JNI(jint, apdm_1sensor_1cmd_1battery_1charge_1status)(JNIEnv *env, jclass cls, jlong h, jshortArray dest)
{
  DEVICE();
  return put_short(env, dest, d->battery);
}

static void halt(device_t *d)
{
  uint64_t now = now_ticks();
  if (d->halt_sync > now) d->halt_sync = now;
}

JNI(jint, apdm_1sensor_1cmd_1halt)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  halt(d);
  return APDM_OK;
}

JNI(jint, apdm_1halt_1all_1attached_1sensors)(JNIEnv *env, jclass cls)
{
  for (int i = 0; i < num_docks; i++) {
    if (docks[i].device >= 0) halt(&devices[docks[i].device]);
  }
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1led_1reset)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1uptime_1reset)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1flash_1block_1set)(JNIEnv *env, jclass cls, jlong h, jlong block)
{
  DEVICE();
  d->flash_block = block;
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1flash_1format)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  d->flash_block = 0;
  return APDM_OK;
}

/* ---- configuration: values and label are set, then take effect at the commit ---- */

JNI(jint, apdm_1sensor_1cmd_1config_1set)(JNIEnv *env, jclass cls, jlong h, jint id, jlong value)
{
  DEVICE();
  if (id < 0 || id >= CONFIG_COUNT) return APDM_INVALID_PARAMETER;
  d->pending[id] = (uint32_t)value;
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1config_1get)(JNIEnv *env, jclass cls, jlong h, jint id, jlongArray dest)
{
  DEVICE();
  if (id < 0 || id >= CONFIG_COUNT) return APDM_INVALID_PARAMETER;
  return put_long(env, dest, d->config[id]);
}

JNI(jint, apdm_1sensor_1config_1set_1label)(JNIEnv *env, jclass cls, jlong h, jstring label)
{
  DEVICE();
  if (label == NULL) return APDM_INVALID_PARAMETER;
  const char *text = (*env)->GetStringUTFChars(env, label, NULL);
  snprintf(d->pending_label, sizeof d->pending_label, "%s", text);
  (*env)->ReleaseStringUTFChars(env, label, text);
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1config_1get_1label)(JNIEnv *env, jclass cls, jlong h, jbyteArray dest, jint length)
{
  DEVICE();
  return put_text(env, dest, length, d->label);
}

JNI(jint, apdm_1sensor_1cmd_1config_1commit)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  memcpy(d->config, d->pending, sizeof d->config);
  strcpy(d->label, d->pending_label);
  return APDM_OK;
}

/* ---- clock and sync ---- */

JNI(jint, apdm_1sensor_1cmd_1time_1set)(JNIEnv *env, jclass cls, jlong h, jlong year, jlong month, jlong day, jlong hour, jlong minute, jlong second)
{
  struct tm t = { 0 };
  DEVICE();
  if (month < 1 || month > 12 || day < 1 || day > 31 || hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 60) return APDM_INVALID_PARAMETER;
  t.tm_year = year - 1900;
  t.tm_mon = month - 1;
  t.tm_mday = day;
  t.tm_hour = hour;
  t.tm_min = minute;
  t.tm_sec = second;
  d->clock_base = (double)timegm(&t);
  d->clock_at = now_seconds();
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1time_1get)(JNIEnv *env, jclass cls, jlong h, jlongArray year, jlongArray month, jlongArray day, jlongArray hour, jlongArray minute, jlongArray second)
{
  struct tm t;
  DEVICE();
  time_t now = (time_t)(d->clock_base + (now_seconds() - d->clock_at));
  gmtime_r(&now, &t);
  int r = put_long(env, year, t.tm_year + 1900);
  if (r == APDM_OK) r = put_long(env, month, t.tm_mon + 1);
  if (r == APDM_OK) r = put_long(env, day, t.tm_mday);
  if (r == APDM_OK) r = put_long(env, hour, t.tm_hour);
  if (r == APDM_OK) r = put_long(env, minute, t.tm_min);
  if (r == APDM_OK) r = put_long(env, second, t.tm_sec);
  return r;
}

JNI(jint, apdm_1sensor_1cmd_1sync_1set)(JNIEnv *env, jclass cls, jlong h, jobject value)
{
  DEVICE();
  if (value == NULL) return APDM_INVALID_PARAMETER;
  d->sync_pending = unbig(env, value);
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1sync_1commit)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  d->sync_base = d->sync_pending;
  d->sync_at = now_seconds();
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1sync_1get)(JNIEnv *env, jclass cls, jlong h, jobjectArray dest)
{
  DEVICE();
  if (dest == NULL || (*env)->GetArrayLength(env, dest) < 1) return APDM_INVALID_PARAMETER;
  (*env)->SetObjectArrayElement(env, dest, 0, big(env, sync_now(d)));
  return APDM_OK;
}

/* ---- error log and statistics ---- */

JNI(jint, apdm_1sensor_1cmd_1error_1count)(JNIEnv *env, jclass cls, jlong h, jlongArray dest)
{
  DEVICE();
  return put_long(env, dest, d->error_count);
}

JNI(jint, apdm_1sensor_1cmd_1error_1log_1size)(JNIEnv *env, jclass cls, jlong h, jintArray dest)
{
  DEVICE();
  return put_int(env, dest, ERROR_LOG_SIZE);
}

JNI(jint, apdm_1sensor_1cmd_1error_1log_1get)(JNIEnv *env, jclass cls, jlong h, jint offset, jintArray dest)
{
  DEVICE();
  if (offset < 0 || offset >= ERROR_LOG_SIZE) return APDM_INVALID_PARAMETER;
  return put_int(env, dest, d->error_log[offset]);
}

JNI(jint, apdm_1sensor_1cmd_1error_1stats_1size)(JNIEnv *env, jclass cls, jlong h, jintArray dest)
{
  DEVICE();
  return put_int(env, dest, ERROR_STATS_SIZE);
}

JNI(jint, apdm_1sensor_1cmd_1error_1stats_1get)(JNIEnv *env, jclass cls, jlong h, jint id, jintArray dest)
{
  DEVICE();
  if (id < 0 || id >= ERROR_STATS_SIZE) return APDM_INVALID_PARAMETER;
  return put_int(env, dest, d->error_stats[id]);
}

JNI(jint, apdm_1sensor_1cmd_1error_1clear)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  memset(d->error_log, 0, sizeof d->error_log);
  memset(d->error_stats, 0, sizeof d->error_stats);
  d->error_count = 0;
  return APDM_OK;
}

JNI(jint, apdm_1sensor_1cmd_1stats_1size)(JNIEnv *env, jclass cls, jlong h, jintArray dest)
{
  DEVICE();
  return put_int(env, dest, STATS_SIZE);
}

JNI(jint, apdm_1sensor_1cmd_1stats_1clear)(JNIEnv *env, jclass cls, jlong h)
{
  DEVICE();
  memset(d->stats, 0, sizeof d->stats);
  return APDM_OK;
}

/* ---- UCharArray ---- */

JNI(jlong, new_1UCharArray)(JNIEnv *env, jclass cls, jint n)
{
  return (jlong)(intptr_t)calloc(n > 0 ? n : 1, 1);
}

JNI(void, delete_1UCharArray)(JNIEnv *env, jclass cls, jlong p)
{
  free((void *)(intptr_t)p);
}

JNI(void, UCharArray_1setitem)(JNIEnv *env, jclass cls, jlong p, jobject self, jint index, jshort value)
{
  ((unsigned char *)(intptr_t)p)[index] = (unsigned char)value;
}

JNI(jlong, UCharArray_1cast)(JNIEnv *env, jclass cls, jlong p, jobject self)
{
  return p;
}

/* ---- context: wireless streaming from the docked devices through the access points ---- */

JNI(jlong, apdm_1ctx_1allocate_1new_1context)(JNIEnv *env, jclass cls)
{
  return new_handle(HANDLE_CONTEXT, 0);
}

JNI(jint, apdm_1open_1all_1access_1points)(JNIEnv *env, jclass cls, jlong h)
{
  CONTEXT();
  if (num_aps == 0) return APDM_NO_ACCESS_POINTS_FOUND;
  if (!ctx.open) ctx.opened_sync = now_ticks();
  ctx.open = 1;
  return APDM_OK;
}

JNI(jint, apdm_1ctx_1disconnect)(JNIEnv *env, jclass cls, jlong h)
{
  CONTEXT();
  ctx.open = 0;
  return APDM_OK;
}

/* each docked device, in dock order, streams on the channel from now on */
static int autoconfigure(jlong h, jshort channel, int sd, int accel, int gyro, int mag)
{
  CONTEXT();
  if (!ctx.open) return APDM_CONTEXT_NOT_OPEN;
  int n = 0;
  uint64_t now = now_ticks(), start = (now / TICKS_PER_SAMPLE + 1) * TICKS_PER_SAMPLE;
  for (int i = 0; i < num_docks; i++) {
    if (docks[i].device < 0) continue;
    device_t *d = &devices[docks[i].device];
    uint32_t values[] = { accel, gyro, mag, 1, sd, channel };
    for (int c = 0; c <= CONFIG_WIRELESS_CHANNEL_0; c++) d->config[c] = d->pending[c] = values[c];
    d->sync_base = now;
    d->sync_at = now_seconds();
    d->first_sync = start;
    d->next_sample = 0;
    d->halt_sync = UINT64_MAX;
    ctx.configured[n++] = docks[i].device;
  }
  if (n == 0) return APDM_DEVICE_NOT_FOUND;
  ctx.num_configured = n;
  memset(ctx.in_list, 0, sizeof ctx.in_list);
  return APDM_OK;
}

JNI(jint, apdm_1autoconfigure_1devices_1and_1accesspoint)(JNIEnv *env, jclass cls, jlong h, jshort channel)
{
  return autoconfigure(h, channel, 0, 1, 1, 1);
}

JNI(jint, apdm_1autoconfigure_1devices_1and_1accesspoint3)(JNIEnv *env, jclass cls, jlong h, jshort channel, jboolean sd, jboolean erase_sd)
{
  return autoconfigure(h, channel, sd, 1, 1, 1);
}

JNI(jint, apdm_1autoconfigure_1devices_1and_1accesspoint_1wireless)(JNIEnv *env, jclass cls, jlong h, jshort channel)
{
  return autoconfigure(h, channel, 0, 1, 1, 1);
}

JNI(jint, apdm_1autoconfigure_1mesh_1sync)(JNIEnv *env, jclass cls, jlong h, jshort channel, jboolean sd, jboolean erase_sd, jboolean full_scale, jboolean accel, jboolean gyro, jboolean mag)
{
  return autoconfigure(h, channel, sd, accel, gyro, mag);
}

JNI(jlong, apdm_1get_1expected_1number_1of_1sensors)(JNIEnv *env, jclass cls, jlong h)
{
  if (find_handle(h, HANDLE_CONTEXT) == NULL) return -APDM_INVALID_HANDLE;
  return ctx.num_configured;
}

JNI(jint, apdm_1get_1device_1id_1by_1index)(JNIEnv *env, jclass cls, jlong h, jlong index)
{
  if (find_handle(h, HANDLE_CONTEXT) == NULL) return -APDM_INVALID_HANDLE;
  if (index < 0 || index >= ctx.num_configured) return -APDM_INVALID_PARAMETER;
  return (jint)mem_u32(&devices[ctx.configured[index]], M_DEVICE_ID);
}

static device_t *device_by_id(jlong id)
{
  for (int i = 0; i < num_devices; i++) {
    if (mem_u32(&devices[i], M_DEVICE_ID) == (uint32_t)id) return &devices[i];
  }
  return NULL;
}

JNI(jint, apdm_1ctx_1get_1device_1info)(JNIEnv *env, jclass cls, jlong h, jlong id, jlong dest, jobject self)
{
  CONTEXT();
  device_t *d = device_by_id(id);
  device_info_t *info = (device_info_t *)(intptr_t)dest;
  if (info == NULL) return APDM_INVALID_PARAMETER;
  if (d == NULL) return APDM_DEVICE_NOT_FOUND;
  info->device_id = (uint32_t)id;
  mem_text(d, M_CASE_ID, CASE_ID_LEN, info->case_id);
  strcpy(info->label, d->label);
  mem_text(d, M_VERSION_STR1, VERSION_STR_LEN, info->fw[0]);
  mem_text(d, M_VERSION_STR2, VERSION_STR_LEN, info->fw[1]);
  mem_text(d, M_VERSION_STR3, VERSION_STR_LEN, info->fw[2]);
  return APDM_OK;
}

static uint64_t next_sync(device_t *d) { return d->first_sync + d->next_sample * TICKS_PER_SAMPLE; }

/* takes the device's next sample if it has been taken by now and before any halt */
static int take_sample(device_t *d, uint64_t now, record_t *rec)
{
  uint64_t sync = next_sync(d);
  if (sync > now || sync >= d->halt_sync) return 0;
  *rec = (record_t){ mem_u32(d, M_DEVICE_ID), sync,
                     { RAW_MID, RAW_MID, RAW_MID + RAW_ONE_G }, { RAW_MID, RAW_MID, RAW_MID },
                     { RAW_MID + RAW_MAG_NORTH, RAW_MID, RAW_MID }, RAW_TEMPERATURE };
  d->next_sample++;
  return 1;
}

JNI(jint, apdm_1ctx_1get_1next_1record)(JNIEnv *env, jclass cls, jlong h, jlong dest, jobject self)
{
  CONTEXT();
  if (!ctx.open) return APDM_CONTEXT_NOT_OPEN;
  if (dest == 0) return APDM_INVALID_PARAMETER;
  device_t *first = NULL;
  uint64_t now = now_ticks();
  for (int i = 0; i < ctx.num_configured; i++) {
    device_t *d = &devices[ctx.configured[i]];
    if (next_sync(d) < d->halt_sync && (first == NULL || next_sync(d) < next_sync(first))) first = d;
  }
  if (first == NULL || !take_sample(first, now, (record_t *)(intptr_t)dest)) return APDM_NO_MORE_DATA;
  return APDM_OK;
}

/* the next sample of every configured device at once; a device without one is omitted */
JNI(jint, apdm_1get_1next_1access_1point_1record_1list)(JNIEnv *env, jclass cls, jlong h)
{
  CONTEXT();
  if (!ctx.open) return APDM_CONTEXT_NOT_OPEN;
  int taken = 0;
  uint64_t now = now_ticks();
  for (int i = 0; i < ctx.num_configured; i++) {
    ctx.in_list[i] = take_sample(&devices[ctx.configured[i]], now, &ctx.list[i]);
    taken += ctx.in_list[i];
  }
  if (taken == 0) return APDM_NO_MORE_DATA;
  ctx.lists_collected++;
  if (taken < ctx.num_configured) {
    ctx.omitted_sets++;
    ctx.omitted_samples += ctx.num_configured - taken;
    ctx.total_omitted += ctx.num_configured - taken;
  }
  return APDM_OK;
}

JNI(jint, apdm_1extract_1data_1by_1device_1id)(JNIEnv *env, jclass cls, jlong h, jlong id, jlong dest, jobject self)
{
  CONTEXT();
  if (dest == 0) return APDM_INVALID_PARAMETER;
  for (int i = 0; i < ctx.num_configured; i++) {
    if (mem_u32(&devices[ctx.configured[i]], M_DEVICE_ID) != (uint32_t)id) continue;
    if (!ctx.in_list[i]) return APDM_NO_MORE_DATA;
    *(record_t *)(intptr_t)dest = ctx.list[i];
    return APDM_OK;
  }
  return APDM_DEVICE_NOT_FOUND;
}

/* brings every device's next sample to the latest one among them; skipped samples are omitted */
JNI(jint, apdm_1sync_1record_1list_1head)(JNIEnv *env, jclass cls, jlong h)
{
  CONTEXT();
  if (ctx.num_configured == 0) return APDM_UNABLE_TO_SYNC_RECORD_HEAD_LIST_ERROR;
  uint64_t head = 0;
  for (int i = 0; i < ctx.num_configured; i++) {
    if (next_sync(&devices[ctx.configured[i]]) > head) head = next_sync(&devices[ctx.configured[i]]);
  }
  for (int i = 0; i < ctx.num_configured; i++) {
    device_t *d = &devices[ctx.configured[i]];
    while (next_sync(d) < head) {
      d->next_sample++;
      ctx.total_omitted++;
    }
  }
  return APDM_OK;
}

JNI(jlong, apdm_1get_1num_1sample_1lists_1collected)(JNIEnv *env, jclass cls, jlong h)
{
  if (find_handle(h, HANDLE_CONTEXT) == NULL) return -APDM_INVALID_HANDLE;
  return ctx.lists_collected;
}

JNI(jlong, apdm_1get_1num_1omited_1sample_1sets)(JNIEnv *env, jclass cls, jlong h)
{
  if (find_handle(h, HANDLE_CONTEXT) == NULL) return -APDM_INVALID_HANDLE;
  return ctx.omitted_sets;
}

JNI(jlong, apdm_1get_1num_1omited_1samples)(JNIEnv *env, jclass cls, jlong h)
{
  if (find_handle(h, HANDLE_CONTEXT) == NULL) return -APDM_INVALID_HANDLE;
  return ctx.omitted_samples;
}

JNI(jlong, apdm_1get_1total_1omitted_1samples)(JNIEnv *env, jclass cls, jlong h)
{
  if (find_handle(h, HANDLE_CONTEXT) == NULL) return -APDM_INVALID_HANDLE;
  return ctx.total_omitted;
}

/* each open access point's events, a sample apart from the time the context opened */
JNI(jint, apdm_1get_1next_1synchronization_1event)(JNIEnv *env, jclass cls, jlong h, jlong dest, jobject self)
{
  CONTEXT();
  if (!ctx.open) return APDM_CONTEXT_NOT_OPEN;
  if (dest == 0) return APDM_INVALID_PARAMETER;
  for (int i = 0; i < num_aps; i++) {
    if (aps[i].sync_events <= 0) continue;
    aps[i].sync_events--;
    ((sync_event_t *)(intptr_t)dest)->sync_value = ctx.opened_sync + ctx.events_taken++ * TICKS_PER_SAMPLE;
    return APDM_OK;
  }
  return APDM_NO_MORE_DATA;
}

JNI(jint, apdm_1get_1all_1ap_1debug_1info)(JNIEnv *env, jclass cls, jlong h)
{
  CONTEXT();
  if (!ctx.open) return APDM_CONTEXT_NOT_OPEN;
  for (int i = 0; i < num_aps; i++) {
    printf("access point %d: id %lu, case ID '%s', version '%s', board '%s', protocol %d, %s mode\n", i, aps[i].id, aps[i].case_id,
           aps[i].version, aps[i].board, aps[i].protocol, aps[i].mode == APDM_BOOTLOADER ? "bootloader" : "firmware");
  }
  fflush(stdout);
  return APDM_OK;
}

/* ---- settings and sync time ---- */

JNI(jint, apdm_1ctx_1set_1error_1handling_1mode)(JNIEnv *env, jclass cls, jlong h, jint mode)
{
  CONTEXT();
  if (mode < 0 || mode >= ERROR_HANDLING_MODES) return APDM_INVALID_PARAMETER;
  ctx.error_mode = mode;
  return APDM_OK;
}

JNI(jint, apdm_1set_1max_1sample_1delay_1seconds)(JNIEnv *env, jclass cls, jlong h, jint seconds)
{
  CONTEXT();
  if (seconds < 0) return APDM_INVALID_PARAMETER;
  ctx.max_delay = seconds;
  return APDM_OK;
}

JNI(jint, set_1apdm_1log_1level)(JNIEnv *env, jclass cls, jint level)
{
  if (level < 0 || level >= LOGGING_LEVELS) return APDM_INVALID_PARAMETER;
  ctx.log_level = level;
  return APDM_OK;
}

JNI(jint, apdm_1ctx_1set_1correlation_1fifo_1temp_1directory)(JNIEnv *env, jclass cls, jstring path)
{
  struct stat st;
  if (path == NULL) return APDM_INVALID_PARAMETER;
  const char *text = (*env)->GetStringUTFChars(env, path, NULL);
  int r = (stat(text, &st) == 0 && S_ISDIR(st.st_mode)) ? APDM_OK : APDM_FILE_ERROR;
  (*env)->ReleaseStringUTFChars(env, path, text);
  return r;
}

JNI(jint, apdm_1error_1severity)(JNIEnv *env, jclass cls, jint status)
{
  if (status == APDM_OK || status == APDM_FIRMWARE || status == APDM_BOOTLOADER) return APDM_SEVERITY_INFO;
  return status == APDM_NO_MORE_DATA ? APDM_SEVERITY_WARNING : APDM_SEVERITY_ERROR;
}

JNI(jobject, apdm_1estimate_1now_1sync_1value)(JNIEnv *env, jclass cls, jlong h)
{
  return big(env, now_ticks());
}

JNI(jobject, apdm_1epoch_1access_1point_1to_1epoch_1millisecond)(JNIEnv *env, jclass cls, jobject sync)
{
  return big(env, unbig(env, sync) * 1000 / TICKS_PER_SECOND);
}

JNI(jobject, apdm_1epoch_1second_1to_1epoch_1access_1point)(JNIEnv *env, jclass cls, jobject seconds)
{
  return big(env, unbig(env, seconds) * TICKS_PER_SECOND);
}

/* ---- struct proxies ---- */

#define STRUCT(type, name) \
  JNI(jlong, new_1##name)(JNIEnv *env, jclass cls) { return (jlong)(intptr_t)calloc(1, sizeof(type)); } \
  JNI(void, delete_1##name)(JNIEnv *env, jclass cls, jlong p) { free((void *)(intptr_t)p); }
#define GET(jtype, type, name, field, expr) \
  JNI(jtype, name##_1##field##_1get)(JNIEnv *env, jclass cls, jlong p, jobject self) { type *s = (type *)(intptr_t)p; return expr; }

STRUCT(device_info_t, apdm_1device_1info_1t)
GET(jlong, device_info_t, apdm_1device_1info_1t, device_1id, s->device_id)
GET(jstring, device_info_t, apdm_1device_1info_1t, case_1id, (*env)->NewStringUTF(env, s->case_id))
GET(jstring, device_info_t, apdm_1device_1info_1t, device_1label, (*env)->NewStringUTF(env, s->label))
GET(jstring, device_info_t, apdm_1device_1info_1t, firmware_1version_1string1, (*env)->NewStringUTF(env, s->fw[0]))
GET(jstring, device_info_t, apdm_1device_1info_1t, firmware_1version_1string2, (*env)->NewStringUTF(env, s->fw[1]))
GET(jstring, device_info_t, apdm_1device_1info_1t, firmware_1version_1string3, (*env)->NewStringUTF(env, s->fw[2]))

STRUCT(record_t, apdm_1record_1t)
GET(jlong, record_t, apdm_1record_1t, device_1id, s->device_id)
GET(jobject, record_t, apdm_1record_1t, sync_1val64, big(env, s->sync))
GET(jint, record_t, apdm_1record_1t, accl_1x_1axis, s->accl[0])
GET(jint, record_t, apdm_1record_1t, accl_1y_1axis, s->accl[1])
GET(jint, record_t, apdm_1record_1t, accl_1z_1axis, s->accl[2])
GET(jint, record_t, apdm_1record_1t, gyro_1x_1axis, s->gyro[0])
GET(jint, record_t, apdm_1record_1t, gyro_1y_1axis, s->gyro[1])
GET(jint, record_t, apdm_1record_1t, gyro_1z_1axis, s->gyro[2])
GET(jint, record_t, apdm_1record_1t, mag_1x_1axis, s->mag[0])
GET(jint, record_t, apdm_1record_1t, mag_1y_1axis, s->mag[1])
GET(jint, record_t, apdm_1record_1t, mag_1z_1axis, s->mag[2])
GET(jint, record_t, apdm_1record_1t, temperature, s->temperature)

STRUCT(sync_event_t, apdm_1external_1sync_1data_1t)
GET(jobject, sync_event_t, apdm_1external_1sync_1data_1t, sync_1value, big(env, s->sync_value))
