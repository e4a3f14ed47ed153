// Stand-in for the native memory of the program's SWIG libraries (their .so files are not part of the
// program): each handle is a numbered set of struct members. Used by the generated Robolectric shadows
// (tools/gen-jni-shadows.py).
package nativehost;

import java.util.HashMap;
import java.util.Map;

public final class NativeHeap {
  private static final Map<Long, Map<String, Object>> STRUCTS = new HashMap<>();
  private static long next = 1;

  private NativeHeap() {
  }

  public static synchronized long alloc() {
    long handle = next++;
    STRUCTS.put(handle, new HashMap<>());
    return handle;
  }

  public static synchronized void free(long handle) {
    STRUCTS.remove(handle);
  }

  private static Map<String, Object> members(long handle) {
    return STRUCTS.computeIfAbsent(handle, h -> new HashMap<>());
  }

  public static synchronized void clear(long handle) {
    members(handle).clear();
  }

  public static synchronized void set(long handle, String field, Object value) {
    members(handle).put(field, value);
  }

  public static synchronized Object get(long handle, String field, Object missing) {
    Object value = members(handle).get(field);
    return value != null ? value : missing;
  }

  /** A number field of a struct, 0 when it is not set. */
  public static double num(long handle, String field) {
    return ((Number) get(handle, field, 0.0)).doubleValue();
  }

  /** A whole-number (or enum value) field of a struct, 0 when it is not set. */
  public static int integer(long handle, String field) {
    return ((Number) get(handle, field, 0)).intValue();
  }

  /** A flag field of a struct, false when it is not set. */
  public static boolean flag(long handle, String field) {
    return Boolean.TRUE.equals(get(handle, field, false));
  }

  /** The handle of a struct member, made on first use. */
  public static synchronized long member(long handle, String field) {
    Object value = members(handle).get(field);
    if (value instanceof Long) {
      return (Long) value;
    }
    long created = alloc();
    members(handle).put(field, created);
    return created;
  }

  /**
   * Copies every member of from into to, replacing what to held (a struct assignment: members from lacks read as zero
   * afterwards); struct members are copied into to's own member structs.
   */
  public static synchronized void copyInto(long from, long to) {
    if (from == 0 || to == 0 || from == to) {
      return;
    }
    members(to).clear();
    for (Map.Entry<String, Object> e : new HashMap<>(members(from)).entrySet()) {
      if (e.getValue() instanceof Long && STRUCTS.containsKey((Long) e.getValue())) {
        copyInto((Long) e.getValue(), member(to, e.getKey()));
      } else {
        members(to).put(e.getKey(), e.getValue());
      }
    }
  }

  public static synchronized long copyOf(long from) {
    long handle = alloc();
    copyInto(from, handle);
    return handle;
  }

  /** A copy of the members of a handle (struct members as their handles). */
  public static synchronized Map<String, Object> membersOf(long handle) {
    return new HashMap<>(members(handle));
  }

  public static synchronized boolean isStruct(long handle) {
    return STRUCTS.containsKey(handle);
  }

  public static synchronized boolean sameMembers(long a, long b) {
    return members(a).equals(members(b));
  }
}
