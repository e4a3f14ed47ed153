package com.melvilor.survey.stakeout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stakeout data saved with a point record: what was staked (type, target, line or road) and the
 * deviations at the moment the point was stored. PointRecord keeps it as bytes (toBytes/fromBytes).
 */
public class StakeoutItem {

    public StakeoutType type = StakeoutType.TYPE_NULL;

    public long   recordId        = -1;
    public long   fileId          = -1;
    public String label           = "";
    public String roadName        = "";
    public String towerName       = "";
    public String startPointName  = "";
    public String endPointName    = "";
    public String leftName        = "";
    public String rightName       = "";
    public String stakeMileageKey = "";

    // 放样目标
    public double startX;
    public double startY;
    public double startZ;
    public double targetNorth;
    public double targetEast;
    public double targetHeight;
    public double centerNorth;
    public double centerEast;
    public double centerHeight;

    // 放样结果
    public double northing;
    public double easting;
    public double elevation;
    public double height;
    public double heightDiff;
    public double cutFill;
    public double designElevation;
    public double designHeight;
    public double distance;
    public double alongDistance;
    public double offsetDistance;
    public double offset;
    public double azimuth;
    public double mileage;
    public double station;
    public double startStation;
    public double endStation;

    // 道路/铁路
    public double stakeMileage;
    public double stakeOffset;
    public double stakeHeight;
    public double leftWidth;
    public double rightWidth;
    public double assistMileage;
    public double assistHeight;
    public double transectMileage;
    public double transectOffset;
    public double transectVOffset;

    // 电力线
    public double towerHeight;
    public double bisectorAngle;
    public double extraAngle;
    public double sideOffset;

    private double[] values() {
        return new double[] {startX, startY, startZ, targetNorth, targetEast, targetHeight, centerNorth, centerEast, centerHeight,
                northing, easting, elevation, height, heightDiff, cutFill, designElevation, designHeight, distance, alongDistance,
                offsetDistance, offset, azimuth, mileage, station, startStation, endStation, stakeMileage, stakeOffset, stakeHeight,
                leftWidth, rightWidth, assistMileage, assistHeight, transectMileage, transectOffset, transectVOffset, towerHeight,
                bisectorAngle, extraAngle, sideOffset};
    }

    private void setValues(double[] v) {
        int i = 0;
        startX = v[i++]; startY = v[i++]; startZ = v[i++]; targetNorth = v[i++]; targetEast = v[i++]; targetHeight = v[i++];
        centerNorth = v[i++]; centerEast = v[i++]; centerHeight = v[i++];
        northing = v[i++]; easting = v[i++]; elevation = v[i++]; height = v[i++]; heightDiff = v[i++]; cutFill = v[i++];
        designElevation = v[i++]; designHeight = v[i++]; distance = v[i++]; alongDistance = v[i++]; offsetDistance = v[i++];
        offset = v[i++]; azimuth = v[i++]; mileage = v[i++]; station = v[i++]; startStation = v[i++]; endStation = v[i++];
        stakeMileage = v[i++]; stakeOffset = v[i++]; stakeHeight = v[i++]; leftWidth = v[i++]; rightWidth = v[i++];
        assistMileage = v[i++]; assistHeight = v[i++]; transectMileage = v[i++]; transectOffset = v[i++]; transectVOffset = v[i++];
        towerHeight = v[i++]; bisectorAngle = v[i++]; extraAngle = v[i++]; sideOffset = v[i++];
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(type == null ? StakeoutType.TYPE_NULL.getValue() : type.getValue());
            out.writeLong(recordId);
            out.writeLong(fileId);
            for (String s : new String[] {label, roadName, towerName, startPointName, endPointName, leftName, rightName, stakeMileageKey}) {
                out.writeUTF(text(s));
            }
            double[] v = values();
            out.writeInt(v.length);
            for (double d : v) {
                out.writeDouble(d);
            }
            out.flush();
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    public void fromBytes(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            type = StakeoutType.fromValue(in.readInt());
            recordId = in.readLong();
            fileId = in.readLong();
            label = in.readUTF();
            roadName = in.readUTF();
            towerName = in.readUTF();
            startPointName = in.readUTF();
            endPointName = in.readUTF();
            leftName = in.readUTF();
            rightName = in.readUTF();
            stakeMileageKey = in.readUTF();
            double[] v = values();
            int n = Math.min(in.readInt(), v.length);
            for (int i = 0; i < n; i++) {
                v[i] = in.readDouble();
            }
            setValues(v);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
