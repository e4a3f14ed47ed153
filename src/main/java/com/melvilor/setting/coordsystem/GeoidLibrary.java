/*
 * Keeps the list of geoid height files offered to the user. Preset entries built in code come
 * first, and user entries loaded from ConfigGeoidFileLibrary.ini follow them, all addressed
 * through one combined position. Presets always start with an empty entry at position 0; further
 * presets depend on the cloud server setting and the app edition. User entries are matched by
 * resolved path to block duplicates. Their index field is kept at 256 plus list position after
 * every add, load and removal, and saveConfig writes only user entries.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

/**
 * 高程异常文件类库
 */
public class GeoidLibrary {
    // 用户自定义高程异常文件
    private ArrayList<CoordSystemEntry> userGeoidFiles = new ArrayList<>();
    // 预置高程异常文件
    protected ArrayList<CoordSystemEntry> presetGeoidFiles = new ArrayList<>();
    private PropertyFile iniFile = new PropertyFile();

    // ---------------------------------------------------------------------
    // 单例类
    // ---------------------------------------------------------------------
    private static GeoidLibrary instance;

    /**
     * The first call builds and loads the instance; a missing ini still leaves the presets loaded.
     */
    public static GeoidLibrary getInstance() {
        if (instance == null) {
            instance = new GeoidLibrary();
            instance.loadConfig();
        }
        return instance;
    }
    // ---------------------------------------------------------------------

    /**
     * 新增自定义高程异常文件
     */
    public boolean addGeoid(CoordSystemEntry geoid) {
        // Compares the raw path against every entry's resolved path, presets included, ignoring
        // case; a duplicate returns false and is not added.
        if (findGeoid(geoid.path) != null) {
            return false;
        }

        // The index is 256 plus the position the entry takes in userGeoidFiles.
        geoid.index = 256 + userGeoidFiles.size();
        userGeoidFiles.add(geoid);

        return true;
    }


    /**
     * 根据索引返回高程异常文件
     */
    public CoordSystemEntry getGeoid(int index) {
        // Uses the same combined layout as getCount: e.g. with 2 presets and 3 user files, 3
        // yields userGeoidFiles[1] and 5 yields null.
        if (index >= 0 && index < presetGeoidFiles.size()) {
            return presetGeoidFiles.get(index);
        }

        if (index >= presetGeoidFiles.size() && index < getCount()) {
            return userGeoidFiles.get(index - presetGeoidFiles.size());
        }

        return null;
    }

    /**
     * 根据名称/路径查找高程异常
     */
    public CoordSystemEntry findGeoid(String strGridName) {
        // Returns the first match in combined order, so a preset wins over a user entry with the
        // same resolved path. strGridName must be non-null because equalsIgnoreCase is called on
        // it.
        for (int i = 0; i < getCount(); i++) {
            CoordSystemEntry geoid = getGeoid(i);
            if (strGridName.equalsIgnoreCase(geoid.resolvePath())) {
                return geoid;
            }
        }
        return null;
    }

