/*
 * Keeps an in-memory list of FeatureLibrary entries mirrored in a SQLite table in the project
 * config directory, reached through a lazily created shared instance. open either creates the
 * table or reloads every row into the list. add inserts a row and appends it, remove deletes the
 * row and then the list entry, and update rewrites a row matched by libraryId without touching the
 * list. List positions are the indexes that callers pass to get, remove and setCurrent.
 */
package com.melvilor.software;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class CustomFunctionStore {
    private static CustomFunctionStore instance = null;

    private SQLiteDatabase database = null;

    /**
     * Index of the selected entry; -1 means none, so getCurrent returns null until setCurrent is
     * given a valid position.
     */
    private int currentIndex = -1;

    /**
     * Rows in the order the query returned them, followed by entries appended by add.
     */
    private ArrayList<FeatureLibrary> functions = new ArrayList<>();

    public static CustomFunctionStore getInstance() {
        if (instance == null) {
            instance = new CustomFunctionStore();
        }
        // Reopening after close reloads all rows into the list, replacing what was loaded before.
        instance.open();

        return instance;
    }

    private boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Looks the name up in sqlite_master after trimming it; a null name, a closed database or any
     * query exception yields false.
     */
    private boolean tableExists(String tableName) {
        boolean bHave = false;

        if (null == tableName || !isOpen()) {
            return false;
        }

        Cursor cursor = null;
        try {
            // 判断是否存在
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";

            cursor = database.rawQuery(sql, new String[] {tableName.trim()});
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    bHave = true;
                }
            }
        } catch (Exception e) {
            // 如果有异常，close当前cursor，并不影响流程，因此捕获异常，不作处理。
        } finally {
            // 如果cursor没有关闭，则进行关闭
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bHave;
    }

    /**
     * Returns false only when the database file cannot be opened; a failed row query still returns
     * true, with the list left empty.
     */
    public boolean open() {
        if (isOpen()) {
            return true;
        }

        String app_db_file_name = ProjectManager.getInstance().getConfigDir() + "/ConfigCustomFunction.cfg";

        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(app_db_file_name, null);
        } catch (Exception e) {
            database = null;
            return false;
        }

        if (!this.tableExists("CustomFunctionTable")) {
            database.execSQL("CREATE TABLE [CustomFunctionTable] ([ID] INTEGER PRIMARY KEY AUTOINCREMENT, [EnableVisible] int, [KeyId] CHAR, [FunctionDetails] BLOB);");
        } else {
            functions.clear();
            try {
                cursor = database.rawQuery("select * from CustomFunctionTable;", null);
            } catch (Exception e) {}

            if (cursor != null) {
                boolean moreRecords = cursor.moveToFirst();
                while (moreRecords) {
                    FeatureLibrary info = new FeatureLibrary();
                    // Columns follow the CREATE order: 0 is ID, 1 EnableVisible, 3
                    // FunctionDetails; KeyId at 2 is not read back, and visible is true only for a
                    // stored 1.
                    info.libraryId = cursor.getInt(0);
                    info.visible = (cursor.getInt(1) == 1);

                    info.loadFromBytes(cursor.getBlob(3));
                    functions.add(info);

                    moreRecords = cursor.moveToNext();
                }
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Only the database handle is dropped; the list and currentIndex stay until the next open
     * reloads the rows.
     */
    public void close() {
        if (isOpen()) {
            database.close();
        }
        database = null;
    }

    public int size() {
        return functions.size();
    }

    /**
     * Any index outside the list, including the initial -1, gives null instead of throwing.
     */
    public FeatureLibrary get(int i) {
        if ((i >= 0) && (i < functions.size())) {
            return functions.get(i);
        }

        return null;
    }

    public FeatureLibrary getCurrent() {
        return get(currentIndex);
    }

    public void setCurrent(int i) {
        currentIndex = i;
    }

    /**
     * Each pair of hex digits becomes one byte, so "0A1F" gives 0x0A, 0x1F, and "FF" parses to 255
     * and is cast to -1. With an odd length the last digit is ignored because length/2 rounds
     * down. A non-hex pair, bytes that loadFromBytes rejects, or a name already in the list all
     * return false.
     */
    public boolean addFromHex(String strHex) {
        byte[] txtBytes = new byte[strHex.length() / 2];
        for (int i = 0; i < txtBytes.length; i++) {
            try {
                txtBytes[i] = (byte) Integer.parseInt(strHex.substring(2 * i, 2 * i + 2), 16);
            } catch (Exception e) {
                return false;
            }
        }

        FeatureLibrary featureLibraty = new FeatureLibrary();
        if (!featureLibraty.loadFromBytes(txtBytes)) {
            return false;
        }

        return add(featureLibraty);
    }

    /**
     * Out-of-range indexes or a null database do nothing. Removing index 1 while currentIndex is 3
     * moves it to 2; removing the selected entry leaves currentIndex on whichever entry slides
     * into its place, or past the end.
     */
    public void remove(int index) {
        FeatureLibrary info = get(index);

        if ((null != info) && (null != database)) {
            String strCmd = StringUtils.format2("DELETE FROM [CustomFunctionTable] WHERE ID= %d", info.libraryId);
            database.execSQL(strCmd);

            // The list is changed only after the delete, so memory positions still line up with
            // get indexes; currentIndex is shifted when an earlier entry is removed.
            functions.remove(index);
            if (index < currentIndex) {
                currentIndex--;
            }
        }
    }

    /**
     * Names must be unique in the list, and a match returns false before anything is written.
     * libraryId takes the row ID returned by insert, which Android reports as -1 when the insert
     * fails.
     */
    public boolean add(FeatureLibrary info) {
        if (null == info) {
            return false;
        }

        if (null == database) {
            return false;
        }

        for (int i = 0; i < functions.size(); i++) {
            if (info.name.equals(functions.get(i).name)) {
                return false;
            }
        }

        ContentValues values = new ContentValues();
        values.put("EnableVisible", info.visible ? 1 : 0);
        values.put("KeyId", info.computeMd5());
        values.put("FunctionDetails", info.toBytes());

        info.libraryId = database.insert("[CustomFunctionTable]", null, values);

        // 把这个记录添加到内存中
        functions.add(info);

        return true;
    }

    /**
     * Rewrites the row whose ID equals info.libraryId, passed as text for the where argument; the
     * in-memory list is left unchanged.
     */
    public void update(FeatureLibrary info) {
        if ((null == info) || (null == database)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("EnableVisible", info.visible ? 1 : 0);
        values.put("KeyId", info.computeMd5());
        values.put("FunctionDetails", info.toBytes());

        database.update("[CustomFunctionTable]", values, "ID = ?", new String[] {StringUtils.formatLong(info.libraryId)});
    }
}
