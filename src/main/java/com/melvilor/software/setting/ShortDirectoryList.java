/*
 * Keeps one process-wide list of shortcut directories. On the first getInstance the list is read
 * from ConfigCustomDirectory.ini in the project config directory, and a built-in default set is
 * used if that file cannot be loaded. saveConfig writes a version, a count and numbered type, name
 * and path keys to the same file, and loadConfig reads that layout back. Types from 0 to 255 mark
 * built-in directories, and addEntry renumbers every other type from 256 upwards.
 */
package com.melvilor.software.setting;

import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;

public class ShortDirectoryList
{
    /**
     * Created and loaded on the first getInstance call.
     */
    private static ShortDirectoryList instance = null;
    private ArrayList<RootPathItem> entries = new ArrayList<>();
    /**
     * Shared by loadConfig and saveConfig, which both use the same file name.
     */
    private PropertyFile iniFile = new PropertyFile();

    /**
     * Builds a new list of six fixed paths, types 3 to 8, under the default storage path, without
     * touching the instance list. loadDefaultEntries uses only types 3, 4, 7 and 8, and only in
     * the Chinese edition.
     */
    static public ArrayList<RootPathItem> createDefaultEntries()
    {
        String rootPath = FileStorageUtils.getDefaultStoragePath();

        ArrayList<RootPathItem> list = new ArrayList<>();

        RootPathItem qqEntry = new RootPathItem();
        qqEntry.type = 3;
        qqEntry.label = rootPath + "/Tencent/QQfile_recv";
        list.add(qqEntry);

        RootPathItem qqEntry_Android = new RootPathItem();
        qqEntry_Android.type = 4;
        qqEntry_Android.label = rootPath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
        list.add(qqEntry_Android);

        RootPathItem timEntry = new RootPathItem();
        timEntry.type = 5;
        timEntry.label = rootPath + "/Tencent/TIMfile_recv";
        list.add(timEntry);

        RootPathItem weixinEntry = new RootPathItem();
        weixinEntry.type = 6;
        weixinEntry.label = rootPath + "/Tencent/MicroMsg/Download";
        list.add(weixinEntry);

        RootPathItem weixinEntry_android = new RootPathItem();
        weixinEntry_android.type = 7;
        weixinEntry_android.label = rootPath + "/Android/data/com.tencent.mm/MicroMsg/Download";
        list.add(weixinEntry_android);

        RootPathItem weixinEntry_new = new RootPathItem();
        weixinEntry_new.type = 8;
        weixinEntry_new.label = rootPath + "/Download/WeiXin";
        list.add(weixinEntry_new);

        return list;
    }
    
    public static ShortDirectoryList getInstance()
    {
        if (null == instance)
        {
            instance = new ShortDirectoryList();
            instance.loadConfig();
        }

        return instance;
    }

    private void loadDefaultEntries()
    {
        // Outside the Chinese edition the list stays empty.
        entries.clear();

        if (AppUtils.isChineseEdition())
        {
            String rootPath = FileStorageUtils.getDefaultStoragePath();
            RootPathItem qqEntry = new RootPathItem();
            qqEntry.type = 3;
            qqEntry.label = rootPath + "/Tencent/QQfile_recv";
            entries.add(qqEntry);

            RootPathItem qqEntry_Android = new RootPathItem();
            qqEntry_Android.type = 4;
            qqEntry_Android.label = rootPath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
            entries.add(qqEntry_Android);

            RootPathItem weixinEntry_android = new RootPathItem();
            weixinEntry_android.type = 7;
            weixinEntry_android.label = rootPath + "/Android/data/com.tencent.mm/MicroMsg/Download";
            entries.add(weixinEntry_android);

            RootPathItem weixinEntry_new = new RootPathItem();
            weixinEntry_new.type = 8;
            weixinEntry_new.label = rootPath + "/Download/WeiXin";
            entries.add(weixinEntry_new);
        }
    }

