/*
 * Keeps the list of dictionary templates, one built-in preset followed by custom entries, all
 * reached through one combined index. getInstance creates the single instance on first call and at
 * once reads ConfigDicLibrary.ini from the project config directory, so callers see the saved
 * custom entries. importDic loads a dictionary file and records its title, entity count and path.
 * The path gets an "@" prefix in place of the project data directory when the file lies under it.
 * The entry is then added and the ini written back. Custom entries carry type 0x100 plus their
 * list position, and both removal methods renumber the rest so the types stay contiguous.
 */
package app.survey.model2;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class DicLibraryManager {
    /**
     * The config is read only when the instance is first created; later calls return the lists as
     * they stand.
     */
    public static DicLibraryManager getInstance() {
        if (instance == null) {
            instance = new DicLibraryManager();
            instance.loadDicConfig();
        }
        return instance;
    }

    /**
     * 添加字典库
     *
     * @param item 字典库条目
     * @return int
     */
    public int addDic(FeatureTemplate item) {
        // Paths are compared case-insensitively, so adding a path already in the list returns the
        // existing type and adds no duplicate.
        for (int i = 0; i < customDics.size(); ++i) {
            if (item.getPath().equalsIgnoreCase(customDics.get(i).getPath()))
                return customDics.get(i).type;
        }
        // The type comes from the position the item is about to take: with two custom entries
        // already present, the new one gets 0x102.
        item.type = 0x100 + customDics.size();
        customDics.add(item);
        return item.type;
    }

    /**
     * 获取字典库条目
     *
     * @param index 索引
     * @return FeatureTemplate
     */
    public FeatureTemplate getDic(int index) {
        // Presets take the low indexes and custom entries follow. With one preset, index 0 is the
        // preset and index 1 is customDics[0]; any other value returns null.
        if (index >= 0 && index < presetDics.size())
            return presetDics.get(index);
        if (index >= presetDics.size() && index < getDicCount())
            return customDics.get(index - presetDics.size());
        return null;
    }

    /**
     * Searches only custom entries, with the same case-insensitive path match as addDic, and
     * returns null when none matches.
     */
    public FeatureTemplate findDic(String filePath) {
        for (int i = 0; i < customDics.size(); ++i) {
            if (filePath.equalsIgnoreCase(customDics.get(i).getPath()))
                return customDics.get(i);
        }
        return null;
    }

    /**
     * 获取字典库所在的数据文件夹
     *
     * @return String
     */
    public String getDicDirectory() {
        return ProjectManager.getInstance().getDataDir();
    }

    public void importDic(String filePath) {
        // An entry with this exact path is dropped first, so the file is added again at the end
        // with its current name and entity count. Nothing is added or saved when the load fails.
        removeDicByName(filePath);

        DictionaryFile dictionaryFile = new DictionaryFile();
        if (dictionaryFile.load(filePath)) {
            FeatureTemplate item = new FeatureTemplate();
            item.title = dictionaryFile.getDicName();
            if (filePath.indexOf(getInstance().getDicDirectory()) == 0)
                item.path = filePath.replace(getInstance().getDicDirectory(), "@");
            else
                item.path = filePath;
            // Here index holds the dictionary's entity count; the preset stores 3 in the same
            // field, and the ini keeps it under DicItemLayerCount.
            item.index = dictionaryFile.getEntityCount();

            addDic(item);
            saveDicConfig();
        }
    }

    public void loadPresets() {
        presetDics.clear();

        FeatureTemplate item = new FeatureTemplate();
        item.type = 0;
        item.title = AppUtils.getStringRes(R.string.title_gis_dic_template_1);
        item.path = "";
        item.index = 3;
        presetDics.add(item);
    }

    public boolean loadDicConfig() {
        // Presets are rebuilt and custom entries emptied before the file is read, so a file that
        // fails to load leaves only the preset and returns false.
        loadPresets();

        customDics.clear();

        String filePath = ProjectManager.getInstance().getConfigDir() + "/ConfigDicLibrary.ini";
        if (!iniFile.load(filePath))
            return false;

        iniFile.getString("[Version]");
        int layerCount = iniFile.getInt("[DicFileItemCount]");
        for (int i = 0; i < layerCount; ++i) {
            FeatureTemplate item = new FeatureTemplate();
            // Keys are numbered from 1, as saveDicConfig writes them; each entry goes through
            // addDic, which assigns its type and drops repeated paths.
            item.title = iniFile.getString(TextFormat.format("[DicItemName%d]", i + 1));
            item.path = iniFile.getString(TextFormat.format("[DicItemPath%d]", i + 1));
            item.index = iniFile.getInt(TextFormat.format("[DicItemLayerCount%d]", i + 1));
            addDic(item);
        }

        return true;
    }

    public void removeDic(int index) {
        // Preset indexes are ignored, so the built-in entry cannot be removed; the change stays in
        // memory until saveDicConfig runs.
        if (index >= presetDics.size() && index < getDicCount()) {
            customDics.remove(index - presetDics.size());
            for (int i = 0; i < customDics.size(); ++i) {
                customDics.get(i).type = 0x100 + i;
            }
        }
    }

    public boolean removeDicByName(String filePath) {
        for (int i = 0; i < customDics.size(); ++i) {
            if (filePath.equalsIgnoreCase(customDics.get(i).getPath())) {
                customDics.remove(i);
                for (int j = 0; j < customDics.size(); ++j) {
                    customDics.get(j).type = 0x100 + j;
                }
                return true;
            }
        }
        return false;
    }

    public void saveDicConfig() {
        String filePath = ProjectManager.getInstance().getConfigDir() + "/ConfigDicLibrary.ini";
        // Writes into the same PropertyFile that loadDicConfig filled, then saves it; on reload
        // only as many numbered entries as DicFileItemCount states are read.
        iniFile.putString("[Version]", "V1.0.0");
        iniFile.putInt("[DicFileItemCount]", customDics.size());
        for (int i = 0; i < customDics.size(); ++i) {
            FeatureTemplate item = customDics.get(i);
            iniFile.putString(TextFormat.format("[DicItemName%d]", i + 1), item.title);
            iniFile.putString(TextFormat.format("[DicItemPath%d]", i + 1), item.path);
            iniFile.putInt(TextFormat.format("[DicItemLayerCount%d]", i + 1), item.index);
        }
        iniFile.save(filePath);
    }

    public int getDicCount() {
        return presetDics.size() + customDics.size();
    }

    private static DicLibraryManager instance = null;

    private ArrayList<FeatureTemplate> presetDics = new ArrayList<FeatureTemplate>();
    private ArrayList<FeatureTemplate> customDics = new ArrayList<FeatureTemplate>();
    private PropertyFile iniFile = new PropertyFile();
}
