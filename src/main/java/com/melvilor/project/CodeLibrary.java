/*
 * Holds one library of survey feature codes as an ordered list of CadEntity items, together with a
 * parallel list of per-index usage counts that ranks the most used codes. Items come from a
 * comma-separated text file, from a length-prefixed binary file that saveBinary writes and
 * loadBinary reads, or from the sets built into loadBuiltin, which picks its source from the type
 * field. The usage counts live in a separate cache file named by the hash from computeMd5.
 * loadCounts and saveCounts therefore need type and path set before they run, and the cached hash
 * cleared when those change. Lookups match codes by their defaultLabel, and buildList turns the
 * items into ProjectEntry rows for display, grouped by their text field.
 */
package com.melvilor.project;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.symbol.CadSymbolLibrary;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.format.CodeFormat;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

public class CodeLibrary {
    /**
     * Selects the source used by loadBuiltin and how computeMd5 derives the hash. In loadBuiltin,
     * 0 to 8 and 160 are fixed sets and any other value loads the binary file at getPath(). In
     * computeMd5, values below 0x100 hash the path string and larger ones hash the file content.
     * The default of -1 falls to the file branch in loadBuiltin but to the path-string branch in
     * computeMd5.
     */
    public int type = -1;

    /**
     * Display name. loadBinary fills it from the file header or, when that is empty, from the file
     * name, and saveBinary stores at most its first 60 UTF-8 bytes.
     */
    public String name = "";
    /**
     * Location of the library file. A leading '@' marks a path relative to the CodeFormat root,
     * which getPath expands; in this class every file read, write and hash goes through getPath
     * rather than this raw value.
     */
    public String path = "";
    /**
     * Number of codes as of the last setCodes, loadFile or loadBinary. addCode, removeAt, clearAll
     * and the direct adds in loadBuiltin leave it unchanged, so size() is the live figure.
     */
    public int count = 0;
    /**
     * How often each code was picked, indexed the same as codes. It may be shorter than codes, and
     * getCount treats missing entries as zero. It is filled by loadCounts and grown by
     * incrementCount, which pads with zeros; removeAt drops the matching slot so later indexes
     * stay aligned.
     */
    private ArrayList<Integer> usageCounts = new ArrayList<>();
    /**
     * The library's items in load order. Their positions are the indexes used by usageCounts, by
     * buildList row ids and by getTopIndexes.
     */
    private ArrayList<CadEntity> codes = new ArrayList<>();
    /**
     * Cached result of computeMd5; empty means not yet computed. It names the usage-count cache
     * file, so clearHash must be called when type, path or the hashed file change if the counts
     * are to follow them.
     */
    private String md5Hash = "";

    public CodeLibrary() {}

