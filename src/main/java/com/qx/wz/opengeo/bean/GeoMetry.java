/*
 * Groups plain data holders for plane geometry calculations: points, lines, angles, along-track
 * offsets, and a Result that carries whichever outputs a calculation fills in. Result links them
 * together. Its pointToLine, coordinateReverse, angle, offset and point fields hold computed
 * values, while dist and s use the Units.Distance and Units.Area types. None of these types
 * computes anything. Each field keeps its default of null or 0.0 until a setter or constructor
 * fills it, and each toString prints its nested values through their own toString.
 */
package com.qx.wz.opengeo.bean;

import java.util.Arrays;

/**
 * Has no fields of its own and only encloses the nested types.
 */
public class GeoMetry {

    /**
     * 结果
     */
    public static class Result extends com.qx.wz.opengeo.bean.Result {
        /**
         * The enclosing superclass is named in full because this nested Result would otherwise
         * shadow it. Each output field stays null unless a calculation sets it, so toString prints
         * null for outputs that were not produced.
         */
        private PointToLine pointToLine;
        private Point point;
        private CoordinateReverse coordinateReverse;
        private Angle angle;


        private Offset offset;

        /**
         * 计算得到的距离 参数
         */
        private Units.Distance dist;

        /**
         * 计算得到的面积 参数
         */
        private Units.Area s;

        public Angle getAngle() {
            return angle;
        }

        public CoordinateReverse getCoordinateReverse() {
            return coordinateReverse;
        }

        public Units.Distance getDist() {
            return dist;
        }

        public Offset getOffset() {
            return offset;
        }

        public Point getPoint() {
            return point;
        }

        public PointToLine getPointToLine() {
            return pointToLine;
        }

        public Units.Area getS() {
            return s;
        }

        public void setAngle(Angle angle) {
            this.angle = angle;
        }

        public void setCoordinateReverse(CoordinateReverse coordinateReverse) {
            this.coordinateReverse = coordinateReverse;
        }

        public void setDist(Units.Distance dist) {
            this.dist = dist;
        }

