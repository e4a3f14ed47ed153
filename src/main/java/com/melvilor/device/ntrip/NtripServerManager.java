/*
 * Keeps NTRIP caster entries in two lists: presets built in code from the app id and region, and
 * saved entries read from and written to ConfigServerItem.ini in the project config directory.
 * Callers reach both through one index, with saved entries first and then presets, via getItem,
 * updateItem and getItemCount. getInstance creates the single instance and runs loadConfig once,
 * which rebuilds the presets and reloads the saved list. Changes from addItem, removeItem and
 * updateItem stay in memory until saveConfig runs; parseServerList calls saveConfig itself.
 */
package com.melvilor.device.ntrip;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class NtripServerManager {
    /**
     * Created on the first getInstance call; later calls reuse it without reloading the file.
     */
    private static NtripServerManager instance = null;
    
    /**
     * Rebuilt in code by loadPresetItems on each loadConfig and never written to the file; their
     * ids stay below 0x100.
     */
    protected ArrayList<NtripServerInfo> presetItems = new ArrayList<NtripServerInfo>();
    /**
     * The only entries saveConfig writes; addItem and removeItem keep each id at 0x100 plus its
     * list position.
     */
    protected ArrayList<NtripServerInfo> savedItems = new ArrayList<NtripServerInfo>();

    private PropertyFile    configFile = new PropertyFile();
    
    public static NtripServerManager getInstance() {
        if (instance == null) {
            instance = new NtripServerManager();
            // Loading right after construction means presets and saved entries are ready before
            // the instance is first returned.
            instance.loadConfig();
        }
        
        return instance;
    }
    
    // Saved items are numbered from 0x100, preset items use lower ids
    public boolean addItem(NtripServerInfo item) {
        // The id comes from the list size before the add: with two saved entries the new one gets
        // 0x102. Any id the caller set is overwritten.
        item.id = 0x100 + savedItems.size();
        savedItems.add(item);
        return true;
    }
    
    /**
     * Saved entries come first in the index space: with 2 saved and 3 presets, index 1 is
     * savedItems[1], index 3 is presetItems[1], and index 5 or a negative index gives null.
     */
    public NtripServerInfo getItem(int iIndex) {
        if (iIndex>=0 && iIndex < savedItems.size()) {
            return savedItems.get(iIndex);
        }else if (iIndex>=savedItems.size() && iIndex < getItemCount()) {
            return presetItems.get(iIndex-savedItems.size());
        }

        return null;
    }

    // Some builds connect to the known casters by IP address instead of host name
    public String resolveHost(String strServer) {
        // Only the three known host names are swapped; any other host, or any build where direct
        // IP is not preferred, comes back unchanged.
        if (AppUtils.getAppId().isDirectIpPreferred()) {
            if (strServer.equals("rtk.ntrip.melvelia.com")) {
                return "39.107.207.235";
            } else if (strServer.equals("sdk.pnt.10086.cn")) {
                return "120.253.239.161";
            } else if (strServer.equals("vrs.sixents.com")) {
                return "101.42.128.234";
            }
        }

        return strServer;
    }
    
    /**
     * Reads text with one entry per line and adds each line of at least four comma-separated
     * fields that does not already match a saved entry, then writes the saved list to the file; it
     * returns true whatever the input.
     */
    public boolean parseServerList(String strData) {
        byte[] buffer = strData.getBytes();
        ByteBufferReader reader = new ByteBufferReader(buffer.length + 16);
        reader.append(buffer, buffer.length);

        DelimitedRecord record = new DelimitedRecord();
        String strLine = "";
        while ((strLine = reader.readLine()) != null) {
            if (strLine.isEmpty()) {
                continue;
            }

            // Full-width commas become ASCII ones so lines typed with either separator split the
            // same way.
            if (strLine.contains("，")) {
                strLine = strLine.replace("，", ",");
            }

            // Lines with fewer than four fields are skipped without an error.
            if (record.split(strLine, ",", true) < 4) {
                continue;
            }

            boolean bFound = false;
            for (int i = 0; i < savedItems.size(); ++i) {
                // A duplicate is found by comparing the whole line, ignoring case, with each saved
                // entry's toString, so a line counts as a duplicate only if it has the exact
                // layout toString produces.
                if (strLine.equalsIgnoreCase(savedItems.get(i).toString())) {
                    bFound = true;
                    break;
                }
            }

            if (bFound == false) {
                NtripServerInfo item = new NtripServerInfo();
                item.parse(strLine);
                addItem(item);
            }
        }

        // Runs even when no line was added, rewriting the file with the current saved list.
        saveConfig();
        
        return true;
    }

    /**
     * Clears and refills the presets from the app id and the region flag; the two app switches and
     * the region block each add their own entries, so one build can get entries from several of
     * them.
     */
    public void loadPresetItems() {
        presetItems.clear();

        // Both app groups below use id 0x40, but a build falls into at most one case of this
        // switch.
        switch (AppUtils.getAppId()) {
            case APP_ID_SURVEY_GZG_GNSS: {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x40;
                item.name = "Northwind Caster";
                item.server = "203.0.113.10";
                item.port = 2101;
                item.user = "";
                item.password = "";

                presetItems.add(item);
            }
                break;
            case APP_ID_X_SURVEY:
            case APP_ID_SURVEY_JALRIVEL:
            case APP_ID_X_SURVEY_LOGO:
            case APP_ID_X_SURVEY_PRO:
            case APP_ID_MINI_SURVEY:
            case APP_ID_MINI_SURVEY_JIEBO:
            case APP_ID_X_PILING: {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x40;
                item.name = "Contoso Caster";
                item.server = "caster.contoso.example";
                item.port = 6060;
                item.user = "";
                item.password = "";

                presetItems.add(item);
                break;
            }

        }

        switch (AppUtils.getAppId()) {
            case APP_ID_SURVEY_GINTEC: {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x42;
                item.name = "Fabrikam Caster";
                item.server = "203.0.113.20";
                item.port = 1620;
                item.user = "";
                item.password = "";

                presetItems.add(item);
                break;
            }
        }

        // Region presets use ids 0x0 to 0xB and all set useTls; each host gets three entries on
        // ports 8001 to 8003, one per coordinate frame named in the entry. The named hosts go
        // through resolveHost, while the address-only host is used as written.
        if (AppUtils.isChinaRegion()) {
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x0;
                item.name = "千寻位置(ITRF2008)";
                item.server = resolveHost("rtk.ntrip.melvelia.com");
                item.port = 8001;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x1;
                item.name = "千寻位置(WGS84)";
                item.server = resolveHost("rtk.ntrip.melvelia.com");
                item.port = 8002;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x2;
                item.name = "千寻位置(CGCS2000)";
                item.server = resolveHost("rtk.ntrip.melvelia.com");
                item.port = 8003;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x3;
                item.name = "中国移动(CGCS2000)";
                item.server = resolveHost("sdk.pnt.10086.cn");
                item.port = 8001;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x4;
                item.name = "中国移动(WGS84)";
                item.server = resolveHost("sdk.pnt.10086.cn");
                item.port = 8002;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x5;
                item.name = "中国移动(ITRF2008)";
                item.server = resolveHost("sdk.pnt.10086.cn");
                item.port = 8003;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x6;
                // The name joins a localized string resource with the frame in parentheses, so it
                // follows the app's language.
                item.name = TextFormat.format2("%s(ITRF2008)", AppUtils.getStringRes(R.string.string_network_connect_type_kpl));
                item.server = "103.143.19.54";
                item.port = 8001;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x7;
                item.name = TextFormat.format2("%s(WGS84)", AppUtils.getStringRes(R.string.string_network_connect_type_kpl));
                item.server = "103.143.19.54";
                item.port = 8002;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x8;
                item.name = TextFormat.format2("%s(CGCS2000)", AppUtils.getStringRes(R.string.string_network_connect_type_kpl));
                item.server = "103.143.19.54";
                item.port = 8003;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0x9;
                item.name = "六分科技(ITRF2014)";
                item.server = resolveHost("vrs.sixents.com");
                item.port = 8001;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0xA;
                item.name = "六分科技(WGS84)";
                item.server = resolveHost("vrs.sixents.com");
                item.port = 8002;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
            {
                NtripServerInfo item = new NtripServerInfo();
                item.id = 0xB;
                item.name = "六分科技(CGCS2000)";
                item.server = resolveHost("vrs.sixents.com");
                item.port = 8003;
                item.user = "";
                item.password = "";
                item.useTls = true;

                presetItems.add(item);
            }
        }
    }

    /**
     * Returns true only when an entry with useTls set has the same server, compared ignoring case,
     * and the same port; presets are checked first, then saved entries. Preset servers hold what
     * resolveHost returned, so on direct-IP builds the caller must pass the address, not the host
     * name, to get a match.
     */
    public boolean hasEnabledServer(String strServer, int port) {
        for (int i = 0; i < presetItems.size(); ++i) {
            if (presetItems.get(i).useTls) {
                if (strServer.equalsIgnoreCase(presetItems.get(i).server) && port == presetItems.get(i).port) {
                    return true;
                }
            }
        }

        for (int i = 0; i < savedItems.size(); ++i) {
            if (savedItems.get(i).useTls) {
                if (strServer.equalsIgnoreCase(savedItems.get(i).server) && port == savedItems.get(i).port) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds presets, empties the saved list, then reloads it from the ini file and adds the
     * per-app default entries that the file lacks. Returns false only when the file cannot be
     * loaded, and in that case the saved list is exactly the defaults.
     */
    public boolean loadConfig() {
        loadPresetItems();
        savedItems.clear();

        ArrayList<NtripServerInfo> presetSavedItems = new ArrayList<NtripServerInfo>();
        switch (AppUtils.getAppId()) {
            // Default saved entries for one app id; other apps get none.
            case APP_ID_SURVEY_K_PAD: {
                {
                    NtripServerInfo item = new NtripServerInfo();
                    item.id = 0x100;
                    item.name = "RTS2(FKP)";
                    item.server = "210.117.198.83";
                    item.port = 2101;
                    item.user = "YOUR_USER";
                    item.password = "YOUR_PASSWORD";
                    item.mountPoint = "VRS-RTCM32";
                    presetSavedItems.add(item);
                }
                {
                    NtripServerInfo item = new NtripServerInfo();
                    item.id = 0x101;
                    item.name = "RTS1(VRS)";
                    item.server = "210.117.198.81";
                    item.port = 2101;
                    item.user = "YOUR_USER";
                    item.password = "YOUR_PASSWORD";
                    item.mountPoint = "VRS-RTCM34";
                    presetSavedItems.add(item);
                }
            }
            
            break;
            
            default:
                break;
        }

        String strPathFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigServerItem.ini";
        if (!configFile.load(strPathFileName)) {
            // Defaults keep their hard-coded ids 0x100 and 0x101, which equal their positions in
            // the freshly cleared list.
            savedItems.addAll(presetSavedItems);
            return false;
        }
        
        configFile.getString("[Version]");
        
        int nItemCount =  configFile.getInt("[ServerItemCount]");
        
        // Keys are numbered from 1, matching saveConfig; each parsed entry gets a new id from
        // addItem, so ids stored in the file are not kept.
        for (int i = 0; i < nItemCount; ++i) {
            NtripServerInfo item = new NtripServerInfo();
            item.parse(configFile.getString(TextFormat.format2("[ServerItem%d]", i+1)));

            addItem(item);
        }

        // Add preset entries that are not yet in the saved list
        for (int i = 0; i < presetSavedItems.size(); ++i) {
            NtripServerInfo itemSource = presetSavedItems.get(i);

            boolean bFound = false;
            for (int k = 0; k < savedItems.size(); ++k) {
                // Matching uses the exact name only, so a default whose saved copy was renamed is
                // added again.
                if (itemSource.name.equals(savedItems.get(k).name)) {
                    bFound = true;
                    break;
                }
            }

            if (!bFound) {
                // addItem replaces the default's hard-coded id with the next position-based id.
                // Nothing is saved here, so added defaults reach the file only at the next
                // saveConfig.
                addItem(itemSource);
            }
        }

        return true;
    }
    
    /**
     * Removes the first saved entry equal to the given one, then renumbers so ids match positions
     * again; a null item or one not in the saved list leaves the list unchanged, and the change is
     * not saved.
     */
    public void removeItem(NtripServerInfo item)
    {
        if(null == item)
        {
            return;
        }
        
        savedItems.remove(item);
        
        //重新编号
        for(int i=0;i<savedItems.size();i++)
        {
            savedItems.get(i).id = 0x100 + i;
        }
    }
    
    /**
     * Writes the version, the count and each saved entry's toString under keys from [ServerItem1]
     * onward; loadConfig reads back only as many keys as the count says.
     */
    public void saveConfig() {
        //存储
        String strPathFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigServerItem.ini";
        configFile.putString("[Version]", "V1.0.0");
        configFile.putInt("[ServerItemCount]", savedItems.size());
        
        for (int i = 0; i < savedItems.size(); ++i) {
            NtripServerInfo item = savedItems.get(i);
            
            configFile.putString(TextFormat.format2("[ServerItem%d]", i+1), item.toString());
        }
        
        configFile.save(strPathFileName);
    }
    
    /**
     * Copies the given entry into the one at the combined index, so it can change a preset in
     * memory too; an out-of-range index changes nothing, yet true is returned either way, and
     * nothing is saved.
     */
    public boolean updateItem(int iIndex, NtripServerInfo item)
    {
        NtripServerInfo ntripServerInfo = getItem(iIndex);
        
        if (null != ntripServerInfo) {
            ntripServerInfo.copyFrom(item);
        }
        
        return true;
    }
    
    /**
     * The combined count is the exclusive upper bound of the index that getItem and updateItem
     * accept.
     */
    public int getItemCount() {
        return savedItems.size() + presetItems.size();
    }
}
