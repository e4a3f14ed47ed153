/*
 * Keeps a most-recent-first list of used antenna settings, each a measure mode and a height,
 * stored in RtkUsedAntenna.ini in the project config directory. getInstance loads the list once.
 * addAntenna puts new entries at the front and refuses near-duplicates. saveToFile writes the list
 * back through the same PropertyFile used for loading, numbering items from 1 in list order.
 */
package com.melvilor.setting;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;

public class UsedAntennaManager {
    private static UsedAntennaManager instance = null;
    private PropertyFile iniFile;
    private ArrayList<AntennaConfig> usedAntennas = new ArrayList<>();

    public static UsedAntennaManager getInstance() {
        if (null == instance) {
            instance = new UsedAntennaManager();
            instance.loadFromFile();
        }
        return instance;
    }

    public UsedAntennaManager() {
        iniFile = new PropertyFile();
    }

    /**
     * The list is cleared first, so a file that can't be loaded leaves it empty and the method
     * returns false. Each UsedItemN value is read as "code,height".
     */
    private boolean loadFromFile() {
        usedAntennas.clear();

        String strFileName = ProjectManager.getInstance().getConfigDir() + "/RtkUsedAntenna.ini";

        // 读取天线文件
        if (!iniFile.load(strFileName)) {
            return false;
        }

        String strValue = iniFile.getString("[Version]");
        int itemCount = iniFile.getInt("[UsedItemCount]");
        DelimitedRecord recordRef = new DelimitedRecord();
        // With itemCount 0 or less the loop doesn't run.
        for(int i = itemCount - 1; i >= 0; --i) {
            strValue = iniFile.getString(TextFormat.format2("[UsedItem%d]", i + 1));
            recordRef.split(strValue, ",");
            AntennaConfig antennaConfig = new AntennaConfig();
            antennaConfig.setMeasureMode(AntennaType2.fromCode(recordRef.getInt(0)));
            antennaConfig.setHeight(recordRef.getDouble(1));

            // addAntenna inserts at the front, so items are read from last to first to keep
            // the file order.
            addAntenna(antennaConfig);
        }

        return true;
    }

    /**
     * Two entries count as the same when their modes are equal and their heights differ by less
     * than 0.0001, for example 1.50000 and 1.50005; adding such a match returns false. Otherwise a
     * new AntennaConfig holding only the mode and height goes in at index 0, so the caller's
     * object isn't kept.
     */
    public boolean addAntenna(AntennaConfig antenna) {
        for(int i = 0; i < getAntennaCount(); ++i) {
            AntennaConfig antennaConfig = usedAntennas.get(i);
            if (antennaConfig.getMeasureMode() == antenna.getMeasureMode()
                && Math.abs(antennaConfig.getHeight() - antenna.getHeight()) < 0.0001) {
                return false;
            }
        }

        AntennaConfig antennaConfig = new AntennaConfig();
        antennaConfig.setMeasureMode(antenna.getMeasureMode());
        antennaConfig.setHeight(antenna.getHeight());

        usedAntennas.add(0, antennaConfig);

        return true;
    }

    /**
     * An out-of-range index is ignored here, while getAntenna lets ArrayList throw.
     */
    public void removeAntenna(int index) {
        if (index >= 0 && index < getAntennaCount()) {
            usedAntennas.remove(index);
        }
    }

    public AntennaConfig getAntenna(int index) {
        return usedAntennas.get(index);
    }

    public void saveToFile() {
        String strFileName = ProjectManager.getInstance().getConfigDir() + "/RtkUsedAntenna.ini";

        iniFile.putString("[Version]", "V1.0.0");
        iniFile.putInt("[UsedItemCount]", usedAntennas.size());

        for(int i = 0; i < usedAntennas.size(); ++i) {
            AntennaConfig antennaConfig = usedAntennas.get(i);
            // The height is written with four decimals, so 1.23456 becomes 1.2346, matching the
            // 0.0001 tolerance in addAntenna. The mode is written as its code, which loadFromFile
            // turns back with fromCode.
            iniFile.putString(TextFormat.format2("[UsedItem%d]", i + 1), TextFormat.format2("%d,%.4f", antennaConfig.getMeasureMode().getCode(), antennaConfig.getHeight()));
        }
        iniFile.save(strFileName);
    }

    // 获取天线个数
    public int getAntennaCount() {
        return usedAntennas.size();
    }
}
