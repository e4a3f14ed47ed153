/*
 * Keeps the list of grid conversion files: one built-in entry at position 0, followed by
 * user-added entries persisted in ConfigGridFileLibrary.ini under the config directory. Callers
 * address entries by position (built-ins first, then custom). Each custom ModeOption carries an
 * index of 256 plus its custom position, renumbered after every removal. getInstance creates and
 * loads the single instance on first use, and save writes only the custom entries back.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class GridFileLibrary
{
    /// 自定义网格转换文件
    private ArrayList<ModeOption>    customGridFiles = new ArrayList<ModeOption>();
    /// 内置网格转换文件
    protected ArrayList<ModeOption>    builtinGridFiles = new ArrayList<ModeOption>();
    /// 网格转换文件配置文件
    private PropertyFile      iniFile = new PropertyFile();

    private static GridFileLibrary instance = null;
    public static GridFileLibrary getInstance()
    {
        if (instance == null)
        {
            // load runs only here on creation; later calls reuse the lists until load is called
            // again.
            instance = new GridFileLibrary();
            instance.load();
        }
        return instance;
    }

    /**
     * The built-in entry has only its index, 0, set.
     */
    private void addBuiltinGridFile()
    {
        ModeOption item;
        item = new ModeOption();
        item.index = 0;
        builtinGridFiles.add(item);

        SettingsStore.getInstance().getCloudServerIndex();
    }

    /**
     * Rejects a path already present among built-in or custom entries, ignoring case. Otherwise it
     * assigns index 256 + current custom count, so the first custom file gets 256.
     */
    public boolean addGridFile(ModeOption item)
    {
        if (findGridFileByPath(item.path) != null)
            return false;

        item.index = customGridFiles.size() + 256;
        customGridFiles.add(item);
        return true;
    }

    /**
     * nIndex is a position, not ModeOption.index: position 1 returns the first custom file, whose
     * index is 256. Out-of-range positions return null.
     */
    public ModeOption getGridFile(int nIndex)
    {
        if (nIndex >= 0 && nIndex < builtinGridFiles.size())
        {
            return builtinGridFiles.get(nIndex);
        }
        else if (nIndex >= builtinGridFiles.size() && nIndex < getGridFileCount())
        {
            nIndex -= builtinGridFiles.size();
            return customGridFiles.get(nIndex);
        }

        return null;
    }

    public ModeOption findGridFileByPath(final String header_path)
    {
        for (int i = 0; i < getGridFileCount(); i++)
        {
            ModeOption item = getGridFile(i);
            if (header_path.equalsIgnoreCase(item.path))
            {
                return item;
            }
        }

        return null;
    }

    //! 加载网格文件配置
    public boolean load()
    {
        // This runs on every load; both lists are cleared so each reload rebuilds them.
        builtinGridFiles.clear();
        addBuiltinGridFile();

        customGridFiles.clear();
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigGridFileLibrary.ini";
        // A missing or unreadable file leaves only the built-in entry and reports false.
        if (!iniFile.load(strFilePath))
        {
            return false;
        }

        iniFile.getString("[Version]");

        int nTotalTaskCount = iniFile.getInt("[GridFileItemCount]");

        for (int i = 0; i < nTotalTaskCount; i ++)
        {
            ModeOption item = new ModeOption();
            item.label = iniFile.getString(TextFormat.format2("[GridFileName%d]", i + 1));
            item.path = iniFile.getString(TextFormat.format2("[GridFilePath%d]", i + 1));
            // addGridFile drops duplicate paths and overwrites this index, so paths A, B, A, C end
            // up as A 256, B 257, C 258.
            item.index = 256 + i;
            addGridFile(item);
        }

        return true;
    }

    /**
     * Takes a position; positions of built-in entries are ignored. The remaining custom entries
     * are renumbered so that index stays 256 + position.
     */
    public void removeGridFile(int nIndex)
    {
        if (nIndex >= builtinGridFiles.size() && nIndex < getGridFileCount())
        {
            nIndex -= builtinGridFiles.size();
            customGridFiles.remove(nIndex);

            //重新产生 ModeOption 的index编号
            for (int i = 0; i < customGridFiles.size(); i++)
            {
                customGridFiles.get(i).index = 256 + i;
            }
        }
    }

    /**
     * Compares against each custom entry's resolvePath(), ignoring case. It removes the first
     * match, renumbers the rest and returns true, or returns false if nothing matches.
     */
    public boolean removeGridFileByName(final String strFileName)
    {
        for (int i = 0; i < customGridFiles.size(); i++)
        {
            if (strFileName.equalsIgnoreCase(customGridFiles.get(i).resolvePath()))
            {
                customGridFiles.remove(i);

                //重新产生 ModeOption 的index编号
                for (i = 0; i < customGridFiles.size(); i++)
                {
                    customGridFiles.get(i).index = 256 + i;
                }
                return true;
            }
        }
        return false;
    }


    //! 保存网格文件配置
    public void save()
    {
        String strFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigGridFileLibrary.ini";

        iniFile.putString("[Version]", "V1.0.0");
        // Only custom entries are written, under 1-based keys matching what load reads.
        iniFile.putInt("[GridFileItemCount]", customGridFiles.size());
        for (int i = 0; i < customGridFiles.size(); i ++)
        {
            ModeOption item = customGridFiles.get(i);

            iniFile.putString(TextFormat.format2("[GridFileName%d]", i + 1), item.label);
            iniFile.putString(TextFormat.format2("[GridFilePath%d]", i + 1), item.path);
        }

        iniFile.save(strFilePath);
    }

    public int getGridFileCount()
    {
        return builtinGridFiles.size() + customGridFiles.size();
    }

}
