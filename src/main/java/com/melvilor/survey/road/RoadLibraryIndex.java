/*
 * Tracks road design files in two lists. items holds RoadDesignInfo entries kept in
 * ConfigRoadLibrary.ini in the global config directory. recentPaths holds a most-recent-first path
 * list kept in a file of the same name in the project config directory. getInstance loads items
 * once, and loadRecentFiles merges the project list into both lists. Adding or removing entries
 * updates the recent list and rewrites the project file at once, while the item list is written
 * only by saveItems. Both files share one key layout: a count plus numbered keys starting at 1.
 */
package com.melvilor.survey.road;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;

/** 线路库索引链表 单例class */
public class RoadLibraryIndex {
  /** 单例对象 */
  private static RoadLibraryIndex instance = null;

  /** 存储Ini文件对象 */
  private PropertyFile iniStore;

  /** 默认的索引列表 */
  private ArrayList<RoadDesignInfo> items;

  /** 最近访问的线路文件路径列表 */
  private ArrayList<String> recentPaths;

  /** 构造函数 */
  public RoadLibraryIndex() {
    items = new ArrayList<RoadDesignInfo>();

    recentPaths = new ArrayList<String>();

    // Shared by loadItems, loadRecentFiles and saveItems.
    iniStore = new PropertyFile();
  }

  /**
   * The first call builds the instance and loads the global item list. Later calls return the same
   * object without reloading.
   */
  public static RoadLibraryIndex getInstance() {
    if (instance == null) {
      instance = new RoadLibraryIndex();

      instance.loadItems();
    }

    return instance;
  }

  private void saveRecentFiles() {
    // Written to the project config directory, not the global one used by saveItems.
    String strPath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigRoadLibrary.ini";
    PropertyFile recentStore = new PropertyFile();

    recentStore.putString("[Version]", "V1.0.0");
    recentStore.putInt("[RoadFileItemCount]", recentPaths.size());

    for (int i = 0; i < recentPaths.size(); i++) {
      // Keys are numbered from 1: the most recent path is RoadItemPath1. A path with no matching
      // item gets only its path key, with no details.
      recentStore.putString(TextFormat.format2("[RoadItemPath%d]", i + 1), recentPaths.get(i));
      RoadDesignInfo item = findItem(recentPaths.get(i));
      if (null != item) {
        putItemInfo(recentStore, i + 1, item);
      }
    }

    recentStore.save(strPath);
  }

  /**
   * Key names differ from field names (for example, methodIndex is stored under RoadItemCount).
   * loadItems and loadRecentFiles read these same keys, so a change here must be made there too.
   */
  private static void putItemInfo(PropertyFile store, int n, RoadDesignInfo item) {
    store.putString(TextFormat.format2("[RoadItemName%d]", n), item.label);
    store.putInt(TextFormat.format2("[RoadItemCount%d]", n), item.methodIndex);
    store.putInt(TextFormat.format2("[RoadDesignType%d]", n), item.designType.getValue());
    store.putDouble(TextFormat.format2("[TotalLength%d]", n), item.designValue);
    store.putInt(TextFormat.format2("[ItemCount%d]", n), item.elementCount);
    store.putInt(TextFormat.format2("[VtcSectionCount%d]", n), item.pointCount);
    store.putInt(TextFormat.format2("[BrokenChainCount%d]", n), item.startIndex);
    store.putInt(TextFormat.format2("[CrossSectionCount%d]", n), item.endIndex);
    store.putInt(TextFormat.format2("[CrossSectionSurfCount%d]", n), item.count);
    store.putInt(TextFormat.format2("[RoadSectionCount%d]", n), item.spanCount);
    store.putInt(TextFormat.format2("[SlopeSectionCount%d]", n), item.lineCount);
    store.putInt(TextFormat.format2("[RoadBridgeCount%d]", n), item.pairCount);
    store.putInt(TextFormat.format2("[ConicalSlopeCount%d]", n), item.totalCount);
  }

  /**
   * Duplicates are not checked. The path also moves to the front of the recent list, and the
   * project file is saved.
   */
  public void addItem(RoadDesignInfo point) {
    items.add(point);
    addRecentFile(point.getFilePath());
  }

