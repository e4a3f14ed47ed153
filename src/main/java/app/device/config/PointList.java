/*
 * Holds one set of point and base-station settings and converts it to and from a comma-separated
 * text record of fifteen fields, read and written in the same order. Field 3 is itself a
 * pipe-separated sub-record whose layout depends on mode. For REPEAT and FIXED it carries
 * coordinates plus antenna type and height. For the other modes parse reads point-record limits,
 * while toString writes them only for SURVEY_POINT and leaves the field empty for the rest.
 * chooseFormat checks the stored format against the list the DeviceCommandBase singleton reports,
 * and toTransferParams hands a subset to an AntennaHeightSettings object.
 */
package app.device.config;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.software.settings.PointRecordConfig;
import com.melvilor.survey.PointRecordMode;

import java.util.ArrayList;

public class PointList
{
    public String stationName = "";
    public String dataFormat = "RTCM32";

    public BaseStartMode mode = BaseStartMode.SINGLE;
    public tagBLHCoord baseCoord = new tagBLHCoord();

    public AntennaHeight2 antenna = new AntennaHeight2();
    public PointRecordConfig pointRecord = new PointRecordConfig();

    public boolean enabled = true;

    public int interval = 5;
    public int timeout = 10;

    public double minSpacing = 3.5;
    public int azimuthLimit = 180;

    /**
     * Not part of the text record: parse leaves it alone and toString omits it, so only copyFrom
     * carries it; -1 is its starting value.
     */
    public int index = -1;
    public int sequence = 1;

    public double threshold = 0.5;
    public boolean repeatEnabled = false;

    /**
     * autoSave and reserved, like index, travel only through copyFrom and never through parse or
     * toString.
     */
    public boolean autoSave = false;
    public boolean reserved = false;

    public String password = "1234";
    public double height = 3.5;
    public int sampleRate = 1000;

    /**
     * The list is fetched from the DeviceCommandBase singleton on each call, and dataFormat itself
     * is not updated here; with an empty list the stored format is returned as it is.
     */
    public String chooseFormat() {
        ArrayList<String> formats = DeviceCommandBase.getInstance().getWarningList();
        // 判断列表是否已经包含当前的格式
        if (formats.contains(this.dataFormat)) {
            return this.dataFormat;
        } else { // 如果列表不包含当前格式则取列表的第一项
            return formats.size() > 0 ? formats.get(0) : this.dataFormat;
        }
    }

    /**
     * Builds a new AntennaHeightSettings from six fields under different names; station, mode,
     * coordinates and point-record settings are not passed on, and this object is not changed.
     */
    public AntennaHeightSettings toTransferParams() {
        AntennaHeightSettings params = new AntennaHeightSettings();
        params.precision = this.interval;
        params.delay = this.timeout;
        params.enabled = this.repeatEnabled;
        params.code = this.password;
        params.factor = this.height;
        params.duration = this.sampleRate;
        return params;
    }

    /**
     * An empty string leaves every field as it was. Fields are read by position, so the record
     * must follow the toString order: name, format, mode code, sub-record, then fields 4 to 14.
     */
    public void parse(final String data) {
        if (data.isEmpty())
            return;

        DelimitedRecord record = new DelimitedRecord();
        record.split(data,",");

        this.stationName = record.getString(0);
        this.dataFormat = record.getString(1);
        this.mode = BaseStartMode.fromCode(record.getInt(2));

        // Kept as a string because the same DelimitedRecord is split again below; after that
        // split, indices 0 to 5 refer to the pipe-separated parts, so every top-level field from 4
        // to 14 must be read before the switch.
        String baseParamStr = record.getString(3);

        this.enabled = record.getBoolean(4);
        this.interval = record.getInt(5);
        this.minSpacing = record.getDouble(6);
        this.azimuthLimit = record.getInt(7);
        this.threshold = record.getDouble(8);
        this.repeatEnabled = record.getBoolean(9);
        // Reverses the escaping done in toString: a stored a//;//b becomes a,b, which lets a comma
        // in the password survive the comma split.
        this.password = record.getString(10).replace("//;//", ",");
        this.height = record.getDouble(11);
        this.sampleRate = record.getInt(12);
        this.timeout = record.getInt(13);
        this.sequence = record.getInt(14);

        // The mode was replaced from field 2 above, so the sub-record is read with the layout of
        // the newly parsed mode.
        switch (this.mode) {
            case REPEAT:
            // Values go into the existing baseCoord and antenna objects through setters, so the
            // objects themselves are not replaced.
            case FIXED: {
                record.split(baseParamStr,"\\|");
                this.baseCoord.setLatitude(record.getDouble(0));
                this.baseCoord.setLongitude(record.getDouble(1));
                this.baseCoord.setAltitude(record.getDouble(2));
                this.antenna.setType(CodeType.fromCode(record.getInt(3)));
                this.antenna.setHeight(record.getDouble(4));
                break;
            }
            // Every mode other than REPEAT and FIXED, including SINGLE, takes this branch;
            // applyRecordMode runs before the six assignments, so the parsed values are set after
            // it.
            default: {
                record.split(baseParamStr,"\\|");
                this.pointRecord.applyRecordMode(PointRecordMode.POINT_RECORD_MODE_BASE_SURVEY);
                this.pointRecord.fixType = FixType.fromCode(record.getInt(0));
                this.pointRecord.horizontalTolerance = record.getDouble(1);
                this.pointRecord.verticalTolerance = record.getDouble(2);
                this.pointRecord.maxHdop = record.getDouble(3);
                this.pointRecord.minEpochs = record.getInt(4);
                this.pointRecord.sampleInterval = record.getInt(5);
                // Intervals below 1 are raised to 1, so a parsed 0 or -3 is stored as 1.
                if (this.pointRecord.sampleInterval < 1) {
                    this.pointRecord.sampleInterval = 1;
                }
                break;
            }
        }
    }