    /**
     * 加载预置高程异常
     */
    public void loadPresets(){
        presetGeoidFiles.clear();

        // Entry with no name or path set, placed at position 0 even when the method returns early
        // below.
        CoordSystemEntry geoidNone = new CoordSystemEntry();
        geoidNone.index = 0;
        presetGeoidFiles.add(geoidNone);

        // Any cloud server index other than 0 leaves only the empty entry.
        if (SoftwareSettings.getInstance().getCloudServerIndex() != 0) {
            return;
        }
        
        CoordSystemEntry geoidEmg96 = new CoordSystemEntry();
        geoidEmg96.index = 1;
        geoidEmg96.displayName = "EGM96";
        geoidEmg96.path = ProjectManager.getInstance().getGeoidDir() + "/" + "EGM96.ggf";
        presetGeoidFiles.add(geoidEmg96);

        // Editions where isKoreaGeoidEdition is true add KNGeoid18 only when hasKnGeoid reports
        // it; otherwise only APP_ID_SURVEY_K_PAD adds the three KNGeoid files, with indexes 2 to
        // 4.
        if (AppUtils.getAppId().isKoreaGeoidEdition()) {
            if (AppUtils.hasKnGeoid()) {
                CoordSystemEntry geoidKn18 = new CoordSystemEntry();
                geoidKn18.index = 2;
                geoidKn18.displayName = "KNGeoid18";
                geoidKn18.path = ProjectManager.getInstance().getGeoidDir() + "/" + "KNGeoid18.gri";
                presetGeoidFiles.add(geoidKn18);
            }
        } else {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
                CoordSystemEntry geoidKn18 = new CoordSystemEntry();
                geoidKn18.index = 2;
                geoidKn18.displayName = "KNGeoid18";
                geoidKn18.path = ProjectManager.getInstance().getGeoidDir() + "/" + "KNGeoid18.gri";
                presetGeoidFiles.add(geoidKn18);

                CoordSystemEntry geoidKn24 = new CoordSystemEntry();
                geoidKn24.index = 3;
                geoidKn24.displayName = "KNGeoid24";
                geoidKn24.path = ProjectManager.getInstance().getGeoidDir() + "/" + "KNGeoid24.gri";
                presetGeoidFiles.add(geoidKn24);

                CoordSystemEntry geoidKn26 = new CoordSystemEntry();
                geoidKn26.index = 4;
                geoidKn26.displayName = "KNGeoid26";
                geoidKn26.path = ProjectManager.getInstance().getGeoidDir() + "/" + "KNGeoid26.gri";
                presetGeoidFiles.add(geoidKn26);
            }
        }
    }

    /*
     * 加载高程异常配置
     */
    public boolean loadConfig() {
        // 加载预置选项
        loadPresets();

        // Presets are rebuilt and user entries cleared before reading, so a reload never keeps
        // earlier user entries.
        userGeoidFiles.clear();

        String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigGeoidFileLibrary.ini";

        if (!iniFile.load(strFileName)) {
            return false;
        }

        String strVersion = iniFile.getString("[Version]");
        // 暂未提供版本管理功能

        // 1.读取高程异常文件个数
        int nGeoidFileCount = iniFile.getInt("[GeoidFileItemCount]");

        // 2.依次读取高程异常文件名称与路径
        for (int i = 0; i < nGeoidFileCount; i++) {
            CoordSystemEntry geoid = new CoordSystemEntry();

            geoid.displayName = iniFile.getString(TextFormat.format2("[GeoidFileName%d]", i + 1));
            geoid.path = iniFile.getString(TextFormat.format2("[GeoidFilePath%d]", i + 1));
            // addGeoid overwrites this value, so user indexes stay contiguous even when rows are
            // skipped: with three rows where the second matches a preset, the kept rows get 256
            // and 257.
            geoid.index = 256 + i;

            //如果用户选项中的高程异常文件已经存在于预置选项中，就不再添加
            boolean hasSamePath = false;
            for(int j = 0; j < presetGeoidFiles.size(); j++){
                // This check compares resolved paths case-sensitively. addGeoid then applies its
                // own case-insensitive check, and its false result is ignored, so either test can
                // drop a row.
                if(geoid.resolvePath().equals(presetGeoidFiles.get(j).resolvePath())){
                    hasSamePath = true;
                    break;
                }
            }
            if(!hasSamePath)
                addGeoid(geoid);
        }

        return true;
    }

    /**
     * 移除自定义高程异常文件
     */
    public void removeGeoid(int index) {
        // Preset positions are ignored, so only user entries can be removed; the remaining ones
        // are then renumbered from 256.
        if (index >= presetGeoidFiles.size() && index < getCount()) {
            userGeoidFiles.remove(index - presetGeoidFiles.size());

            for (int i = 0; i < userGeoidFiles.size(); i++) {
                CoordSystemEntry geoid = userGeoidFiles.get(i);
                geoid.index = 256 + i;
            }
        }
    }

    /**
     * 按路径删除用户自定义高程异常文件
     * @param strGridName 要从用户自定义中删除的文件路径
     */
    public boolean removeGeoidByName(String strGridName){
        // Removes only the first user entry whose resolved path equals strGridName ignoring case;
        // presets are never touched.
        for(int i = 0; i < userGeoidFiles.size(); i++){
            if(strGridName.equalsIgnoreCase(userGeoidFiles.get(i).resolvePath())){
                userGeoidFiles.remove(i);

                //对剩余条目记录索引做更新
                for (int j = 0; j < userGeoidFiles.size(); j++) {
                    CoordSystemEntry geoid = userGeoidFiles.get(j);
                    geoid.index = 256 + j;
                }

                return true;
            }
        }
        return false;
    }

    /**
     * 保存配置
     */
    public void saveConfig() {
        String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigGeoidFileLibrary.ini";

        iniFile.putString("[Version]", "V1.0.0");
        // Only user entries are saved; name and path keys are numbered from 1, as loadConfig reads
        // them.
        iniFile.putInt("[GeoidFileItemCount]", userGeoidFiles.size());

        for (int i = 0; i < userGeoidFiles.size(); i++) {
            CoordSystemEntry geoid = userGeoidFiles.get(i);
            iniFile.putString(TextFormat.format2("[GeoidFileName%d]", i + 1), geoid.displayName);
            iniFile.putString(TextFormat.format2("[GeoidFilePath%d]", i + 1), geoid.path);
        }

        iniFile.save(strFileName);
    }

    /**
     * 获取高程异常文件总数
     */
    public int getCount() {
        return presetGeoidFiles.size() + userGeoidFiles.size();
    }
}
