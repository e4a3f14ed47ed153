// Stand-in for the item lists of the program's native road library managers (CStakeLineManage's stakeout
// lines, CStakePointManage's stake points; not part of the program), for Robolectric as the host: each
// manager keeps copies of the structs it is given, in order, in NativeHeap, a line manager's lines completed
// as they come in (LineEngine.fill); the line manager's stakeout calculations over its list are not rebuilt.
package nativehost;

import java.util.ArrayList;
import java.util.List;

public final class ListEngine {
  private ListEngine() {
  }

  @SuppressWarnings("unchecked")
  private static List<Long> items(long h) {
    Object list = NativeHeap.get(h, "items", null);
    if (list == null) {
      list = new ArrayList<Long>();
      NativeHeap.set(h, "items", list);
    }
    return (List<Long>) list;
  }

  /** A line manager's list, whose lines are completed as they come in. */
  public static long lineList() {
    long h = NativeHeap.alloc();
    NativeHeap.set(h, "lines", true);
    return h;
  }

  private static long copy(long h, long item) {
    long c = NativeHeap.copyOf(item);
    if ((Boolean) NativeHeap.get(h, "lines", false)) {
      LineEngine.fill(c);
    }
    return c;
  }

  public static boolean add(long h, long item) {
    return items(h).add(copy(h, item));
  }

  /** Inserts before index; an index past the end appends. */
  public static boolean add(long h, long item, int index) {
    List<Long> list = items(h);
    list.add(index >= 0 && index <= list.size() ? index : list.size(), copy(h, item));
    return true;
  }

  /** The stored item i itself (0 for an index out of range). */
  public static long at(long h, int i) {
    return i >= 0 && i < size(h) ? items(h).get(i) : 0;
  }

  public static int size(long h) {
    return items(h).size();
  }

  /** A copy of item i, which its wrapper owns (an empty struct for an index out of range). */
  public static long get(long h, int i) {
    return i >= 0 && i < size(h) ? NativeHeap.copyOf(items(h).get(i)) : NativeHeap.alloc();
  }

  public static boolean getItem(long h, int i, long item) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    NativeHeap.copyInto(items(h).get(i), item);
    return true;
  }

  public static boolean set(long h, int i, long item) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    NativeHeap.copyInto(item, items(h).get(i));
    if ((Boolean) NativeHeap.get(h, "lines", false)) {
      LineEngine.fill(items(h).get(i));
    }
    return true;
  }

  public static boolean remove(long h, int i) {
    if (i < 0 || i >= size(h)) {
      return false;
    }
    NativeHeap.free(items(h).remove(i));
    return true;
  }

  public static void clear(long h) {
    for (long item : items(h)) {
      NativeHeap.free(item);
    }
    items(h).clear();
  }
}