    // 定义方法 copyFrom，将一个 PointList 对象的属性值复制到当前对象中
    public void copyFrom(PointList other) {
        this.stationName = other.stationName;// 复制站点名称
        this.dataFormat = other.dataFormat; // 复制数据格式
        this.mode = other.mode; // 复制模式配置
        // Coordinates and antenna values are copied through setters into this object's own
        // instances instead of sharing other's objects, so later changes to other do not reach
        // this one.
        this.baseCoord.setLatitude(other.baseCoord.getLatitude());// 复制基站坐标纬度
        this.baseCoord.setLongitude(other.baseCoord.getLongitude());// 复制基站坐标经度
        this.baseCoord.setAltitude(other.baseCoord.getAltitude());// 复制基站坐标高程
        this.antenna.setHeight(other.antenna.getHeight());// 复制天线高度设置
        this.antenna.setType(other.antenna.getType());// 复制天线类型设置
        this.pointRecord.copyFrom(other.pointRecord);// 复制点记录配置
        this.enabled = other.enabled;// 复制启用标志
        this.interval = other.interval;// 复制间隔
        this.timeout = other.timeout; // 复制超时时间
        this.minSpacing = other.minSpacing; // 复制最小间隔
        this.azimuthLimit = other.azimuthLimit; // 复制方位角限制
        this.sequence = other.sequence; // 复制序列号
        this.threshold = other.threshold; // 复制阈值
        this.index = other.index; // 复制索引
        this.repeatEnabled = other.repeatEnabled; // 复制重复启用标志
        this.autoSave = other.autoSave;// 复制自动保存标志
        this.reserved = other.reserved;// 复制保留标志
        this.password = other.password;// 复制密码
        this.height = other.height; // 复制高度
        this.sampleRate = other.sampleRate;// 复制采样率
    }

    /**
     * Writes the fields in the order parse reads them. Booleans become 1 or 0, latitude and
     * longitude get 10 decimals, and altitude and antenna height get 4. For modes other than
     * REPEAT, FIXED and SURVEY_POINT, field 3 is empty, so two commas sit side by side there.
     */
    @Override
    public String toString() {
        // 根据模式格式化基站坐标
        String baseCoordStr = switch (this.mode) {
            case REPEAT, FIXED ->
                    TextFormat.format2("%s|%s|%s|%d|%s",
                            TextFormat.formatDecimals(this.baseCoord.getLatitude(), 10, true) /* 基站坐标纬度 */,
                            TextFormat.formatDecimals(this.baseCoord.getLongitude(), 10, true) /* 基站坐标经度 */,
                            TextFormat.formatDecimals(this.baseCoord.getAltitude(), 4, true) /* 基站坐标高程 */,
                            this.antenna.getType().getCode() /* 天线类型 */,
                            TextFormat.formatDecimals(this.antenna.getHeight(), 4, true) /* 天线高度 */
                    );// 基站固定,使用基站坐标和天线设置
            case SURVEY_POINT ->
                    TextFormat.format2("%d|%s|%s|%s|%d|%d",
                            this.pointRecord.fixType.getCode() /* 定位类型 */,
                            TextFormat.formatWithPrecision(this.pointRecord.horizontalTolerance, true) /* 水平误差 */,
                            TextFormat.formatWithPrecision(this.pointRecord.verticalTolerance, true) /* 垂直误差 */,
                            TextFormat.formatWithPrecision(this.pointRecord.maxHdop, true) /* 最大水平精度 */,
                            this.pointRecord.minEpochs /* 最小采样点数 */,
                            this.pointRecord.sampleInterval /* 采样间隔 */
                    );// 基站架站
            default -> "";// 默认模式，空字符串
        };

        // 格式化输出完整数据
        return TextFormat.format2("%s,%s,%d,%s,%d,%d,%s,%d,%s,%d,%s,%s,%d,%d,%d",
                this.stationName /* 站点名称 */,  // 站点名称
                this.dataFormat /* 通信协议 */,   // 通信协议
                this.mode.getCode() /* 操作模式 */, // 操作模式
                baseCoordStr /* 基站坐标 */,       // 基站坐标
                this.enabled ? 1 : 0 /* 是否启用 0=关闭 1=开启 */, // 是否启用
                this.interval /* 采集间隔 */,      // 采集间隔
                TextFormat.formatWithPrecision(this.minSpacing, true) /* 最小采集间隔 */, // 最小采集间隔
                this.azimuthLimit /* 采集间隔方位角阈值 °*/, // 方位角阈值
                TextFormat.formatWithPrecision(this.threshold, true) /* 流动区间限制半径阈值 */, // 流动区间限制半径阈值
                this.repeatEnabled ? 1 : 0 /* 是否驻点复测 0=关闭 1=开启 */, // 是否驻点复测
                // 密码转义（避免逗号干扰）
                this.password.replace(",", "//;//"), // 密码
                TextFormat.formatWithPrecision(this.height, true) /* 立杆高度 */,    // 立杆高度
                this.sampleRate /* 采样间隔 */,    // 采样间隔
                this.timeout /* 驻点超时 */,      // 驻点超时
                this.sequence /* 编号起始值 */     // 编号起始值
        );
    }
}
