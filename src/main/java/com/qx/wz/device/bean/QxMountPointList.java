/*
 * Holds a list of mount points, each one a name with an integer vrs value kept in the nested
 * QxMountPoint type.
 */
package com.qx.wz.device.bean;

import java.util.ArrayList;
import java.util.List;

public class QxMountPointList extends Status {
    /**
     * The only constructor replaces this empty list with its argument, so after construction the
     * field holds exactly the list passed in, null included.
     */
    private List<QxMountPoint> mountPoints = new ArrayList<>();

    /**
     * Stores the caller's list itself rather than a copy, so later adds or removes on that list
     * show through getMountPoints.
     */
    public QxMountPointList(List<QxMountPoint> mounts) {
        this.mountPoints = mounts;
    }

    public List<QxMountPoint> getMountPoints() {
        return mountPoints;
    }

    public void setMountPoints(List<QxMountPoint> mountPoints) {
        this.mountPoints = mountPoints;
    }

    @Override
    public String toString() {
        return "QxMountPointList{" +
                "mountPoints=" + mountPoints +
                '}';
    }

    /**
     * A static nested type, so instances can be created without an enclosing QxMountPointList.
     */
    public static class QxMountPoint {
        private String mountPoint;
        private int vrs;

        public QxMountPoint(String mountPoint, int vrs) {
            this.mountPoint = mountPoint;
            this.vrs = vrs;
        }

        public String getMountPoint() {
            return mountPoint;
        }

        public int getVrs() {
            return vrs;
        }

        public void setMountPoint(String mountPoint) {
            this.mountPoint = mountPoint;
        }

        public void setVrs(int vrs) {
            this.vrs = vrs;
        }

        @Override
        public String toString() {
            return "QxMountPoint{" +
                    "mountPoint='" + mountPoint + '\'' +
                    ", vrs=" + vrs +
                    '}';
        }
    }
}