    /**
     * Appends the item unless an existing one has both the same defaultLabel and the same label.
     * The same code under two labels is kept twice, while an exact repeat is dropped. The linear
     * scan makes loading n items cost on the order of n squared comparisons, and count is left for
     * the loaders to set when they finish.
     */
    public void addCode(CadEntity codeValueItem) {
        boolean b = true;
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i).defaultLabel.equals(codeValueItem.defaultLabel)
                && codes.get(i).label.equals(codeValueItem.label)) {
                b = false;
                break;
            }
        }

        if (b) codes.add(codeValueItem);
    }

    /**
     * Copies the given items into the internal list rather than keeping the caller's list, so
     * later changes to the argument do not reach this library. No duplicate check is made and
     * usageCounts is left as is, so counts stay tied to positions, not to codes.
     */
    public void setCodes(ArrayList<CadEntity> codes) {
        this.codes.clear();
        this.codes.addAll(codes);
        count = this.codes.size();
    }

    /**
     * Empties both lists in memory only. The counts file on disk is kept, and count still holds
     * the old total.
     */
    public void clearAll() {
        usageCounts.clear();
        codes.clear();
    }

    /**
     * Forgets all usage counts and persists that: with an empty list, saveCounts deletes the
     * counts file and writes no new one.
     */
    public void resetCounts() {
        usageCounts.clear();
        saveCounts();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
     */
    public CadEntity getCode(int index) {
        return codes.get(index);
    }

    /**
     * Keeps only the part of the code string before the first code separator and returns the first
     * item whose defaultLabel equals it. With separator "." the input "AE141.2" looks up "AE141".
     * A separator in the first position is not treated as one, so ".AE141" is compared whole.
     * Returns null for null, empty or unmatched input; unlike findByCode it ignores connectType.
     */
    public CadEntity findCode(String strCode) {
        if (strCode == null || strCode.isEmpty()) {
            return null;
        }

        int index = strCode.indexOf(SoftwareSettings.getInstance().getCodeSeparator());
        if (index > 0) {
            // split takes a regular expression, so the separator is quoted to match "." or "|" as
            // a literal character.
            String[] strings = strCode.split(Pattern.quote(SoftwareSettings.getInstance().getCodeSeparator()));
            if (strings != null && strings.length > 0) {
                strCode = strings[0];
            }
        }

        for (int i = 0; i < codes.size(); i++) {
            if (strCode.equals(codes.get(i).defaultLabel)) {
                return codes.get(i);
            }
        }

        return null;
    }

    /**
     * Returns the live internal list, not a copy. Callers that add or remove through it bypass
     * addCode's duplicate check and the count and usageCounts bookkeeping.
     */
    public ArrayList<CadEntity> getCodes() {
        return codes;
    }

    /**
     * With an empty filter, yields one header row per distinct non-empty text value, in order of
     * first appearance, then rows for items whose text is empty. Items with a text appear only
     * through their header. With a non-empty filter, yields rows only for items whose text equals
     * it. Texts ["", "Road", "", "Road"] give header "Road", item 0, item 2 unfiltered, and items
     * 1 and 3 for filter "Road". The filter must not be null.
     */
    public ArrayList<ProjectEntry> buildList(String strTextFilter) {
        ArrayList<ProjectEntry> arrayResult = new ArrayList<>();
        if (strTextFilter.isEmpty()) {
            ArrayList<String> arrayValidText = new ArrayList<>();
            for (int i = 0; i < codes.size(); i++) {
                String strText = codes.get(i).text;
                // arrayValidText remembers texts that already have a header, so each group gets
                // exactly one header whatever number of items share its text.
                if (!strText.isEmpty() && !arrayValidText.contains(strText)) {
                    arrayValidText.add(strText);

                    // 插入表头数据
                    ProjectEntry projectEntry = new ProjectEntry();
                    // id -1 marks a header row. Item rows use their index in codes, which is never
                    // negative, so callers can tell the two apart by sign.
                    projectEntry.id = -1;
                    projectEntry.title = strText;
                    arrayResult.add(projectEntry);
                }
            }

            // Second pass: ungrouped items, kept in list order and placed after all the headers.
            for (int i = 0; i < codes.size(); i++) {
                CadEntity codeValueItem = codes.get(i);
                if (!codeValueItem.text.isEmpty()) {
                    continue;
                }

                ProjectEntry projectEntry = new ProjectEntry();
                projectEntry.id = i;
                // title comes from getDisplayName, filePath holds the code itself and remark the
                // layer name; the filtered branch below uses the same mapping.
                projectEntry.title = codeValueItem.getDisplayName();
                projectEntry.filePath = codeValueItem.defaultLabel;
                projectEntry.remark = codeValueItem.layerName;
                projectEntry.fileInfo = codeValueItem.getValidFileInfo();
                arrayResult.add(projectEntry);
            }
        } else {
            for (int i = 0; i < codes.size(); i++) {
                CadEntity codeValueItem = codes.get(i);

                // Exact, case-sensitive match; partial text does not select a group.
                if (!strTextFilter.equals(codeValueItem.text)) continue;

                ProjectEntry projectEntry = new ProjectEntry();
                projectEntry.id = i;
                projectEntry.title = codeValueItem.getDisplayName();
                projectEntry.filePath = codeValueItem.defaultLabel;
                projectEntry.remark = codeValueItem.layerName;
                projectEntry.fileInfo = codeValueItem.getValidFileInfo();
                arrayResult.add(projectEntry);
            }
        }

        return arrayResult;
    }

    // 获取最优先排列的地物编码索引
    public ArrayList<Integer> getTopIndexes() {
        // Returns at most six indexes into codes, highest count first, stopping at the first count
        // of zero or less. Collections.sort is stable, so equal counts keep ascending index order.
        // Counts [0, 5, 2, 5] sort to indexes 1, 3, 2, 0 and yield [1, 3, 2]. Nothing is returned
        // while no counts are loaded or in either next-code default mode.
        ArrayList<Integer> arrayValue = new ArrayList<>();

        // 空列表，或者连续采集下，立即返回
        if (usageCounts.size() <= 0) {
            return arrayValue;
        }

        // Ranking is switched off in the two next-code default modes. incrementCount makes the
        // same check, so no counts accrue in those modes either.
        DefaultValueType defaultType = WorkModeManager.getInstance().getCurrentDefaultType();
        if (defaultType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION
            || defaultType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG) {
            return arrayValue;
        }

        // 根据权重排序
        ArrayList<IndexedCount> countList = new ArrayList<>();
        // Each count is paired with its index before sorting, so the original position survives
        // the reorder.
        for (int i = 0; i < usageCounts.size(); ++i) {
            IndexedCount value = new IndexedCount();
            value.index = i;
            value.count = usageCounts.get(i);

            countList.add(value);
        }

        Collections.sort(countList, new CountComparator());

        // The limit of six bounds the result. Because the list is sorted descending, the first
        // non-positive count means every later one is non-positive too, so breaking there keeps
        // never-picked codes out.
        for (int i = 0; i < 6 && i < countList.size(); ++i) {
            IndexedCount value = countList.get(i);
            if (value.count <= 0) {
                break;
            }

            arrayValue.add(value.index);
        }

        return arrayValue;
    }

    public String getPath() {
        if (path.length() > 4 && path.charAt(0) == '@') {
            return CodeFormat.getInstance().getRootPath() + path.substring(1);
        }

        return path;
    }

    /**
     * Returns 0 for codes with no stored count yet, since usageCounts can be shorter than codes. A
     * negative index still throws.
     */
    public int getCount(int index) {
        if (index < usageCounts.size()) {
            return usageCounts.get(index);
        }
        return 0;
    }

    /**
     * Splits a compound code string on the code separator and tries each non-empty piece in order.
     * For each piece it returns the first item whose defaultLabel equals it and whose connectType
     * is not TYPE_CONNECT_NULL. Unlike findCode, every piece is tried rather than just the first,
     * and items without a connection type never match. Returns null for null or empty input or
     * when no piece matches.
     */
    public CadEntity findByCode(String strCode) {
        if (strCode == null || strCode.isEmpty()) {
            return null;
        }

        //查找地物
        String[] strings = null;
        if (strCode.indexOf(SoftwareSettings.getInstance().getCodeSeparator()) >= 0) {
            strings = strCode.split(SoftwareSettings.getInstance().getCodeSeparator());
        }

        // Without a separator, the whole string is treated as the single piece.
        if (strings == null) {
            strings = new String[1];
            strings[0] = strCode;
        }

        for (int i = 0; i < strings.length; ++i) {
            if (strings[i].isEmpty()) {
                continue;
            }

            for (int j = 0; j < codes.size(); j++) {
                if (codes.get(j).defaultLabel.equals(strings[i])
                    && codes.get(j).connectType != ConnectType2.TYPE_CONNECT_NULL) {
                    return codes.get(j);
                }
            }
        }

        return null;
    }

    /**
     * Returns the identity hash as lowercase hex, computed once and cached in md5Hash until
     * clearHash. Below 0x100 it hashes the expanded path, so those libraries are keyed by
     * location. Otherwise it hashes the file's content, so an edited file keeps its old key until
     * clearHash. BigInteger drops leading zero digits, which the final loop restores: a digest
     * starting with byte 0x0a prints as 31 digits and gets one '0' prepended.
     */
    public String computeMd5() {
        if (md5Hash.length() <= 0) {
            if (type < 0x100) {  // 注意编码库类型定义，内置选项应该小于256所取地址为名称字符串
                try {
                    // The hash covers the expanded path, so changing the CodeFormat root changes
                    // the key for an '@' path even when the relative part stays the same.
                    byte[] digitBytes =
                        MessageDigest.getInstance("MD5").digest(getPath().getBytes("UTF-8"));
                    md5Hash = new BigInteger(1, digitBytes).toString(16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FileInputStream inputStream = null;
                MessageDigest messageDigest = null;

                byte[] buffer = new byte[1024];
                int length = -1;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    inputStream = new FileInputStream(getPath());

                    // read may return fewer than 1024 bytes, so only the length bytes actually
                    // read are fed to the digest.
                    while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
                        messageDigest.update(buffer, 0, length);
                    }

                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != messageDigest)
                    md5Hash = new BigInteger(1, messageDigest.digest()).toString(16);
            }
            while (md5Hash.length() < 32) md5Hash = "0" + md5Hash;
        }

        return md5Hash;
    }

    /**
     * Position of the first item whose defaultLabel equals strName, or -1 for null, empty or
     * unmatched names. The result can be passed to getCount or incrementCount.
     */
    public int indexOfName(String strName) {
        if (strName != null && !strName.isEmpty()) {
            for (int i = 0; i < codes.size(); ++i) {
                if (codes.get(i).defaultLabel.equals(strName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the current codes with those of a CSV text file; see loadFile.
     */
    public boolean load(String strConfigFile) {
        return loadFile(strConfigFile, true);
    }

    /**
     * Reads a comma-separated text file of label-then-code lines, adding each pair through
     * addCode. The boolean parameter shadows the type field and decides whether existing codes are
     * cleared first (true) or kept and appended to (false). Returns whether the library holds any
     * codes afterwards, so in append mode it can be true even when the file could not be opened.
     */
    public boolean loadFile(String strFilePathName, boolean type) {
        if (type) {
            codes.clear();
        }

        InputStreamReader inputStreamReader = null;
        // Starting encoding when the file begins with no recognised byte-order mark.
        String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

        try {
            // 文件编码有多种方式
            FileInputStream fis = new FileInputStream(strFilePathName);
            try {
                // Only the first two of up to 16 bytes are examined. FF FE or FE FF select
                // "UNICODE", which Java resolves to UTF-16, so the mark itself decides byte order.
                // EF BB selects UTF-8. A file shorter than two bytes keeps the default encoding.
                byte[] btMark = new byte[16];
                int len = fis.read(btMark);

                if (len >= 2) {
                    if (((btMark[0] & 0xFF) == 0xFF && (btMark[1] & 0xFF) == 0xFE)  // UNICODE
                        || ((btMark[0] & 0xFF) == 0xFE && (btMark[1] & 0xFF) == 0xFF)) {
                        strEncoding = "UNICODE";
                    } else if ((btMark[0] & 0xFF) == 0xEF && (btMark[1] & 0xFF) == 0xBB) {
                        strEncoding = "UTF-8";
                    }
                }

                // This probe stream is closed and the file reopened below, so the reader starts
                // again at byte zero and the mark bytes reach the decoder along with the text.
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            inputStreamReader = new InputStreamReader(new FileInputStream(strFilePathName),
                                                      strEncoding);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (inputStreamReader != null) {
            try {
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String strLine;

                DelimitedRecord strCells = new DelimitedRecord();
                while ((strLine = reader.readLine()) != null) {
                    // Lines that split into fewer than two cells are skipped, and cells after the
                    // second are ignored. "Tree,TREE" gives label "Tree" and code "TREE".
                    if (strCells.split(strLine, ",") < 2) {
                        continue;
                    }

                    CadEntity codeValueItem = new CadEntity();
                    codeValueItem.label = strCells.getString(0);
                    codeValueItem.defaultLabel = strCells.getString(1);

                    // Going through addCode drops exact label-and-code repeats, both within the
                    // file and against codes kept in append mode.
                    addCode(codeValueItem);
                }

                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // count is refreshed even when no line could be read.
        count = codes.size();

        return count > 0;
    }

    /**
     * Fills codes from the source selected by type, then loads this library's usage counts. Cases
     * 1 and 2 read the bundled CSV asset, 3 to 5 build fixed lists linked to CAD symbols, and 6 to
     * 8 read bundled binary libraries. 160 builds a fixed list with layer names, 0 leaves the
     * library empty, and any other type reads the binary file at getPath(). Assets are first
     * copied to a temporary file because the loaders take paths; each copy is deleted after use.
     */
    public void loadBuiltin() {
        // Cleared up front, so every case starts from an empty list. Items added directly with
        // codes.add bypass addCode's duplicate check.
        codes.clear();

        switch (type) {
            case 0:
                break;
            case 1: {
                // Connection codes go in first. The CSV entries are then appended after them
                // because loadFile is called with false, which keeps the list instead of clearing
                // it, and loadFile also sets count for the combined list.
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_1), "+"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_2), "-"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_3), "n+"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_4), "n-"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_5), "p"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_6), "np"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_7), "+A$"));
                codes.add(new CadEntity(AppUtils.getStringRes(R.string.value_connect_code_8), "-A$"));

                // The CSV cases copy into the temp directory, while the symbol and binary cases
                // below use the cache directory.
                String strTempFile = ProjectManager.getInstance().getTempDir() + "/cass.csv";
                FileStorageUtils.copyAssetsRecursive(AppUtils.context, "cass.csv", strTempFile);
                loadFile(strTempFile, false);
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 2: {
                String strTempFile = ProjectManager.getInstance().getTempDir() + "/cass.csv";
                FileStorageUtils.copyAssetsRecursive(AppUtils.context, "cass.csv", strTempFile);
                // load clears codes, so only the CSV entries remain in this case.
                load(strTempFile);
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 3: {
                String strTempFile = ProjectManager.getInstance().getCacheDir() + "/cad_symbol.temp";
                // Any leftover file at the temporary path is removed before the asset is copied to
                // it.
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                FileStorageUtils.copyAssetsRecursive(AppUtils.context, "cad_symbol.cfg", strTempFile);

                CadSymbolLibrary cadSymbolLibrary = new CadSymbolLibrary();
                // The item lookups below go through CadSymbolLibrary.getInstance() rather than
                // this local instance. Each item's fileInfo receives whatever findSymbol returns
                // for its own code.
                cadSymbolLibrary.loadFromFile(strTempFile);

                CadEntity codeValueItem = new CadEntity("\uac00\ub85c\ub4f1", "AE141");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ub825\uc8fc", "AZ0202");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud654\uc8fc", "AZ0203");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                codeValueItem = new CadEntity("\uc9c0\uc801\ub9d0\ub69d", "AZB027");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uae30\uc900\uc810", "DAA005");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                codeValueItem = new CadEntity("\uc218\ubaa9(\uac00\ub85c\uc218)", "AE170");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud1b5\uc2e0\ub9e8\ud640", "AZB015");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud558\uc218\ub9e8\ud640", "AZB018");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc0c1\uc218\ub9e8\ud640", "AZB014");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc6b0\uc218\ub9e8\ud640", "AZB013");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc81c\uc218\ubc38\ube0c", "AZB024");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                codeValueItem = new CadEntity("\uc2e0\ud638\ub4f1", "AE142");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                codeValueItem = new CadEntity("\uc548\ub0b4\ud45c\uc9c0", "AEC002");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                // The same label string appears here with two different codes. Both are kept, and
                // addCode would keep them too, since it only drops pairs where both label and code
                // match.
                codeValueItem = new CadEntity("\uc548\ub0b4\ud45c\uc9c0", "AB002");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                codeValueItem = new CadEntity("\uacfc\uc218\uc6d0", "DAA003");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ubc2d", "DAA002");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ub17c", "DAA001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                // count is not updated in cases 3, 4, 5 and 160, so size() is the figure to trust
                // after these.
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 4: {
                String strTempFile = ProjectManager.getInstance().getCacheDir() + "/cad_symbol.temp";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                FileStorageUtils.copyAssetsRecursive(AppUtils.context, "cad_symbol.cfg", strTempFile);

                CadSymbolLibrary cadSymbolLibrary = new CadSymbolLibrary();
                cadSymbolLibrary.loadFromFile(strTempFile);

                // In this case some entries, this one included, are added with no symbol lookup,
                // leaving fileInfo unset here; the rest are looked up like the items in case 3.
                codes.add(new CadEntity("TBM", "AZB028"));
                CadEntity codeValueItem = new CadEntity("\uac00\ub85c\ub4f1", "AE141");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                codeValueItem = new CadEntity("\uac00\ub85c\uc218", "AE170");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uac00\uc2a4\ub9e8\ud640", "AZB010");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uac00\uc2a4\ud45c\uc9c0", "AZB021"));
                codes.add(new CadEntity("\uac8c\uc2dc\ud310", "AE310"));
                codeValueItem = new CadEntity("\uacf5\ub3d9\uad6c\ub9e8\ud640", "AZB001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uacf5\uc911\uc804\ud654BOX", "AE305");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uacfc\uc218\ud0c0\uc810", "DAA003"));
                codes.add(new CadEntity("\uad00\uc815", "AJ001"));
                codeValueItem = new CadEntity("\uad11\uace0\ud310", "AEC006");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uaddc\uc81c\ud45c\uc2dc", "AEC004");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uae30\ub150\ube44", "AB010"));
                codes.add(new CadEntity("\uae30\uc900\uc810", "DAA005"));
                codes.add(new CadEntity("\ub17c\ud0c0\uc810", "DAA001"));
                codeValueItem = new CadEntity("\ub3c4\ub85c\ubc18\uc0ac\uacbd", "AE200");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc8fc\uc720\uc18c", "AE240");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc138\ucc28\uc7a5", "AE250");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc8fc\ucc28\uc7a5\uae30\ud638", "AE2301");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc8fc\uc758\ud45c\uc2dc", "AEC005");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\ub3c5\ub9bd\uc218(\uce68\uc5fd\uc218)", "DZ0101"));
                codes.add(new CadEntity("\ub3c5\ub9bd\uc218(\ud65c\uc5fd\uc218)", "DZ0102"));
                codes.add(new CadEntity("\ub3d9\uc0c1", "AB011"));
                codes.add(new CadEntity("\ubb18\ube44", "AB0101"));
                codes.add(new CadEntity("\ubb18\uc9c0", "AB002"));
                codes.add(new CadEntity("\ubb34\uc778\ub4f1\ub300", "BC0042"));
                codes.add(new CadEntity("\ubc29\ubc94\ub4f1", "AZ0204"));
                codes.add(new CadEntity("\ubc2d\ud0c0\uc810", "DAA002"));
                codeValueItem = new CadEntity("\ubc84\uc2a4\uc815\ub958\uc7a5", "AEE001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ubcf4\uc870\uc9c0\uc9c0\uc8fc", "AZ0205");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\ubcfc\ub9c1\uc810", "AZB022"));
                codes.add(new CadEntity("\ubd84\uc218", "AE330"));
                codes.add(new CadEntity("\ube57\ubb3c\ubc1b\uc774", "AZB0133"));
                codes.add(new CadEntity("\uc0c1\uc218\uad00\ud45c\uc9c0", "AZB023"));
                codeValueItem = new CadEntity("\uc0c1\uc218\ub9e8\ud640", "AZB014");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uc11d\ub4f1", "AB0102"));
                codeValueItem = new CadEntity("\uc18c\ud654\uc804", "AZ001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uc1a1\uc720\ub9e8\ud640", "AZB017"));
                codes.add(new CadEntity("\uc2dc\uacc4\ud0d1", "AE325"));
                codeValueItem = new CadEntity("\uc2e0\ud638\ub4f1", "AE142");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc548\ub0b4\ud45c\uc9c0", "AEC002");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uc624\uc218\ub9e8\ud640", "AZB018"));
                codes.add(new CadEntity("\uc6b0\ubb3c", "AI001"));
                codes.add(new CadEntity("\uc6b0\uc218\ub9e8\ud640", "AZB013"));
                codeValueItem = new CadEntity("\uc6b0\uccb4\ud1b5", "AE300");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uc720\uc778\ub4f1\ub300", "BC0041"));
                codeValueItem = new CadEntity("\uc804\uae30\ub9e8\ud640", "AZB012");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ub825\uc8fc", "AZ0202");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud30c\ud0d1", "AZ0207");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud654\ub9e8\ud640", "AZB011");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud654\uc8fc", "AZ0203");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uacf5\ub3d9\uc8fc", "AZ0201");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uc815\uc6d0\uc218", "DD0011"));
                codes.add(new CadEntity("\uc81c\uc218\ubcc0", "AZB024"));
                codeValueItem = new CadEntity("\uc9c0\uc2dc\ud45c\uc2dc", "AEC003");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\uc9c0\uc801\ub9d0\ub69d", "AZB027"));
                codeValueItem = new CadEntity("\uc9d1\uc218\uc815", "AZB0132");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ucc28\ub2e8\uae30", "AE140");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud0dd\uc2dc\uc815\ub958\uc7a5", "AEE010");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud1b5\uc2e0\ub9e8\ud640", "AZB015");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\ud1b5\uc2e0\ud45c\uc9c0", "AZB019"));
                codeValueItem = new CadEntity("\ud56d\uacf5\uc720\ub3c4\ub4f1", "AZ0206");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codes.add(new CadEntity("\ud654\ub2e8\ud0c0\uc810", "DD0013"));

                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 5: {
                String strTempFile = ProjectManager.getInstance().getCacheDir() + "/cad_symbol.temp";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                FileStorageUtils.copyAssetsRecursive(AppUtils.context, "cad_symbol.cfg", strTempFile);

                CadSymbolLibrary cadSymbolLibrary = new CadSymbolLibrary();
                cadSymbolLibrary.loadFromFile(strTempFile);

                // In this case every item gets a symbol lookup.
                CadEntity codeValueItem = new CadEntity("\ucc28\ub2e8\uae30", "AE140");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uac00\ub85c\ub4f1", "AE141");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc2e0\ud638\ub4f1", "AE142");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uac00\ub85c\uc218", "AE170");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ub3c4\ub85c\ubc18\uc0ac\uacbd", "AE200");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc8fc\uc720\uc18c", "AE240");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc138\ucc28\uc7a5", "AE250");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc6b0\uccb4\ud1b5", "AE300");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uacf5\uc911\uc804\ud654BOX", "AE305");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc8fc\ucc28\uc7a5\uae30\ud638", "AE2301");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc548\ub0b4\ud45c\uc9c0", "AEC002");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc9c0\uc2dc\ud45c\uc9c0", "AEC003");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uaddc\uc81c\ud45c\uc2dc", "AEC004");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc8fc\uc758\ud45c\uc2dc", "AEC005");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uad11\uace0\ud310", "AEC006");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ubc84\uc2a4\uc815\ub958\uc7a5", "AEE001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                // 使用 AEE001 的符号
                codeValueItem = new CadEntity("\ud0dd\uc2dc\uc815\ub958\uc7a5", "AEE010");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol("AEE001");
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc18c\ud654\uc804", "AZ001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uacf5\ub3d9\uc8fc", "AZ0201");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ub825\uc8fc", "AZ0202");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud654\uc8fc", "AZ0203");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ubcf4\uc870\uc9c0\uc9c0\uc8fc", "AZ0205");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud56d\uacf5\ub4f1\ub300\ub4f1", "AZ0206");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud30c\ud0d1", "AZ0207");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uacf5\ub3d9\uad6c\ub9e8\ud640", "AZB001");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uac00\uc2a4\ub9e8\ud640", "AZB010");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\ud654\ub9e8\ud640", "AZB011");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc804\uae30\ub9e8\ud640", "AZB012");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud558\uc218\ub9e8\ud640", "AZB013");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\uc0c1\uc218\ub9e8\ud640", "AZB014");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("\ud1b5\uc2e0\ub9e8\ud640", "AZB015");
                codeValueItem.fileInfo = CadSymbolLibrary.getInstance().findSymbol(codeValueItem.defaultLabel);
                codes.add(codeValueItem);

                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 6: {
                String strTempFile = ProjectManager.getInstance().getCacheDir() + "/cad_symbol.temp";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                FileStorageUtils.copyAssetsRecursive(
                    AppUtils.context, "code_symbol_1.cdb", strTempFile);
                // loadBinary clears codes, reads the header name and sets count. The name is
                // overwritten afterwards, because an empty header name would make loadBinary fall
                // back to the temporary file's name, here "cad_symbol".
                loadBinary(strTempFile);
                name = AppUtils.getStringRes(R.string.string_default);
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 7: {
                String strTempFile = ProjectManager.getInstance().getCacheDir() + "/cad_symbol.temp";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                FileStorageUtils.copyAssetsRecursive(
                    AppUtils.context, "code_symbol_2.cdb", strTempFile);
                loadBinary(strTempFile);
                name = "code-sample";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 8: {
                String strTempFile = ProjectManager.getInstance().getCacheDir() + "/cad_symbol.temp";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                FileStorageUtils.copyAssetsRecursive(
                    AppUtils.context, "code_symbol_3.cdb", strTempFile);
                loadBinary(strTempFile);
                name = "code-sample2";
                FileStorageUtils.deleteRecursively(new File(strTempFile));
                break;
            }
            case 160: {
                // Unlike the other fixed lists, these items carry a layerName, which buildList
                // shows as the row remark, and get no symbol lookup.
                CadEntity codeValueItem = new CadEntity("Bottom of Curb", "BC");
                codeValueItem.layerName = "CURB BOTTOM";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Building", "BLDG");
                codeValueItem.layerName = "BUILDING";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Catch Basin", "CB");
                codeValueItem.layerName = "UTILITY CB";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Curb Inlet", "CI");
                codeValueItem.layerName = "UTILITY CI";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Center Line", "CL");
                codeValueItem.layerName = "ROAD CENTER";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Tree Drip", "DRIP");
                codeValueItem.layerName = "Line DRIP";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Edge of Gravel", "EG");
                codeValueItem.layerName = "GRAVEL";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Edge of Pavement", "EP");
                codeValueItem.layerName = "PAVEMENT";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Ground", "GR");
                codeValueItem.layerName = "GROUND";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("House", "HOUSE");
                codeValueItem.layerName = "BUILDING";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("HUB", "HUB");
                codeValueItem.layerName = "HUB";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Hyrdrant", "HYD");
                codeValueItem.layerName = "UTILITY HYD";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Iron Post", "IP");
                codeValueItem.layerName = "POST";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Man Hole", "MH");
                codeValueItem.layerName = "UTILITY MH";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Property Line", "PL");
                codeValueItem.layerName = "PROPERTY";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("P roperty Line", "PLINE");
                codeValueItem.layerName = "PLINE";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Pole", "POLE");
                codeValueItem.layerName = "POLE";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Shed", "SHED");
                codeValueItem.layerName = "BUILDING";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Sidewalk", "SW");
                codeValueItem.layerName = "SIDEWALK";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Top of Curb", "TC");
                codeValueItem.layerName = "CURB TOP";
                codes.add(codeValueItem);
                codeValueItem = new CadEntity("Tree", "TREE");
                codeValueItem.layerName = "TREE";
                codes.add(codeValueItem);
                break;
            }
            default: {
                // 加载编码库文件
                loadBinary(getPath());
                break;
            }
        }

        // Runs for every type, including the fixed lists. The counts file is found through
        // computeMd5, so type and path must already be set; a hash cached under earlier settings
        // would pick the earlier file.
        loadCounts();
    }

    /**
     * Reads saveBinary's format: a 128-byte header with a big-endian name length at offset 64,
     * capped at 60, and the UTF-8 name at offset 68, then records of a 4-byte big-endian length
     * plus that many bytes for CadEntity.parseBytes. The header's leading tag is not checked. Data
     * is streamed in 4096-byte reads into a ByteBufferReader. Codes are cleared first and go
     * through addCode. count is set on every exit, and the result says whether any codes loaded.
     */
    public boolean loadBinary(String strFilePathName) {
        codes.clear();

        // SafeFileWriter is used here only for reading; commit is called on every path that got
        // past openForRead.
        SafeFileWriter writer = new SafeFileWriter(strFilePathName);
        if (!writer.exists() || !writer.openForRead()) {
            count = codes.size();
            return false;
        }

        byte[] buffer = new byte[4096];

        ByteBufferReader bufferReader = new ByteBufferReader();

        int iBufferLength = writer.read(buffer);
        if (iBufferLength > 0) {
            bufferReader.append(buffer, iBufferLength);
        }

        // At least 132 bytes, the header plus one record length, must arrive in the first read,
        // otherwise nothing is loaded.
        if (bufferReader.available() < 132) {
            writer.commit();
            count = codes.size();
            return false;
        }

        byte[] bHeaderBuffer = new byte[128];
        bufferReader.readBytes(bHeaderBuffer, 128);

        // Capping at 60 keeps offset 68 plus the length inside the 128-byte header. A zero or
        // negative stored length gives an empty name.
        int iNameLength = Math.min(60, ByteUtils.readIntBE(bHeaderBuffer, 64));
        try {
            if (iNameLength > 0) {
                name = new String(Arrays.copyOfRange(bHeaderBuffer, 68, iNameLength + 68), "UTF-8");
            } else {
                name = "";
            }
        } catch (Exception e) {
        }

        // The fallback name is the file name up to its first dot, when that dot is not the first
        // character: "roads.v2.cdb" gives "roads", while ".hidden" stays ".hidden".
        if (name.isEmpty()) {
            name = new File(strFilePathName).getName();
            if (name.indexOf('.') > 0) {
                name = name.substring(0, name.indexOf('.'));
            }
        }

        byte[] bTrackBuffer = new byte[4];
        while (bufferReader.available() >= 4) {
            bufferReader.readBytes(bTrackBuffer, 4);
            int iSize = ByteUtils.readIntBE(bTrackBuffer, 0);
            // A negative length ends the scan, keeping the records already read.
            if (iSize < 0) {
                break;
            }

            // A record may exceed one 4096-byte read, so reads repeat until iSize bytes are
            // buffered.
            while (bufferReader.available() < iSize) {
                iBufferLength = writer.read(buffer);
                if (iBufferLength > 0) {
                    bufferReader.append(buffer, iBufferLength);
                } else {
                    // A record cut off at end of file ends the load early.
                    writer.commit();
                    count = codes.size();
                    return size() > 0;
                }
            }

            byte[] bBuffer = new byte[iSize];
            // A short read here also ends the scan with the records parsed so far.
            if (bufferReader.readBytes(bBuffer, iSize) < iSize) {
                break;
            }

            CadEntity codeValueItem = new CadEntity();
            codeValueItem.parseBytes(bBuffer);
            addCode(codeValueItem);

            // Keeps the buffer stocked for the next length prefix. Once the file is exhausted, the
            // loop ends as soon as fewer than four bytes remain, so one to three trailing bytes
            // are ignored.
            if (bufferReader.available() < 1024) {
                iBufferLength = writer.read(buffer);
                if (iBufferLength > 0) {
                    bufferReader.append(buffer, iBufferLength);
                }
            }
        }

        writer.commit();
        count = codes.size();
        return count > 0;
    }

    /**
     * Loads usage counts from <cache dir>/.<md5>.obj, a flat run of 4-byte big-endian ints, one
     * per code index in order. A missing file counts as success with no counts. A file giving
     * fewer than four bytes in its first read returns false, also with no counts. Trailing one to
     * three bytes are ignored, and the number of ints read may differ from size().
     */
    public boolean loadCounts() {
        usageCounts.clear();

        // The name depends on computeMd5, so each library identity gets its own file, and the
        // leading dot hides it on Unix-like systems.
        String strFilePathName =
            TextFormat.format2("%s/.%s.obj", ProjectManager.getInstance().getCacheDir(), computeMd5());

        SafeFileWriter writer = new SafeFileWriter(strFilePathName);
        if (!writer.exists() || !writer.openForRead()) return true;

        byte[] buffer = new byte[4096];

        ByteBufferReader bufferReader = new ByteBufferReader();

        int iBufferLength = writer.read(buffer);
        if (iBufferLength > 0) {
            bufferReader.append(buffer, iBufferLength);
        }

        if (bufferReader.available() < 4) {
            writer.commit();
            return false;
        }

        byte[] bTrackBuffer = new byte[8];
        while (bufferReader.available() >= 4) {
            bufferReader.readBytes(bTrackBuffer, 4);
            int iSize = ByteUtils.readIntBE(bTrackBuffer, 0);

            // Values are stored without range checks. A non-positive stored value comes back as is
            // and simply never ranks in getTopIndexes.
            usageCounts.add(iSize);

            if (bufferReader.available() < 1024) {
                iBufferLength = writer.read(buffer);
                if (iBufferLength > 0) {
                    bufferReader.append(buffer, iBufferLength);
                }
            }
        }

        writer.commit();
        return true;
    }

    /**
     * Removes the code and, when present, its count at the same position, so counts for later
     * codes shift down with them and stay aligned. The shortened counts are written at once. The
     * index must be valid for codes.
     */
    public void removeAt(int index) {
        if (usageCounts.size() > index) {
            usageCounts.remove(index);
            saveCounts();
        }
        codes.remove(index);
    }

    /**
     * Forces computeMd5 to recompute on its next call. Until then the cached hash, and with it the
     * counts file name, stays fixed even if type, path or the file content change.
     */
    public void clearHash() {
        md5Hash = "";
    }

    /**
     * Writes the library back to its expanded path. It returns false and writes nothing when there
     * are no codes.
     */
    public boolean save() {
        return saveBinary(getPath());
    }

    /**
     * Writes the format loadBinary reads: a 128-byte header with the tag "CodeLibrary" at offset
     * 0, the padded MD5 hex of that tag from offset 16, the name length at 64 and up to 60 name
     * bytes at 68. Then, per code, a 4-byte big-endian length and its toBytes() payload. Output
     * goes to a ".temp" sibling that saveAs turns into the target. An empty library leaves any
     * existing file alone and returns false, as does a failed open.
     */
    public boolean saveBinary(String strFilePathName) {
        if (codes.size() > 0) {
            SafeFileWriter writer = new SafeFileWriter(strFilePathName + ".temp");
            if (writer.openForWrite()) {
                byte[] bTrackBuffer = new byte[128];
                byte[] bFormatBuffer = "CodeLibrary".getBytes();
                System.arraycopy(bFormatBuffer, 0, bTrackBuffer, 0, bFormatBuffer.length);
                bFormatBuffer = TextFormat.md5HexPadded("CodeLibrary").getBytes();
                System.arraycopy(bFormatBuffer, 0, bTrackBuffer, 16, bFormatBuffer.length);

                byte[] bNameBuffer = null;
                try {
                    bNameBuffer = name.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                // If encoding fails, bNameBuffer stays null and a zero length is stored with no
                // name bytes. Otherwise the stored length is the truncated one, matching the bytes
                // copied below, so a 75-byte name is stored as length 60 with its first 60 bytes.
                ByteUtils.writeIntBE(bNameBuffer == null ? 0 : Math.min(60, bNameBuffer.length),
                                     bTrackBuffer,
                                     64);
                if (bNameBuffer != null && bNameBuffer.length > 0) {
                    System.arraycopy(bNameBuffer,
                                     0,
                                     bTrackBuffer,
                                     68,
                                     Math.min(60, bNameBuffer.length));
                }

                // The header is written before bTrackBuffer is reused as scratch for the length
                // prefixes, which overwrite its first four bytes.
                writer.writeBytes(bTrackBuffer, 128);
                for (int i = 0; i < size(); ++i) {
                    // Each record is sized from its own toBytes() result, so records can differ in
                    // length and the reader relies on the prefix alone.
                    byte[] bBuffer = getCode(i).toBytes();

                    ByteUtils.writeIntBE(bBuffer.length, bTrackBuffer, 0);
                    writer.writeBytes(bTrackBuffer, 4);

                    writer.writeBytes(bBuffer, bBuffer.length);
                }

                writer.saveAs(strFilePathName);
            } else {
                return false;
            }
        }

        return codes.size() > 0;
    }

    /**
     * Rewrites the counts file named by computeMd5. The old file is deleted first; then, if any
     * counts exist, each is written as a 4-byte big-endian int in index order to a ".temp" file
     * handed to saveAs. With no counts the file is simply gone, which loadCounts reads back as an
     * empty list. It returns true on every path, including a failed open.
     */
    public boolean saveCounts() {
        String strFilePathName =
            TextFormat.format2("%s/.%s.obj", ProjectManager.getInstance().getCacheDir(), computeMd5());
        File file = new File(strFilePathName);
        if (file.exists()) file.delete();

        if (usageCounts.size() > 0) {
            SafeFileWriter writer = new SafeFileWriter(strFilePathName + ".temp");
            if (writer.openForWrite()) {
                // Eight bytes are allocated, but only the first four carry each count.
                byte[] bTrackBuffer = new byte[8];
                for (int i = 0; i < usageCounts.size(); ++i) {
                    ByteUtils.writeIntBE(usageCounts.get(i), bTrackBuffer, 0);
                    writer.writeBytes(bTrackBuffer, 4);
                }

                writer.saveAs(strFilePathName);
            }
        }

        return true;
    }

    public int size() {
        return codes.size();
    }

    /**
     * Records one more use of the code at iCodeIndex and saves all counts straight away, so every
     * pick rewrites the whole counts file. The list is first padded with zeros up to the index:
     * counts [3] with index 2 become [3, 0, 1]. Nothing is counted in the two next-code default
     * modes, and a negative index throws.
     */
    public void incrementCount(int iCodeIndex) {
        DefaultValueType defaultType = WorkModeManager.getInstance().getCurrentDefaultType();
        if (defaultType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION
            || defaultType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG) {
            return;
        }

        while (usageCounts.size() <= iCodeIndex) usageCounts.add(0);

        usageCounts.set(iCodeIndex, usageCounts.get(iCodeIndex) + 1);
        saveCounts();
    }

    /**
     * Orders IndexedCount values by count, largest first, returning 0 for ties so the stable sort
     * in getTopIndexes keeps equal counts in index order. It is a raw Comparator that casts its
     * arguments, so it only works on lists of IndexedCount.
     */
    class CountComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            int iCount_a = ((IndexedCount)a).count;
            int iCount_b = ((IndexedCount)b).count;

            if (iCount_a < iCount_b)
                return 1;
            else if (iCount_a > iCount_b)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Pairs a position in codes with its usage count for sorting. getTopIndexes overwrites both -1
     * defaults before the value is used.
     */
    class IndexedCount {
        public IndexedCount() {
            index = -1;
            count = -1;
        }

        public int index;
        public Integer count;
    }
}