    public void addEntry(RootPathItem rootPathItem)
    {
        entries.add(rootPathItem);

        // user-defined entries are renumbered from 256 upwards
        int userDefineType = 256;
        // The whole list is renumbered on every add. For example, types 3, 300 and -1 become 3,
        // 256 and 257. Types 0 to 255 are never changed, so duplicates in that range remain, and
        // user ids can shift after a removal.
        for (int i = 0; i < entries.size(); ++i)
        {
            RootPathItem rootPathItemTemp = entries.get(i);
            if (rootPathItemTemp.type < 0 || rootPathItemTemp.type >= 256)
            {
                rootPathItemTemp.type = userDefineType++;
            }
        }
    }

    public void clearEntries()
    {
        entries.clear();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size()-1.
     */
    public RootPathItem getEntry(int index) {
        return entries.get(index);
    }

    public boolean loadConfig()
    {
        String iniFileName = ProjectManager.getInstance().getConfigDir()
                + "/ConfigCustomDirectory.ini";

        // On load failure the defaults replace the list and false is returned, but the instance
        // remains usable.
        if (!iniFile.load(iniFileName))
        {
            loadDefaultEntries();
            return false;
        }

        String strVersion = iniFile.getString("[Version]");

        int nDirectoryCount = iniFile.getInt("[ShortDirectoryItemCount]");
        // Keys are numbered from 1. Paths that no longer exist are dropped. Survivors go through
        // addEntry, so stored user types are reassigned in file order.
        for (int i = 0; i < nDirectoryCount; ++i)
        {
            RootPathItem shortcutItem = new RootPathItem();
            shortcutItem.type = iniFile.getInt(StringUtils.format2("[ShortDirectoryKeyId%d]", i + 1));
            shortcutItem.customName = iniFile.getString(StringUtils.format2("[ShortDirectoryName%d]", i + 1));
            shortcutItem.label = iniFile.getString(StringUtils.format2("[ShortDirectoryFilePath%d]", i + 1));

            File checkFile = new File(shortcutItem.label);
            if (!checkFile.exists())
            {// the shortcut directory does not exist, skip it.
                continue;
            }

            addEntry(shortcutItem);
        }

        // Files older than V1.1.0 (by string comparison) get the type 8 WeiXin entry appended in
        // the Chinese edition. This entry skips the existence check and is added even if a type 8
        // entry was already loaded.
        if (strVersion.compareTo("V1.1.0") < 0 && AppUtils.isChineseEdition())
        {
            String rootPath = FileStorageUtils.getDefaultStoragePath();
            RootPathItem weixinEntry_new = new RootPathItem();
            weixinEntry_new.type = 8;
            weixinEntry_new.label = rootPath + "/Download/WeiXin";
            entries.add(weixinEntry_new);
        }

        return true;
    }

    public void removeByKeyId(int keyId)
    {
        // Removes only the first entry with the given type.
        for (int i = 0; i < entries.size(); ++i)
        {
            RootPathItem entry = entries.get(i);
            if (entry.type == keyId)
            {
                entries.remove(i);
                break;
            }
        }
    }

    public void saveConfig()
    {
        String iniFileName = ProjectManager.getInstance().getConfigDir()
                + "/ConfigCustomDirectory.ini";

        // Writing V1.1.0 makes later loads skip the upgrade step above. Entries are numbered from
        // 1 in list order, and loadConfig reads only as many as the count says.
        iniFile.putString("[Version]", "V1.1.0");

        iniFile.putInt("[ShortDirectoryItemCount]", entries.size());
        for (int i = 0; i < entries.size(); ++i)
        {
            RootPathItem entry = entries.get(i);
            iniFile.putInt(StringUtils.format2("[ShortDirectoryKeyId%d]", i + 1), entry.type);
            iniFile.putString(StringUtils.format2("[ShortDirectoryName%d]", i + 1), entry.customName);
            iniFile.putString(StringUtils.format2("[ShortDirectoryFilePath%d]", i + 1), entry.label);
        }

        iniFile.save(iniFileName);
    }

    public int size()
    {
        return this.entries.size();
    }
}
