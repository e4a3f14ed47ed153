/*
 * Lists location techniques, each paired with a numeric id and a display name, and maps an id back
 * to its constant.
 */
package com.qx.wz.common.bean;

public enum WzLocationTech {

    FINGERPRINT(2, "FINGERPRINT"),
    INERTIAL(3, "INERTIAL"),
    SERVER(4, "SERVER"),
    RANDOM(7, "RANDOM"),
    GNSS(1, "GNSS"),
    CHIP_DIFF(5, "CHIP_DIFF"),
    SDK_DIFF(6, "SDK_DIFF"),
    RTK(8, "RTK"),
    WALKINERTIAL(9, "WALKINERTIAL");

    private int id;
    private String name;

    WzLocationTech(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * Scans all constants because declaration order does not follow the ids. For example, 5
     * returns CHIP_DIFF, while 0 or 10 matches nothing and throws IllegalArgumentException.
     */
    public static WzLocationTech valueOf(int id) {
        WzLocationTech[] values = values();
        for (WzLocationTech tech : values) {
            if (tech.getId() == id) {
                return tech;
            }
        }
        throw new IllegalArgumentException();
    }

}
