/*
 * Holds the excavation lines as an in-memory ordered list shared by every caller through
 * getInstance. load replaces the list from the project config file and save writes it back through
 * a temp file. loadFromString appends rows parsed from a string without clearing. Index-based
 * accessors (getLine, setLine, insertLine, removeLine) work on the list in place, so changes
 * persist only after save is called.
 */
package com.melvilor.survey.stakeout;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Singleton list of StakeoutSettings lines, stored one per line in ExcavationLineLibrary.ini under the
 * project config directory.
 */
public class ExcavationLineLibrary {

    private static ExcavationLineLibrary instance = null;

    private ArrayList<StakeoutSettings> lines = new ArrayList<StakeoutSettings>();

    public static ExcavationLineLibrary getInstance() {
        if (instance == null) {
            instance = new ExcavationLineLibrary();
        }
        return instance;
    }

    public void addLine(StakeoutSettings rt) {
        this.lines.add(rt);
    }

    public void insertLine(StakeoutSettings rt, int i) {
        // No range check: ArrayList.add throws IndexOutOfBoundsException for an index below 0 or
        // above the count.
        this.lines.add(i, rt);
    }

    public void clear() {
        this.lines.clear();
    }

    public StakeoutSettings getLine(int nIndex) {
        // An out-of-range index gives null rather than an exception.
        if (nIndex >= 0 && nIndex < getLineCount()) {
            return this.lines.get(nIndex);
        }

        return null;
    }

    public boolean loadFromString(String strData) {
        // Uses the platform default charset and keeps the lines already in the list; returns true
        // even when no row was added.
        byte[] buffer = strData.getBytes();
        ByteBufferReader byteBufferReader = new ByteBufferReader(buffer.length + 16);
        byteBufferReader.append(buffer, buffer.length);

        String strLine;
        while ((strLine = byteBufferReader.readLine()) != null) {
            if (!strLine.isEmpty()) {
                StakeoutSettings rt = new StakeoutSettings();
                rt.parse(strLine);
                addLine(rt);
            }
        }

        return true;
    }

    public void load() {
        // Clearing first means a missing or unreadable file leaves an empty library.
        clear();
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ExcavationLineLibrary.ini";

        File file = new File(strFilePath);
        if (!file.exists()) {
            return;
        }

        InputStreamReader inputStreamReader = BomDetectingReader.openReader(strFilePath, "UTF-8");
        if (null == inputStreamReader) {
            return;
        }

        BomDetectingReader reader = new BomDetectingReader(inputStreamReader);

        String strLine;
        while ((strLine = reader.readLine()) != null) {
            if (strLine.isEmpty()) {
                continue;
            }
            StakeoutSettings item = new StakeoutSettings();
            item.parse(strLine);
            addLine(item);
        }

        reader.close();
    }

    public boolean removeLine(int nLineIndex) {
        // ArrayList.remove throws for an out-of-range index, so true is returned only after a
        // successful removal.
        this.lines.remove(nLineIndex);
        return true;
    }

    public void save() {
        String strFilePathName = ProjectManager.getInstance().getConfigDir() + "/ExcavationLineLibrary.ini";

        SafeFileWriter writer = new SafeFileWriter(strFilePathName + ".temp");
        // If the temp file can't be opened, the existing file is left as it was.
        if (!writer.openForWrite())
            return;

        for (int i = 0; i < getLineCount(); i++) {
            String strLine = StringUtils.format2("%s\r\n", lines.get(i).toString());
            writer.writeStringWithCharset(strLine, "UTF-8");
        }

        // The saveAs result is ignored, so callers get no signal when the rename fails.
        writer.saveAs(strFilePathName);
    }

    public void setLine(int nIndex, StakeoutSettings sl) {
        // Out-of-range indexes are ignored silently instead of appending.
        if (nIndex < 0 || nIndex >= this.lines.size()) {
            return;
        }
        this.lines.set(nIndex, sl);
    }

    public int getLineCount() {
        return this.lines.size();
    }
}