        public void setOffset(Offset offset) {
            this.offset = offset;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        public void setPointToLine(PointToLine pointToLine) {
            this.pointToLine = pointToLine;
        }

        public void setS(Units.Area s) {
            this.s = s;
        }

        @Override
        public String toString() {
            // status, methodCode and message come from the superclass getters. The first three are
            // joined by two spaces and no comma, and the rest by commas.
            return "Result{" +
                    "  status=" + getStatus() +
                    "  methodCode=" + getMethodCode() +
                    "  message=" + getMessage() +
                    "  s=" + s +
                    ", dist=" + dist +
                    ", point=" + point +
                    ", pointToLine=" + pointToLine +
                    ", coordinateReverse=" + coordinateReverse +
                    ", angle=" + angle +
                    ", offset=" + offset +
                    '}';
        }

        /***
         * 坐标反算
         * d2D	二维平面距离
         * d3D	三维空间距离
         * azimuth	方位角
         * dH	高差
         * slopeRatio	斜率
         */
        public static class CoordinateReverse {
            /**
             * Both distances, dH and slopeRatio are plain doubles defaulting to 0.0. Only the
             * azimuth is an Angle, which carries a source form plus clockwise and anticlockwise
             * forms.
             */
            private double d2D;
            private double d3D;
            private Angle azimuth;
            private double dH;
            private double slopeRatio;

            public Angle getAzimuth() {
                return azimuth;
            }

            public double getD2D() {
                return d2D;
            }

            public double getD3D() {
                return d3D;
            }

            public double getSlopeRatio() {
                return slopeRatio;
            }

            public double getdH() {
                return dH;
            }

            public void setAzimuth(Angle azimuth) {
                this.azimuth = azimuth;
            }

            public void setD2D(double d2D) {
                this.d2D = d2D;
            }

            public void setD3D(double d3D) {
                this.d3D = d3D;
            }

            public void setSlopeRatio(double slopeRatio) {
                this.slopeRatio = slopeRatio;
            }

            public void setdH(double dH) {
                this.dH = dH;
            }

            @Override
            public String toString() {
                return "CoordinateReverse{" +
                        "d2D=" + d2D +
                        ", d3D=" + d3D +
                        ", azimuth=" + azimuth +
                        ", dH=" + dH +
                        ", slopeRatio=" + slopeRatio +
                        '}';
            }
        }

        /**
         * 点到线计算
         * dStartBy	 点到起点的距离
         * dEndBy	 点到终点的距离
         * dStartFoot	 起点到垂足的距离
         * dEndFoot	 终点到垂足的距离
         * dByFoot	 点到垂足的距离
         * aStart	以起点为极点，点到垂足的方位角
         * aEnd	以终点为极点，点到垂足的方位角
         */
        public static class PointToLine {
            /**
             * All seven values are doubles that default to 0.0, so an unfilled result reads as
             * zero distances. The two azimuths here are bare numbers rather than Angle objects.
             */
            private double dStartBy;
            private double dEndBy;
            private double dStartFoot;
            private double dEndFoot;
            private double dByFoot;
            private double aStart;
            private double aEnd;

            /**
             * These getters capitalize the letter after the prefix, as in getAEnd for aEnd,
             * whereas CoordinateReverse uses getdH. The setters follow the same pattern as the
             * getters.
             */
            public double getAEnd() {
                return aEnd;
            }

            public double getAStart() {
                return aStart;
            }

            public double getDByFoot() {
                return dByFoot;
            }

            public double getDEndBy() {
                return dEndBy;
            }

            public double getDEndFoot() {
                return dEndFoot;
            }

            public double getDStartBy() {
                return dStartBy;
            }

            public double getDStartFoot() {
                return dStartFoot;
            }

            public void setAEnd(double aEnd) {
                this.aEnd = aEnd;
            }

            public void setAStart(double aStart) {
                this.aStart = aStart;
            }

            public void setDByFoot(double dByFoot) {
                this.dByFoot = dByFoot;
            }

            public void setDEndBy(double dEndBy) {
                this.dEndBy = dEndBy;
            }

            public void setDEndFoot(double dEndFoot) {
                this.dEndFoot = dEndFoot;
            }

            public void setDStartBy(double dStartBy) {
                this.dStartBy = dStartBy;
            }

            public void setDStartFoot(double dStartFoot) {
                this.dStartFoot = dStartFoot;
            }

            @Override
            public String toString() {
                return "PointToLine{" +
                        "dStartBy=" + dStartBy +
                        ", dEndBy=" + dEndBy +
                        ", dStartFoot=" + dStartFoot +
                        ", dEndFoot=" + dEndFoot +
                        ", dByFoot=" + dByFoot +
                        ", aStart=" + aStart +
                        ", aEnd=" + aEnd +
                        '}';
            }
        }
    }

