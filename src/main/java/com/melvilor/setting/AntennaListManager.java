/*
 * Keeps one shared in-memory list of named antenna positions, loaded from AntennaList.csv in the
 * project config directory on first use and written back by saveToFile. Both loading and adding go
 * through addAntenna, which refuses unnamed entries and names already present when case is
 * ignored. Values are held as file values times 1E-03 and multiplied back by 1000 on save. A
 * separate display list holds a single blank placeholder.
 */
package com.melvilor.setting;

import com.melvilor.base.AppUtils;
import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.io.InputStreamReader;
import java.util.ArrayList;

import app.device.config.NamedPosition;

public class AntennaListManager {
    private static AntennaListManager instance = null;
    private ArrayList<NamedPosition> antennas = new ArrayList<>();
    protected ArrayList<NamedPosition> displayAntennas = new ArrayList<>();

    /**
     * The first call builds the instance and loads the file. Later calls return that same object
     * without reloading, so edits made since then are kept.
     */
    public static AntennaListManager getInstance() {
        if (null == instance) {
            instance = new AntennaListManager();
            instance.loadFromFile();
        }
        return instance;
    }

    private void loadFromFile() {
        resetDisplayAntennas(AppUtils.getInstance().getDefaultAntennaIndex());

        // 读取天线文件
        InputStreamReader file = BomDetectingReader.openWithBomDetection(TextFormat.format2("%s/%s", ProjectManager.getInstance().getConfigDir(), "AntennaList.csv"));
        // If the reader can't be opened, loading stops with the antenna list empty and only the
        // display placeholder set up.
        if (null == file)
            return;

        BomDetectingReader reader = new BomDetectingReader(file);
        DelimitedRecord recordRef = new DelimitedRecord();
        String strLine;
        do {
            strLine = reader.readLine();
            if (null == strLine)
                break;

            if (strLine.isEmpty()) {
                continue;
            }

            NamedPosition antenna = new NamedPosition();
            if (recordRef.split(strLine, ",") < 4) {
                continue;
            }

            antenna.name = recordRef.getString(0);
            // File values are scaled down by 1000, so a stored 1500 becomes 1.5. saveToFile
            // multiplies by 1000 to give 1500 back.
            antenna.latitude = recordRef.getDouble(1) * 1E-03;
            antenna.longitude = recordRef.getDouble(2) * 1E-03;
            antenna.height = recordRef.getDouble(3) * 1E-03;
            antenna.accuracy = recordRef.getDouble(4) * 1E-03;

            addAntenna(antenna);

        } while (true);

        reader.close();
    }

    /**
     * Rebuilds the display list as one entry with id 0 and an empty name, and returns true.
     */
    private boolean resetDisplayAntennas(int position) {
        displayAntennas.clear();
        NamedPosition antenna = new NamedPosition();
        antenna.id = 0;
        antenna.name = "";
        displayAntennas.add(antenna);

        return true;
    }

    public boolean addAntenna(NamedPosition antenna) {
        // Names are compared ignoring case, so "Base" and "BASE" can't both be kept. The method
        // returns true only when it appends.
        if (null == antenna || antenna.name.isEmpty()) {
            return false;
        }

        for(int i = 0; i < antennas.size(); ++i) {
            if (antenna.name.equalsIgnoreCase(antennas.get(i).name)) {
                return false;
            }
        }

        antennas.add(antenna);

        return true;
    }

    public void clearAntennas() {
        antennas.clear();
    }

    /**
     * The index must be in 0..getAntennaCount()-1, or ArrayList throws IndexOutOfBoundsException;
     * the same holds for getAntenna.
     */
    public void removeAntenna(int index) {
        antennas.remove(index);
    }

    public NamedPosition getAntenna(int index) {
        return antennas.get(index);
    }

    // 获取天线显示列表
    public ArrayList<NamedPosition> getDisplayAntennas() {
        // Returns the live list rather than a copy, so a caller's changes show up here.
        return displayAntennas;
    }

    public void saveToFile() {
        String strFileName = TextFormat.format2("%s/%s", ProjectManager.getInstance().getConfigDir(), "AntennaList.csv");


        // Writes to a .temp file first and then hands it to saveAs under the real name. If opening
        // fails, the method returns before saveAs and leaves the existing file alone.
        SafeFileWriter file = new SafeFileWriter(strFileName + ".temp");
        if (!file.openForWrite()) {
            return;
        }

        for(int i = 0; i < antennas.size(); ++i) {
            NamedPosition antenna = antennas.get(i);

            if (!antenna.name.isEmpty())
                file.writeString(TextFormat.format2("%s,%s,%s,%s,%s\r\n", antenna.name, TextFormat.formatDefault(antenna.latitude * 1000), TextFormat.formatDefault(antenna.longitude * 1000), TextFormat.formatDefault(antenna.height * 1000), TextFormat.formatDefault(antenna.accuracy * 1000)));
        }

        file.saveAs(strFileName);
    }

    // 获取天线个数
    public int getAntennaCount() {
        return antennas.size();
    }
}
