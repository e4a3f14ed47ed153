/*
 * Keeps several road designs in one manager and copies the selected one into the inherited
 * single-road state, so code that works through the singleton sees whichever road is selected.
 * loadFile unpacks the .rob entries of a .robx zip into the cache directory, loads each one as its
 * own CStakeRoadManage and then selects index 0. saveFile reverses this by saving each road to a
 * cache file and zipping it. Any other path goes to the base class. calculateDesign pushes
 * language, mileage and unit settings before recalculating.
 */
package com.melvilor.survey.road;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.MakeType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** 多线路线放样(分仓)管理类-单例class */
public class MultiStakeRoadManage extends CStakeRoadManage {
  /** 单例对象 */
  private static MultiStakeRoadManage instance = null;

  /**
   * Creates the shared instance on the first call and returns the same object after that.
   */
  public static MultiStakeRoadManage getInstance() {
    if (instance == null) {
      instance = new MultiStakeRoadManage();
    }

    return instance;
  }

  /** 当前设计中的线号索引值 */
  protected int currentIndex = -1;

  /** 线路列表 */
  protected ArrayList<CStakeRoadManage> stakeRoads = new ArrayList<CStakeRoadManage>();

  /** 载入的线路设计文件 (empty for a new design) */
  protected String roadFilePath = "";

  /** Design speed (km/h) from the head line of a .road file; the road library itself keeps none. */
  protected double designSpeed = 0;

  public void setDesignSpeed(double speed) {
    designSpeed = speed;
  }

  /**
   * 根据设计生成线路
   * 
   * @param makeType 更新范围
   * @return 返回计算结果错误代码
   */
  public RoadErrorType calculateDesign(MakeType makeType, double mileageStart, double mileageEnd) {
    // Language code passed to the road library: 0 for the default language, 2 for the alternative
    // one and 1 otherwise.
    setLanguage(AppUtils.isDefaultLanguage() ? 0 : (AppUtils.isAlternativeLanguage() ? 2 : 1));
    setMileageType(SoftwareSettings.getInstance().getMileageType());
    setLengthUnitType(ProjectManager.getInstance().getLengthUnit().getValue());

    // Stored roads are recalculated only when the range starts at about zero (below 0.0001). A
    // range such as 120.5 to 300 updates only the copied selection in this object.
    if (stakeRoads.size() > 0 && mileageStart < 0.0001) {
      for (int i = 0; i < stakeRoads.size(); i++) {
        stakeRoads.get(i).calculateDesignCrossSection(makeType, mileageStart, mileageEnd);
      }
    }

    return super.calculateDesignCrossSection(makeType, mileageStart, mileageEnd);
  }

  /**
   * 添加
   * 
   * @param road
   */
  public void addRoad(CStakeRoadManage road) {
    stakeRoads.add(road);
  }

  /**
   * 选择并显示某一设计线路
   * 
   * @param index
   */
  public void selectRoad(int index) {
    // Reselecting the current index skips copyFrom. An index out of range leaves the selection
    // unchanged.
    if (index == currentIndex) {
      return;
    }

    if (index >= 0 && index < stakeRoads.size()) {
      currentIndex = index;

      copyFrom(stakeRoads.get(currentIndex));
    }
  }

  /**
   * 返回当前选择的线号索引值
   * 
   * @return
   */
  public int getSelectedIndex() {
    return currentIndex;
  }

  /**
   * 取得指定线路-浅拷贝 (索引无效时返回自身)
   * 
   * @param index
   * @return
   */
  public CStakeRoadManage getRoad(int index) {
    // An invalid index returns this object, which fits getRoadCount counting the manager as one
    // road when the list is empty.
    if (index >= 0 && index < stakeRoads.size()) {
      return stakeRoads.get(index);
    }

    return this;
  }

  /**
   * 取得当前设计状态中的线路总数
   * 
   * @return
   */
  public int getRoadCount() {
    // The count is never below 1: an empty list reports this object as the single road.
    return (stakeRoads.size() <= 0) ? 1 : stakeRoads.size();
  }

  public void replaceRoad(int index, CStakeRoadManage replaceRoad) {
    if (index >= 0 && index < stakeRoads.size()) {
      stakeRoads.get(index).copyFrom(replaceRoad);

      stakeRoads.set(index, replaceRoad);
    }

    // This check is outside the range test, so with no selection (-1) a call with index -1 still
    // copies into this object.
    if (currentIndex == index) {
      copyFrom(replaceRoad);
    }
  }

