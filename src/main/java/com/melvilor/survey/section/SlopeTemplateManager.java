/*
 * Keeps the global slope template list through a lazily created singleton that loads
 * ConfigSlopeTemplate.ini from the config directory on first use. The file stores a version, a
 * count and the numbered entries [SlopeTemplate1] to [SlopeTemplateN], each a template's toString
 * line. saveTemplates rewrites these from the list, and loadTemplates reads back exactly count
 * entries. parseTemplates merges pasted lines and saves immediately.
 */
package com.melvilor.survey.section;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class SlopeTemplateManager {
    static private SlopeTemplateManager instance = null;

    protected ArrayList<SlopeTemplateItem> templates = new ArrayList<>();

    /**
     * The same property file object serves both loading and saving, so keys read at load are still
     * in it when saving.
     */
    private PropertyFile iniFile = new PropertyFile();

    public static SlopeTemplateManager getInstance() {
        if (instance == null) {
            instance = new SlopeTemplateManager();

            instance.loadTemplates();
        }

        return instance;
    }

    public void addTemplate(SlopeTemplateItem item) {
        templates.add(item);
    }

    /**
     * Throws for an index out of range, unlike a null-returning lookup.
     */
    public SlopeTemplateItem getTemplate(int idx) {
        return templates.get(idx);
    }

    public boolean parseTemplates(String csvCoordinateData) {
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

            // Skips a line only when it equals an existing template's toString exactly.
            boolean isExisted = false;
            for (int i = 0; i < templates.size(); ++i) {
                if (text.equals(templates.get(i).toString())) {
                    isExisted = true;
                    break;
                }
            }

            if (!isExisted) {
                SlopeTemplateItem templateItem = new SlopeTemplateItem();
                templateItem.parseFrom(text);
                templates.add(templateItem);
            }
        }

        saveTemplates();

        return true;
    }

    public boolean loadTemplates() {
        // Cleared first, so a file that fails to load leaves no templates and returns false.
        templates.clear();

        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigSlopeTemplate.ini";
        if (!iniFile.load(strFilePath)) {
            return false;
        }

        iniFile.getString("[Version]");

        int nSize = iniFile.getInt("[SlopeTemplateCount]");
        for (int i = 0; i < nSize; ++i) {
            SlopeTemplateItem item = new SlopeTemplateItem();
            item.parseFrom(iniFile.getString(StringUtils.format2("[SlopeTemplate%d]", i + 1)));
            templates.add(item);
        }

        return true;
    }

    public void removeTemplate(int idx) {
        templates.remove(idx);
    }

    public void saveTemplates() {
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigSlopeTemplate.ini";

        iniFile.putString("[Version]", "V1.0.0");
        iniFile.putInt("[SlopeTemplateCount]", templates.size());
        // Entries are numbered from 1, matching the keys loadTemplates reads.
        for (int i = 0; i < templates.size(); ++i) {
            SlopeTemplateItem item = templates.get(i);
            iniFile.putString(StringUtils.format2("[SlopeTemplate%d]", i + 1), item.toString());
        }

        iniFile.save(strFilePath);
    }

    public void setTemplate(int idx, SlopeTemplateItem item) {
        // Replaces the stored object rather than copying into it; an index out of range throws.
        templates.set(idx, item);
    }

    public int getTemplateCount() {
        return templates.size();
    }
}
