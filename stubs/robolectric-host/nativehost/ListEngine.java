// Stand-in for the item lists of the program's native road library (CStakeLineManage's stakeout lines,
// CStakePointManage's stake points, the road design manager's lists, the lists inside road items and the
// node vectors; not part of the program), for Robolectric as the host: a list keeps copies of the structs it
// is given, in order, as numbered struct members of its "items" struct in NativeHeap, so that a list is
// copied with the struct that holds it and written in CoordEngine's struct text; a line manager's lines are
// completed as they come in (LineEngine.fill); the line manager's stakeout calculations over its list are
// not rebuilt.
package nativehost;

import java.util.ArrayList;
import java.util.List;

public final class ListEngine {
  private ListEngine() {
  }

  private static long store(long h) {
    return NativeHeap.member(h, "items");
  }

  private static List<Long> items(long h) {
    List<Long> list = new ArrayList<>();
    for (int i = 0; i < size(h); i++) {
      list.add(at(h, i));
    }
    return list;
  }

  private static void put(long h, List<Long> list) {
    long s = store(h);
    NativeHeap.clear(s);
    for (int i = 0; i < list.size(); i++) {
      NativeHeap.set(s, Integer.toString(i), list.get(i));
    }
    NativeHeap.set(s, "n", list.size());
  }

  /** A line manager's list, whose lines are completed as they come in. */
  public static long lineList() {
    long h = NativeHeap.alloc();
    NativeHeap.set(h, "lines", true);
    return h;
  }

  private static long copy(long h, long item) {
    long c = NativeHeap.copyOf(item);
    if (NativeHeap.flag(h, "lines")) {
      LineEngine.fill(c);
    }
    return c;
  }

  public static boolean add(long h, long item) {
    int n = size(h);
    NativeHeap.set(store(h), Integer.toString(n), copy(h, item));
    NativeHeap.set(store(h), "n", n + 1);
    return true;
  }

  /** Inserts before index; an index past the end appends. */
  public static boolean add(long h, long item, int index) {
    if (index < 0 || index >= size(h)) {
      return add(h, item);
    }
    List<Long> list = items(h);
    list.add(index, copy(h, item));
    put(h, list);
    return true;
  }

  /** The stored item i itself (0 for an index out of range). */
  public static long at(long h, int i) {
    return i >= 0 && i < size(h) ? NativeHeap.member(store(h), Integer.toString(i)) : 0;
  }

  /** The stored item i itself, as a vector's get hands out a reference into it (an empty struct for an index out of range). */
  public static long stored(long h, int i) {
    long item = at(h, i);
    return item != 0 ? item : NativeHeap.alloc();
  }

  public static int size(long h) {
    return NativeHeap.integer(store(h), "n");
  }

  /** A copy of item i, which its wrapper owns (an empty struct for an index out of range). */
  public static long get(long h, int i) {
    return i >= 0 && i < size(h) ? NativeHeap.copyOf(at(h, i)) : NativeHeap.alloc();
  }

  public static boolean getItem(long h, int i, long item) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    NativeHeap.copyInto(at(h, i), item);
    return true;
  }

  public static boolean set(long h, int i, long item) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    NativeHeap.copyInto(item, at(h, i));
    if (NativeHeap.flag(h, "lines")) {
      LineEngine.fill(at(h, i));
    }
    return true;
  }

  public static boolean remove(long h, int i) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    List<Long> list = items(h);
    NativeHeap.free(list.remove(i));
    put(h, list);
    return true;
  }

  public static void clear(long h) {
    for (long item : items(h)) {
      NativeHeap.free(item);
    }
    put(h, new ArrayList<>());
  }
}