    /**
     * 点
     * x	x坐标
     * y	y坐标
     * z	z坐标
     */
    public static class Point {
        /**
         * z defaults to 0.0, and the two-argument constructor keeps that value, so a point built
         * from x and y alone reads as height zero.
         */
        private double x;
        private double y;
        private double z;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public Point(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /**
         * Leaves all three coordinates at 0.0 so they can be filled through the setters.
         */
        public Point() {

        }


        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getZ() {
            return z;
        }

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setZ(double z) {
            this.z = z;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

    /**
     * 角度，保存原值及逆时针、顺时针形式
     */
    public static class Angle {
        /**
         * src starts as a fresh Units so getSrcformatCode works on an Angle built with the
         * no-argument constructor. The clockwise and anticlockwise forms stay null until set.
         */
        private Units src = new Units();
        private Units antiClockWise;
        private Units clockWise;

        /**
         * Replaces the default src with the given object. Passing null makes getSrcformatCode
         * throw NullPointerException.
         */
        public Angle(Units src) {
            this.src = src;
        }

        public Angle() {

        }

        public Units getAntiClockWise() {
            return antiClockWise;
        }

        public Units getClockWise() {
            return clockWise;
        }

        public Units getSrc() {
            return src;
        }

        public int getSrcformatCode() {
            // Delegates to src on each call, so the code reflects the current src object,
            // including one swapped in by setSrc.
            return src.getSrcformatCode();
        }

        public void setAntiClockWise(Units antiClockWise) {
            this.antiClockWise = antiClockWise;
        }

        public void setClockWise(Units clockWise) {
            this.clockWise = clockWise;
        }

        public void setSrc(Units src) {
            this.src = src;
        }

        @Override
        public String toString() {
            return "Angle{" +
                    "src=" + src +
                    ", antiClockWise=" + antiClockWise +
                    ", clockWise=" + clockWise +
                    '}';
        }
    }

    /***
     * 线
     *
     *	start	起点
     *	end	终点
     *	splitPoint	分割点
     *	equalDivisionNum	等分点数量
     *	parallelLineSpacing	平行线间距
     *	brokenLines	折线点
     */
    public static class Line {
        /**
         * start and end define the segment. The other four fields default to null or zero when
         * they are not set.
         */
        private Point start;
        private Point end;
        private Point splitPoint;
        private int equalDivisionNum;
        private double parallelLineSpacing;
        private Point[] brokenLines;

        public Point[] getBrokenLines() {
            return brokenLines;
        }

        public Point getEnd() {
            return end;
        }

        public int getEqualDivisionNum() {
            return equalDivisionNum;
        }

        public double getParallelLineSpacing() {
            return parallelLineSpacing;
        }

        public Point getSplitPoint() {
            return splitPoint;
        }

        public Point getStart() {
            return start;
        }

        public void setBrokenLines(Point[] brokenLines) {
            this.brokenLines = brokenLines;
        }

        public void setEnd(Point end) {
            this.end = end;
        }

        public void setEqualDivisionNum(int equalDivisionNum) {
            this.equalDivisionNum = equalDivisionNum;
        }

        public void setParallelLineSpacing(double parallelLineSpacing) {
            this.parallelLineSpacing = parallelLineSpacing;
        }

        public void setSplitPoint(Point splitPoint) {
            this.splitPoint = splitPoint;
        }

        public void setStart(Point start) {
            this.start = start;
        }

        @Override
        public String toString() {
            // Arrays.toString prints each Point through its own toString, and prints null when
            // brokenLines was never set.
            return "Line{" +
                    "start=" + start +
                    ", end=" + end +
                    ", splitPoint=" + splitPoint +
                    ", equalDivisionNum=" + equalDivisionNum +
                    ", parallelLineSpacing=" + parallelLineSpacing +
                    ", brokenLines=" + Arrays.toString(brokenLines) +
                    '}';
        }
    }


    /**
     * 横纵距离偏移计算，基于行进方向
     * dLength	行进距离
     * dOffset	侧移距离
     * dDeltH	高程变化量
     */
    public static class Offset {
        /**
         * The only constructor takes all three values, so these 0.0 initializers are always
         * overwritten. There is no no-argument constructor.
         */
        private double dLength = 0.0;
        private double dOffset = 0.0;
        private double dDeltH = 0.0;

        public Offset(double dLength, double dOffset, double dDeltH) {
            this.dLength = dLength;
            this.dOffset = dOffset;
            this.dDeltH = dDeltH;
        }

        public double getdDeltH() {
            return dDeltH;
        }

        public double getdLength() {
            return dLength;
        }

        public double getdOffset() {
            return dOffset;
        }

        public void setdDeltH(double dDeltH) {
            this.dDeltH = dDeltH;
        }

        public void setdLength(double dLength) {
            this.dLength = dLength;
        }

        public void setdOffset(double dOffset) {
            this.dOffset = dOffset;
        }

        @Override
        public String toString() {
            // The labels drop the d prefix of the field names, so dLength prints as Length.
            return "Offset{" +
                    "Length=" + dLength +
                    ", Offset=" + dOffset +
                    ", DeltH=" + dDeltH +
                    '}';
        }
    }

}
