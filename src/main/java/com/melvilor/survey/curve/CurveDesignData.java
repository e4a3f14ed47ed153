/*
 * Holds one curve design element for curve stake-out: a name, a numeric parameter, the curve type,
 * three named 3D points, the stake range, the element length, a closed flag, and an extra flag and
 * value. parse fills these fields from one comma-separated text record of 21 fields. toString
 * writes the same 21-field layout back out. Commas inside point or element names are escaped as
 * "//;//" on output and restored on input, so that a name never splits a field.
 */
package com.melvilor.survey.curve;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

import app.cad.element.PointEntity;

public class CurveDesignData {
    //名称
    public String name = "";

    /**
     * Read from and written to field 1 of the text record, with four decimals on output.
     */
    public double parameter = 0.0;

    //线型
    public CurveType curveType = CurveType.CURVE_TYPE_CIRCLE_RADIUS;

    //三个点
    public PointEntity firstSegment = new PointEntity();//点1
    public PointEntity secondSegment = new PointEntity();//点2
    public PointEntity thirdSegment = new PointEntity();//点3

    // 起始里程
    public double startStake = 0.0;
    // 结束里程
    public double endStake = 0.0;
    // 元素长度
    public double totalLength = 0.0;
    // 是否闭合
    public boolean closed = false;

    /**
     * 标志
     */
    public int extraFlag = 0;

    //元素辅助值
    public double extraValue = 0.0;

    /**
     * Reads fields 0 to 20 in the same order toString writes them. A null or empty line returns at
     * once and leaves every field as it was. The three points are updated in place rather than
     * replaced, so any holder of those PointEntity references sees the new values.
     */
    public void parse(String textLine) {
        if (textLine == null || textLine.isEmpty()) {
            return;
        }

        DelimitedRecord record = new DelimitedRecord();
        record.split(textLine, ",");

        //名称
        name = record.getString(0).replace("//;//", ",");
        this.parameter = record.getDouble(1);
        // An unknown type code falls back to CURVE_TYPE_LINE inside CurveType.fromValue.
        this.curveType = CurveType.fromValue(record.getInt(2));
        //三个点
        //点1
        firstSegment.pointName = record.getString(3).replace("//;//", ",");
        firstSegment.x = record.getDouble(4);
        firstSegment.y = record.getDouble(5);
        firstSegment.z = record.getDouble(6);
        //点2
        secondSegment.pointName = record.getString(7).replace("//;//", ",");
        secondSegment.x = record.getDouble(8);
        secondSegment.y = record.getDouble(9);
        secondSegment.z = record.getDouble(10);
        //点3
        thirdSegment.pointName = record.getString(11).replace("//;//", ",");
        thirdSegment.x = record.getDouble(12);
        thirdSegment.y = record.getDouble(13);
        thirdSegment.z = record.getDouble(14);

        //放样起始里程
        startStake = record.getDouble(15);
        //放样结束里程
        endStake = record.getDouble(16);
        //元素长度
        totalLength = record.getDouble(17);

        // Field 18 holds the closed flag, which toString writes as 1 or 0.
        closed = record.getBoolean(18);

        extraFlag = record.getInt(19);

        extraValue = record.getDouble(20);
    }

    @Override
    public String toString() {
        // The field order here must match the indices in parse. The pattern asks for four decimals
        // on coordinates and stakes, so a round trip keeps only that precision. Length and the
        // extra value go through formatDecimals with 10 instead.
        return TextFormat.format2("%s,%.4f,%d,%s,%.4f,%.4f,%.4f,%s,%.4f,%.4f,%.4f,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%s,%d,%d,%s"
                , name.replace(",", "//;//")
                , this.parameter
                , this.curveType.getValue()
                , this.firstSegment.pointName.replace(",", "//;//"), this.firstSegment.x, this.firstSegment.y, this.firstSegment.z
                , this.secondSegment.pointName.replace(",", "//;//"), this.secondSegment.x, this.secondSegment.y, this.secondSegment.z
                , this.thirdSegment.pointName.replace(",", "//;//"), this.thirdSegment.x, this.thirdSegment.y, this.thirdSegment.z
                , this.startStake, this.endStake, TextFormat.formatDecimals(this.totalLength, 10, true)
                , closed ? 1 : 0
                , this.extraFlag
                , TextFormat.formatDecimals(this.extraValue, 10, true)
        );
    }
}
