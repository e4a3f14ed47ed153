package com.qx.wz.litepal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qianxun SDK's QLitePalDB (its LitePal database settings): the name and version
 * of one database and the classes whose tables it holds.
 */
public class QLitePalDB {
    private final String dbName;
    private final int version;
    private final List<String> classNames = new ArrayList<>();

    public QLitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    /** Adds the class whose table this database holds (once each). */
    public void addClassName(String className) {
        if (className != null && !classNames.contains(className)) {
            classNames.add(className);
        }
    }

    String getDbName() {
        return dbName;
    }

    int getVersion() {
        return version;
    }

    List<String> getClassNames() {
        return classNames;
    }
}