  public RoadDesignInfo getItem(int row) {
    return items.get(row);
  }

  /**
   * Compares paths ignoring case and returns the first match, or null when there is none.
   */
  public RoadDesignInfo findItem(String filePath) {
    for (int i = 0; i < items.size(); i++) {
      if (filePath.equalsIgnoreCase(items.get(i).getFilePath())) {
        return items.get(i);
      }
    }
    return null;
  }

  public ArrayList<String> getRecentFiles() {
    // Returns the live list, so changes made by callers change this index.
    return recentPaths;
  }

  // 读取现有的索引链表文件
  public boolean loadItems() {
    // The list is cleared first, so a failed load leaves it empty.
    items.clear();

    String strPath = ProjectManager.getInstance().getConfigDir() + "/ConfigRoadLibrary.ini";

    if (!iniStore.load(strPath)) {
      return false;
    }

    // The version value is read but not used.
    iniStore.getString("[Version]");
    int iItemCount = iniStore.getInt("[RoadFileItemCount]");
    for (int i = 0; i < iItemCount; i++) {
      RoadDesignInfo item = new RoadDesignInfo();

      item.label = iniStore.getString(TextFormat.format2("[RoadItemName%d]", i + 1));

      item.path = iniStore.getString(TextFormat.format2("[RoadItemPath%d]", i + 1));

      item.methodIndex = iniStore.getInt(TextFormat.format2("[RoadItemCount%d]", i + 1));

      item.designType = DesignType.fromValue(iniStore.getInt(TextFormat.format2("[RoadDesignType%d]", i + 1)));

      item.designValue = iniStore.getDouble(TextFormat.format2("[TotalLength%d]", i + 1));

      item.elementCount = iniStore.getInt(TextFormat.format2("[ItemCount%d]", i + 1));

      item.pointCount = iniStore.getInt(TextFormat.format2("[VtcSectionCount%d]", i + 1));

      item.startIndex = iniStore.getInt(TextFormat.format2("[BrokenChainCount%d]", i + 1));

      item.endIndex = iniStore.getInt(TextFormat.format2("[CrossSectionCount%d]", i + 1));

      item.count = iniStore.getInt(TextFormat.format2("[CrossSectionSurfCount%d]", i + 1));

      item.spanCount = iniStore.getInt(TextFormat.format2("[RoadSectionCount%d]", i + 1));

      item.lineCount = iniStore.getInt(TextFormat.format2("[SlopeSectionCount%d]", i + 1));

      item.pairCount = iniStore.getInt(TextFormat.format2("[RoadBridgeCount%d]", i + 1));

      item.totalCount = iniStore.getInt(TextFormat.format2("[ConicalSlopeCount%d]", i + 1));

      // Skips entries whose path is already listed (ignoring case) or whose file no longer exists
      // on disk.
      if (null == findItem(item.getFilePath()) && new File(item.getFilePath()).exists()) {
        items.add(item);
      }
    }

    return true;
  }

