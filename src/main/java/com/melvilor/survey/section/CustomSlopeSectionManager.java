/*
 * Keeps one list of cross-section templates for the current project, reached through a lazily
 * created singleton. The list is stored as one toString line per template in
 * CustomSlopeSectionList.ini under the project config directory. load replaces the list from that
 * file, and save writes it to a .temp file that is then saved under the real name. importSections
 * adds pasted lines not already present and saves at once.
 */
package com.melvilor.survey.section;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CustomSlopeSectionManager {

    protected ArrayList<CrossSectionTemplate> sections = new ArrayList<>();

    private static CustomSlopeSectionManager instance = null;

    public static CustomSlopeSectionManager getInstance() {
        if (instance == null) {
            instance = new CustomSlopeSectionManager();
        }

        return instance;
    }

    /**
     * An index outside the list appends instead and returns the index actually used; with 3
     * templates, idx 5 puts the item at 3 and returns 3.
     */
    public int insertSection(int idx, CrossSectionTemplate item) {
        if (idx >= 0 && idx < this.sections.size()) {
            this.sections.add(idx, item);
        } else {
            this.sections.add(item);
            idx = this.sections.size() - 1;
        }
        return idx;
    }

    public void addSection(CrossSectionTemplate item) {
        this.sections.add(item);
    }

    /**
     * Returns null rather than throwing for an index out of range.
     */
    public CrossSectionTemplate getSection(int idx) {
        if (idx < 0 || idx >= this.getSectionCount()) {
            return null;
        }
        return this.sections.get(idx);
    }

    public boolean importSections(String csvCoordinateData) {
        // The bytes use the platform default charset, and the buffer is 16 bytes larger than the
        // text.
        ByteBufferReader reader = new ByteBufferReader(csvCoordinateData.getBytes().length + 16);
        reader.append(csvCoordinateData.getBytes(), csvCoordinateData.getBytes().length);

        for (; ; ) {
            String text = reader.readLine();
            if (text == null) {
                break;
            }

            if (text.isEmpty()) {
                continue;
            }

            // A line is a duplicate only if it equals an existing template's toString exactly, so
            // the same template written differently is added again.
            boolean isExisted = false;
            for (int i = 0; i < this.sections.size(); ++i) {
                if (text.equals(this.sections.get(i).toString())) {
                    isExisted = true;
                    break;
                }
            }

            if (!isExisted) {
                CrossSectionTemplate item = new CrossSectionTemplate();
                item.parseFrom(text);
                this.sections.add(item);
            }
        }

        save();

        return true;
    }

    public void load() {
        String strFilePath = StringUtils.format2("%s/CustomSlopeSectionList.ini", ProjectManager.getInstance().getProjectConfigDir());
        loadFile(strFilePath);
    }


    protected boolean loadFile(String strFilePath) {
        // The list is cleared first, so a missing or unreadable file leaves it empty and returns
        // false.
        this.sections.clear();

        File file = new File(strFilePath);
        if (!file.exists()) {
            return false;
        }

        InputStreamReader inputReader = BomDetectingReader.openReader(strFilePath, "UTF-8");
        if (inputReader == null) {
            return false;
        }

        BomDetectingReader buffReader = new BomDetectingReader(inputReader);

        for (; ; ) {
            String text = buffReader.readLine();
            if (text == null) {
                break;
            }

            if (text.isEmpty()) {
                continue;
            }

            CrossSectionTemplate item = new CrossSectionTemplate();
            item.parseFrom(text);
            addSection(item);
        }

        buffReader.close();

        // True only when at least one non-empty line was parsed.
        return getSectionCount() > 0;
    }

    public void removeSection(int idx) {
        this.sections.remove(idx);
    }

    public void clearSections() {
        this.sections.clear();
    }

    public void save() {
        String strFilePath = StringUtils.format2("%s/CustomSlopeSectionList.ini", ProjectManager.getInstance().getProjectConfigDir());
        saveFile(strFilePath);
    }

    protected boolean saveFile(String strFilePath) {
        SafeFileWriter safeFileWriter = new SafeFileWriter(strFilePath + ".temp");

        if (!safeFileWriter.openForWrite()) {
            return false;
        }

        for (int i = 0; i < this.getSectionCount(); ++i) {
            CrossSectionTemplate item = this.getSection(i);
            safeFileWriter.writeStringWithCharset(StringUtils.format2("%s\r\n", item.toString()), "UTF-8");
        }

        safeFileWriter.saveAs(strFilePath);

        return true;
    }

    public void setSection(int idx, CrossSectionTemplate item) {
        // Copies into the existing object, so references held elsewhere see the change; an index
        // out of range throws.
        this.sections.get(idx).copyFrom(item);
    }

    public int getSectionCount() {
        return this.sections.size();
    }


}
