/*
 * Keeps one shared list of ellipsoids: built-in rows read from the bundled ellipsoid.csv asset,
 * followed by custom rows read from and saved to ConfigEllipsoidItem.ini in the project config
 * directory. Callers address both lists through one combined position. Positions below the
 * built-in count select built-ins and the rest select customs, so getCount bounds every lookup.
 * Custom entries also carry an index field of 256 plus their list position, which add, load and
 * remove keep contiguous. getInstance loads everything once, and saveConfig writes back only the
 * custom list.
 */
package com.melvilor.setting.coordsystem;

import android.content.res.AssetManager;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.project.ProjectManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 椭球类库：预置椭球与用户自定义椭球
 **/

public class EllipsoidLibrary {
    /**
     * Filled only by loadBuiltinEllipsoids; these entries occupy combined positions 0 to size-1.
     */
    protected ArrayList<EllipsoidSetting> builtinEllipsoids = new ArrayList<EllipsoidSetting>();
    /**
     * Custom entries follow the built-ins in combined positions; each one's index field is 256
     * plus its position in this list.
     */
    protected ArrayList<EllipsoidSetting> customEllipsoids = new ArrayList<EllipsoidSetting>();
    private PropertyFile iniFile = new PropertyFile();

    // ---------------------------------------------------------------------
    // 单例类
    // ---------------------------------------------------------------------
    private static EllipsoidLibrary instance;

    /**
     * The first call builds the instance and runs loadConfig; later calls return it without
     * reloading. A failed config load still leaves the built-ins in place.
     */
    public static EllipsoidLibrary getInstance() {
        if (instance == null) {
            instance = new EllipsoidLibrary();
            instance.loadConfig();
        }
        return instance;
    }
    // ---------------------------------------------------------------------

    /**
     * 增加用户自定义椭球
     */
    public boolean addCustomEllipsoid(EllipsoidSetting ellipsoidParam) {
        // Always appends and always returns true; the index overwrites any value the caller set.
        ellipsoidParam.index = 256 + customEllipsoids.size();
        customEllipsoids.add(ellipsoidParam);
        return true;
    }

    /**
     * 椭球参数
     */
    public EllipsoidSetting getEllipsoid(int index) {
        // index is the combined position, not the index field; e.g. with 40 built-ins and 2
        // customs, 41 returns customEllipsoids[1] and 42 returns null.
        if (index >= 0 && index < builtinEllipsoids.size()) {
            return builtinEllipsoids.get(index);
        }

        if (index >= builtinEllipsoids.size() && index < getCount()) {
            return customEllipsoids.get(index - builtinEllipsoids.size());
        }
        return null;
    }

    /**
     * 读取椭球配置
     */
    public boolean loadConfig() {
        // Built-ins load first and customs are cleared before the ini is read, so a missing file
        // leaves only built-ins and returns false.
        loadBuiltinEllipsoids();

        customEllipsoids.clear();
        String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigEllipsoidItem.ini";
        if (!iniFile.load(strFileName)) {
            return false;
        }

        String strVersion = iniFile.getString("[Version]");
        // 暂未提供版本管理功能

        // 1.读取椭球参数个数
        int nEllipsoidCount = iniFile.getInt("[EllipsoidItemCount]");

        // 2.依次读取椭球参数
        for (int i = 0; i < nEllipsoidCount; i++) {
            EllipsoidSetting ellipsoidParam = new EllipsoidSetting();
            // addCustomEllipsoid below sets this same value again, since the list grows by one per
            // row.
            ellipsoidParam.index = 256 + i;
            // Item keys are numbered from 1, matching the keys saveConfig writes.
            ellipsoidParam.parseFrom(iniFile.getString(TextFormat.format2("[EllipsoidItem%d]", i + 1)));

            addCustomEllipsoid(ellipsoidParam);
        }

        return true;
    }

    /**
     * 读取预置椭球参数
     */
    public boolean loadBuiltinEllipsoids() {
        builtinEllipsoids.clear();

        InputStreamReader inputStreamReader;
        try {
            AssetManager assetManager = AppUtils.context.getResources().getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open("ellipsoid.csv"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String strLine;
            int nLine = 0;
            // Blank lines are skipped without consuming an index.
            while ((strLine = reader.readLine()) != null) {
                if (strLine.isEmpty()) {
                    continue;
                }
                EllipsoidSetting ellipsoidParam = new EllipsoidSetting();
                // nLine advances before the axis check, so index is the row's number among
                // non-empty lines and can run ahead of the entry's position in builtinEllipsoids
                // once a row is dropped.
                ellipsoidParam.index = nLine++;
                ellipsoidParam.parseFrom(strLine);

                // 跳过长半轴过小的椭球
                if (ellipsoidParam.getSemiMajorAxis() < 6370000.0) {
                    continue;
                }
                builtinEllipsoids.add(ellipsoidParam);
            }

            inputStreamReader.close();
        } catch (IOException e) {
            // On a read failure the built-ins collected so far are kept and the method still
            // returns true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 移除自定义椭球
     */
    public void removeCustomEllipsoid(int index) {
        // Only combined positions in the custom range act, so built-ins cannot be removed; e.g.
        // with 5 built-ins and 3 customs, index 6 removes customEllipsoids[1] and the remaining
        // two are renumbered 256 and 257.
        if (index >= builtinEllipsoids.size() && index < getCount()) {
            customEllipsoids.remove(index - builtinEllipsoids.size());

            for (int i = 0; i < customEllipsoids.size(); i++) {
                EllipsoidSetting ellipsoidParam = customEllipsoids.get(i);
                ellipsoidParam.index = 256 + i;
            }
        }
    }

    /**
     * 保存椭球参数
     */
    public void saveConfig() {
        String strFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigEllipsoidItem.ini";

        iniFile.putString("[Version]", "V1.0.0");
        // Only custom entries are written; each toString result is what loadConfig later passes to
        // parseFrom.
        iniFile.putInt("[EllipsoidItemCount]", customEllipsoids.size());

        for (int i = 0; i < customEllipsoids.size(); i++) {
            tagEllipsoidParameter eParam = customEllipsoids.get(i);
            iniFile.putString(TextFormat.format2("[EllipsoidItem%d]", i + 1), eParam.toString());
        }

        iniFile.save(strFileName);
    }

    /**
     * 设置椭球
     */
    public boolean setEllipsoid(int index, EllipsoidSetting ellipsoidSetting) {
        // Returns true even when index is out of range and nothing is copied.
        EllipsoidSetting ellipsoid = getEllipsoid(index);
        if (ellipsoid != null) {
            ellipsoid.copyFrom(ellipsoidSetting);
        }
        return true;
    }

    /**
     * 获取椭球总数
     */
    public int getCount() {
        return builtinEllipsoids.size() + customEllipsoids.size();
    }
}