  public boolean loadRecentFiles() {
    // Only recentPaths is cleared. Items already loaded from the global file stay, and matching
    // paths are then only added to the recent list.
    recentPaths.clear();

    String strPath = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigRoadLibrary.ini";

    if (!iniStore.load(strPath)) {
      return false;
    }

    iniStore.getString("[Version]");
    int iItemCount = iniStore.getInt("[RoadFileItemCount]");
    for (int i = 0; i < iItemCount; i++) {
      String filePath = iniStore.getString(TextFormat.format2("[RoadItemPath%d]", i + 1));
      // For a path already in items, only the path is added to the recent list. A new path is read
      // in full.
      if (null == findItem(filePath)) {
        RoadDesignInfo item = new RoadDesignInfo();
        item.label = iniStore.getString(TextFormat.format2("[RoadItemName%d]", i + 1));
        // Entries without a label are dropped completely, including from the recent list.
        if (item.label.isEmpty()) {
          continue;
        }

        item.path = iniStore.getString(TextFormat.format2("[RoadItemPath%d]", i + 1));

        item.methodIndex = iniStore.getInt(TextFormat.format2("[RoadItemCount%d]", i + 1));

        item.designType = DesignType.fromValue(iniStore.getInt(TextFormat.format2("[RoadDesignType%d]", i + 1)));

        item.designValue = iniStore.getDouble(TextFormat.format2("[TotalLength%d]", i + 1));

        item.elementCount = iniStore.getInt(TextFormat.format2("[ItemCount%d]", i + 1));

        item.pointCount = iniStore.getInt(TextFormat.format2("[VtcSectionCount%d]", i + 1));

        item.startIndex = iniStore.getInt(TextFormat.format2("[BrokenChainCount%d]", i + 1));

        item.endIndex = iniStore.getInt(TextFormat.format2("[CrossSectionCount%d]", i + 1));

        item.count = iniStore.getInt(TextFormat.format2("[CrossSectionSurfCount%d]", i + 1));

        item.spanCount = iniStore.getInt(TextFormat.format2("[RoadSectionCount%d]", i + 1));

        item.lineCount = iniStore.getInt(TextFormat.format2("[SlopeSectionCount%d]", i + 1));

        item.pairCount = iniStore.getInt(TextFormat.format2("[RoadBridgeCount%d]", i + 1));

        item.totalCount = iniStore.getInt(TextFormat.format2("[ConicalSlopeCount%d]", i + 1));

        // A new entry joins both lists only if its file exists. The contains checks here are
        // case-sensitive, while findItem ignores case.
        if (new File(item.getFilePath()).exists()) {
          if (null == findItem(item.getFilePath())) {
            items.add(item);
          }

          if (!recentPaths.contains(item.getFilePath())) {
            recentPaths.add(item.getFilePath());
          }
        }
      } else {
        if (!recentPaths.contains(filePath)) {
          recentPaths.add(filePath);
        }
      }
    }

    return true;
  }

  /**
   * row must be a valid index. The recent file is updated first, then the item is removed. The
   * method always returns true.
   */
  public boolean removeItem(int row) {
    String filePath = items.get(row).getFilePath();

    removeRecentFile(filePath);

    items.remove(row);

    return true;
  }

  // 从列表中删除指定文件
  public boolean removeItemByName(String filePath) {
    // 倒序遍历的 删除操作
    for (int i = items.size() - 1; i >= 0; i--) {
      // Only the first match found from the end is removed before returning.
      if (filePath.equalsIgnoreCase(items.get(i).getFilePath())) {
        removeRecentFile(items.get(i).getFilePath());

        items.remove(i);

        return true;
      }
    }

    return false;
  }

  public void removeRecentFile(String filePath) {
    // The project file is rewritten only when a path was actually removed.
    if (recentPaths.contains(filePath)) {
      recentPaths.remove(filePath);

      saveRecentFiles();
    }
  }

  // 存储至文件
  public void saveItems() {
    // Writes the path key from the path field, then the rest of the details through the same
    // helper used for the recent file.
    String strPath = ProjectManager.getInstance().getConfigDir() + "/ConfigRoadLibrary.ini";

    iniStore.putString("[Version]", "V1.0.0");
    iniStore.putInt("[RoadFileItemCount]", items.size());

    for (int i = 0; i < items.size(); i++) {
      RoadDesignInfo item = items.get(i);

      iniStore.putString(TextFormat.format2("[RoadItemPath%d]", i + 1), item.path);

      putItemInfo(iniStore, i + 1, item);
    }

    iniStore.save(strPath);
  }

  public void setItem(int row, RoadDesignInfo point) {
    items.set(row, point);
  }

  public void addRecentFile(String filePath) {
    // A path that is already first changes nothing and triggers no save.
    if (0 == recentPaths.indexOf(filePath)) {
      return;
    }
    // Otherwise the path moves to the front, so adding c to [a, b, c] gives [c, a, b].
    if (recentPaths.contains(filePath)) {
      recentPaths.remove(filePath);
    }

    recentPaths.add(0, filePath);
    
    saveRecentFiles();
  }

  public int getItemCount() {
    return items.size();
  }
}