  /** 载入线路设计文件 */
  @Override
  public boolean loadFile(String filePath) {
    // The list is cleared and the path recorded before the format check, so even a plain file
    // becomes the target of save().
    stakeRoads.clear();
    roadFilePath = filePath;

    if (filePath.endsWith(".robx")) {
      // 读取压缩文件
      boolean isLoaded = false;
      try (ZipFile zipFile = new ZipFile(filePath)) {

        for (Enumeration<? extends ZipEntry> emu = zipFile.entries(); emu.hasMoreElements();) {
          ZipEntry zipEntry = emu.nextElement();

          if (!zipEntry.getName().endsWith(".rob")) {
            continue;
          }

          // 只取条目的文件名，防止写到缓存目录之外
          String fileName = ProjectManager.getInstance().getCacheDir() + "/" + new File(zipEntry.getName()).getName();
          File file = new File(fileName);
          // A leftover cache file of the same name is removed before the entry is extracted.
          if (file.exists()) {
            file.delete();
          }

          try (InputStream inStream = zipFile.getInputStream(zipEntry);
               FileOutputStream fos = new FileOutputStream(file)) {
            byte[] b = new byte[8192];
            int nReadLength = 0;
            while ((nReadLength = inStream.read(b)) != -1) {
              fos.write(b, 0, nReadLength);
            }
          }

          CStakeRoadManage stakeRoadManage = new CStakeRoadManage();
          // Entries that fail to load are skipped. The extracted file is deleted either way.
          if (stakeRoadManage.loadFile(fileName)) {
            stakeRoads.add(stakeRoadManage);
          }
          file.delete();
        }
      } catch (Exception e) {
        // Any zip or I/O failure wipes all state through clear() and returns false.
        clear();
        return isLoaded;
      }

      // Resetting to -1 stops selectRoad(0) returning early when index 0 was already selected, so
      // road 0 is always copied in.
      currentIndex = -1;
      selectRoad(0);

      // An archive with no loadable .rob entries returns false but keeps roadFilePath set.
      if (stakeRoads.size() > 0) {
        isLoaded = true;
      }

      return isLoaded;
    }

    return super.loadFile(filePath);
  }

  @Override
  public boolean saveFile(String filePath) {
    if (filePath.endsWith(".robx")) {
      // With no stored roads, nothing is written and the save fails.
      if (stakeRoads.size() <= 0) {
        return false;
      }

      try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(filePath))) {

        for (int i = 0; i < stakeRoads.size(); i++) {
          String fileName = "";
          // Entry names follow the list order: the first road is Road.rob, and later ones use the
          // Road%d.rob pattern with their index, so three roads give Road.rob, Road1.rob and
          // Road2.rob.
          if (i == 0) {
            fileName = ProjectManager.getInstance().getCacheDir() + "/Road.rob";
          } else {
            fileName = ProjectManager.getInstance().getCacheDir() + "/" + TextFormat.format2("Road%d.rob", i);
          }

          File file = new File(fileName);
          if (file.exists()) {
            file.delete();
          }

          // A road that fails to save is left out of the archive, but the loop goes on and the
          // method still returns true.
          if (stakeRoads.get(i).saveFile(fileName)) {
            zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
            try (FileInputStream inputStream = new FileInputStream(file)) {
              byte[] b = new byte[8192];
              int nReadLength = 0;
              while ((nReadLength = inputStream.read(b)) != -1) {
                zipOutputStream.write(b, 0, nReadLength);
              }
            }

            zipOutputStream.closeEntry();
          }

          file.delete();
        }

        // Writes the zip's central directory before the stream is closed.
        zipOutputStream.finish();


      } catch (Exception e) {
        return false;
      }

      return true;
    }

    return super.saveFile(filePath);
  }

  /** 保存到载入的线路设计文件; a design that was not loaded from a file is not written. */
  public boolean save() {
    // A design not loaded from a file has no path, so the call returns false.
    if (roadFilePath.isEmpty()) {
      return false;
    }

    return saveFile(roadFilePath);
  }

  @Override
  public void clear() {
    // Resets the list, path and selection before the base class clears the copied road.
    stakeRoads.clear();
    roadFilePath = "";
    currentIndex = -1;

    super.clear();
  }
}
