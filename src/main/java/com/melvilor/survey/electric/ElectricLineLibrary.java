/*
 * Keeps the library of lines in memory and stores it in an ini file in the project's config
 * directory. getInstance creates the single instance and loads it from that file on first use.
 * importLine reads a CenterLine file, turns it into an ElectricDataFile entry, adds it and saves
 * the whole list. Entries are stored under numbered keys starting at 1, while each entry's index
 * field is kept at its list position plus 256 and renumbered after every removal. Lookups by name
 * compare case-insensitively against each entry's full path.
 */
package com.melvilor.survey.electric;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

/**
 * 放线线库
 */
public class ElectricLineLibrary {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static ElectricLineLibrary sInstance = null;

    /**
     * Entries in insertion order. The list position is what getLine and removeLine take, and each
     * entry's index field mirrors it as position + 256.
     */
    protected ArrayList<ElectricDataFile> lines = new ArrayList<>();

    /**
     * One property object is shared by load and save, so save writes into the same object that
     * load filled.
     */
    private PropertyFile iniFile = new PropertyFile();

    public static ElectricLineLibrary getInstance() {
        // Loading happens only on this first call, so a missing or unreadable ini leaves the
        // library empty for the rest of the run.
        if (null == sInstance) {
            sInstance = new ElectricLineLibrary();
            sInstance.load();
        }

        return sInstance;
    }

    /// <summary>
    /// 添加一条线
    /// </summary>
    public int addLine(ElectricDataFile line) {
        // The index comes from the size before the add, so the first entry gets 256 and the second
        // 257. The returned value is the plain list position, for example 0 for the first entry.
        line.index = lines.size() + 256;

        lines.add(line);

        return lines.size() - 1;
    }

    /// <summary>
    /// 根据index索引号获取线
    /// </summary>
    public ElectricDataFile getLine(int lineIndex) {
        // Out-of-range positions, negatives included, give null instead of an exception.
        if (lineIndex < 0 || lineIndex >= getLineCount()) {
            return null;
        }

        return lines.get(lineIndex);
    }

    /// <summary>
    /// 找到对应的线
    /// </summary>
    public ElectricDataFile findLineByName(String lineName) {
        // A null or empty name returns null before any comparison is made.
        if (null == lineName || lineName.isEmpty()) {
            return null;
        }

        for (int n = 0; n < lines.size(); ++n) {
            // The comparison ignores case, and the first matching entry is returned.
            if (lineName.equalsIgnoreCase(lines.get(n).getFullPath())) {
                return lines.get(n);
            }
        }

        return null;
    }

    /// <summary>
    /// 根据线名，返回线的索引号
    /// </summary>
    public int indexOfLine(String lineName) {
        for (int n = 0; n < lines.size(); ++n) {
            if (lineName.equalsIgnoreCase(lines.get(n).getFullPath())) {
                return n;
            }
        }

        return -1;
    }

    ///<summary>
    ///导入放线库
    ///<summary>
    public void importLine(String pathDataFile) {
        // Any entry with the same path is removed first, so a re-import replaces the entry instead
        // of duplicating it. The removal happens even if the new file then fails to load.
        removeLineByName(pathDataFile);

        CenterLine newLine = new CenterLine();

        if (!newLine.load(pathDataFile)) {
            return;
        }

        ElectricDataFile line = new ElectricDataFile();

        line.name = newLine.getLineName();

        // A path that begins with the project root has the root replaced by "@". For example, with
        // root "/a/proj", the path "/a/proj/x.dat" becomes "@/x.dat".
        if (pathDataFile.indexOf(ProjectManager.getInstance().getRootPath()) == 0) {
            pathDataFile = pathDataFile.replace(ProjectManager.getInstance().getRootPath(), "@");
        }
        line.filePath = pathDataFile;

        // The type field holds the point count, maxValue the line length and minValue the start
        // mileage. save writes these under the ItemCount, TotalLength and StartMileage keys.
        line.type = newLine.getPointCount();
        line.maxValue = newLine.getLength();
        line.minValue = newLine.getStartMileage();

        addLine(line);

        // 保存参数
        save();
    }

    /// <summary>
    /// 加载库里所有线
    /// </summary>
    public boolean load() {
        // The list is cleared before the file is read, so a failed load leaves the library empty.
        lines.clear();

        String pathLineSetting = ProjectManager.getInstance().getConfigDir() + "/ConfigElectricLineLibrary.ini";

        if (!iniFile.load(pathLineSetting)) {
            return false;
        }

        iniFile.getString("[Version]");

        // 加载线总数
        int line_count = iniFile.getInt("[ElectricLineCount]");

        // Keys are numbered from 1 and indices start at 256, so i = 0 reads the "...1" keys and
        // gets index 256.
        for (int i = 0; i < line_count; ++i) {
            ElectricDataFile line = new ElectricDataFile();
            line.index = i + 256;
            line.name = iniFile.getString(TextFormat.format2("[ElectricLineName%d]", i + 1));
            line.filePath = iniFile.getString(TextFormat.format2("[ElectricLineFilePath%d]", i + 1));
            line.type = iniFile.getInt(TextFormat.format2("[ElectricLineItemCount%d]", i + 1));
            line.minValue = iniFile.getDouble(TextFormat.format2("[ElectricLineStartMileage%d]", i + 1));
            line.maxValue = iniFile.getDouble(TextFormat.format2("[ElectricLineTotalLength%d]", i + 1));

            addLine(line);
        }

        return true;
    }

    ///<summary>
    ///移走指定线
    ///<summary>
    public void removeLine(int lineIndex) {
        // Renumbering keeps index equal to position + 256 for every entry that remains.
        lines.remove(lineIndex);

        for (int i = 0; i < lines.size(); ++i) {
            lines.get(i).index = i + 256;
        }
    }

    ///<summary>
    ///移走指定线名线
    ///<summary>
    public boolean removeLineByName(String lineName) {
        for (int j = 0; j < lines.size(); ++j) {
            if (lineName.equalsIgnoreCase(lines.get(j).getFullPath())) {
                lines.remove(j);

                // j is reused for renumbering, and the return that follows stops the outer loop,
                // so only the first matching entry is removed.
                for (j = 0; j < lines.size(); ++j) {
                    lines.get(j).index = j + 256;
                }

                return true;
            }
        }

        return false;
    }

    ///<summary>
    ///保存线库
    ///<summary>
    public void save() {
        String pathLineSetting = ProjectManager.getInstance().getConfigDir() + "/ConfigElectricLineLibrary.ini";

        // Writes the count and then one numbered group of keys per entry, in list order, matching
        // what load reads back.
        iniFile.putString("[Version]", "V1.0.0");

        // 保存线总数
        iniFile.putInt("[ElectricLineCount]", lines.size());

        for (int i = 0; i < lines.size(); ++i) {
            ElectricDataFile line = lines.get(i);
            iniFile.putString(TextFormat.format2("[ElectricLineName%d]", i + 1), line.name);
            iniFile.putString(TextFormat.format2("[ElectricLineFilePath%d]", i + 1), line.filePath);
            iniFile.putInt(TextFormat.format2("[ElectricLineItemCount%d]", i + 1), line.type);
            iniFile.putDouble(TextFormat.format2("[ElectricLineStartMileage%d]", i + 1), line.minValue);
            iniFile.putDouble(TextFormat.format2("[ElectricLineTotalLength%d]", i + 1), line.maxValue);
        }

        iniFile.save(pathLineSetting);

    }

    /// <summary>
    /// 获取线总数
    /// </summary>
    public int getLineCount() {
        return lines.size();
    }
}
