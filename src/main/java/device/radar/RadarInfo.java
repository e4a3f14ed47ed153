/*
 * Survey record for one radar reading: current, depth, frequency and a packed unit byte. toBytes
 * and parseBytes share one fixed 29-byte big-endian layout, and createParamList describes the
 * matching export columns. decodeUnit and encodeUnit translate the unit byte to and from short
 * text such as "km" or "Hz".
 */
package device.radar;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;

import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.EnterType;

public class RadarInfo extends SurveyRecord3{
    /**
     * 雷达数据中的电流
     */
    public double current = 0;

    /**
     * 雷达数据中的探测深度
     */
    public double depth = 0;

    /**
     * 雷达数据中的频率
     */
    public double frequency = 0;

    /**
     * 雷达数据中的单位
     * 低4位为基本单位：0x03 V, 0x04 A, 0x05 m, 0x08 Hz
     * 高4位为前缀：0x10 m, 0x30 k, 0x40 M, 0x50 G, 0x60 T
     * */
    public byte unit = 0;

    // 创建导出文件的属性列表
    public static ArrayList<AbstractAttribute>		createParamList()
    {
        //<<测量参数
        ArrayList<AbstractAttribute>		paramArray = new ArrayList<AbstractAttribute>();

        // Column order current, depth, frequency matches the value order in toBytes; each column
        // is read-only with two decimals, and frequency gets no formula text.
        DoubleAttribute item0 = new DoubleAttribute();
        item0.setName(		AppUtils.getStringRes(R.string.string_current));
        item0.setDecimals(2);
        item0.setEnterType(EnterType.ENTER_TYPE_DISABLED);
        item0.setFormula("mA");
        paramArray.add(item0);


        DoubleAttribute item1 = new DoubleAttribute();
        item1.setName(		AppUtils.getStringRes(R.string.string_depth));
        item1.setDecimals(2);
        item1.setFormula("m");
        item1.setEnterType(EnterType.ENTER_TYPE_DISABLED);
        paramArray.add(item1);


        DoubleAttribute item2 = new DoubleAttribute();
        item2.setName(		AppUtils.getStringRes(R.string.string_frequency));
        item2.setDecimals(2);
        item2.setEnterType(EnterType.ENTER_TYPE_DISABLED);
        paramArray.add(item2);

        return paramArray;
    }

    /**
     * The low nibble selects the base unit and the high nibble the prefix; for example 0x35 gives
     * "km", 0x13 gives "mV", and 0x08 gives "Hz" because prefix 0x00 adds nothing.
     */
    public static String decodeUnit(byte unit) {
        String prefixU = "";
        String unitU  = "";

        // 基本单位：低4位
        switch(unit & 0x0F) {
            case 0x05: unitU = "m";     break;
            case 0x04: unitU = "A";     break;
            case 0x03: unitU = "V";     break;
            case 0x08: unitU = "Hz";    break;
            default:   unitU = "";
                       break;
        }

        // 前缀：高4位
        switch(unit & 0xF0) {
            // 0x00 and 0x20 both mean no prefix; 0x20 is what encodeUnit writes for a bare unit.
            case 0x00: break;
            case 0x10: prefixU  = "m";  break;
            case 0x20: break;
            case 0x30: prefixU  = "k"; break;
            case 0x40: prefixU  = "M"; break;
            case 0x50: prefixU  = "G";break;
            case 0x60: prefixU  = "T";break;
            default:   break;
        }

        // assemble
        if (prefixU.isEmpty()&&unitU.isEmpty()) {
            // Bytes with neither a known unit nor a known prefix, such as 0x00 or 0x70, decode to
            // "RADIO".
            return "RADIO";
        } else {
            return prefixU + unitU;
        }
    }

    public static byte encodeUnit(String unitStr) {
        // A null argument throws here; empty text and "RADIO" encode to 0x00.
        if (unitStr.isEmpty()||unitStr.equalsIgnoreCase("RADIO")) return (byte)0x00;

        String fStr="";
        String dStr=unitStr;

        // Any string longer than one character except "Hz" loses its first character to the
        // prefix, so "km" splits into "k" and "m", while a lone "m" keeps no prefix.
        if (dStr.length()>1 && !dStr.equalsIgnoreCase("Hz")) {
            fStr=dStr.substring(0,1);
            dStr=dStr.substring(1);
        }

        byte code=(byte)0x00;

        // A bare unit gets 0x20 rather than 0x00, so "m" encodes as 0x25 and decodes back to "m";
        // an unknown prefix character leaves the high nibble at 0.
        if(fStr.isEmpty()) {
            // 无前缀
            code=(byte)0x20;
        } else if(fStr.equals("m")) {
            code=(byte)0x10;
        } else if(fStr.equals("k")) {
            code=(byte)0x30;
        } else if(fStr.equals("M")) {
            code=(byte)0x40;
        } else if(fStr.equals("G")) {
            code=(byte)0x50;
        } else if(fStr.equals("T")) {
            code=(byte)0x60;
        }

        // For example "kHz" gives 0x30 | 0x08 = 0x38 and "mA" gives 0x14; an unknown unit leaves
        // only the prefix bits.
        if(dStr.equals("V"))       code|=0x03;
        else if(dStr.equals("A"))  code|=0x04;
        else if(dStr.equals("m"))  code|=0x05;
        else if(dStr.equalsIgnoreCase("Hz")) code|=0x08;

        return code;
    }

    @Override
    public byte[] toBytes() {
        // 4 bytes type + 8+8+8 数值 + 1 单位
        byte[] data = new byte[4 + 8 * 3 + 1];
        // Layout: bytes 0-3 hold the record type code, 4-11 current, 12-19 depth and 20-27
        // frequency, each as a big-endian double, and byte 28 holds the unit.
        ByteUtils.writeIntBE(getType().getCode(),   data, 0);
        ByteUtils.writeDoubleBE(current, data,  4);
        ByteUtils.writeDoubleBE(depth, data,  12);
        ByteUtils.writeDoubleBE(frequency, data,  20);
        data[28] = this.unit;

        return data;
    }

    @Override
    public RecordDataType getType() {
        return RecordDataType.DATA_TYPE_RADAR_INFO;
    }

    @Override
    public void copyFrom(SurveyRecord3 other) {
        // Anything that is not a RadarInfo, including null, leaves this record unchanged.
        if(null != other && other instanceof RadarInfo) {
            this.current = ((RadarInfo)other).current;
            this.depth = ((RadarInfo)other).depth;
            this.frequency = ((RadarInfo)other).frequency;
            this.unit = ((RadarInfo)other).unit;
        }
    }

    @Override
    public void parseBytes(byte[] data) {
        // If a read fails, the exception is swallowed and fields assigned before it keep their new
        // values.
        try {
            // Offsets mirror toBytes; the type code in bytes 0-3 is skipped.
            this.current = ByteUtils.readDoubleBE(data, 4);
            this.depth = ByteUtils.readDoubleBE(data, 12);
            this.frequency = ByteUtils.readDoubleBE(data, 20);
            // A 28-byte array without the unit byte still loads the three values and keeps the
            // current unit.
            if(data.length > 28) {
                this.unit = data[28];
            }
        } catch (Exception e) {
        }
    }

    public String getUnitString(){
        return decodeUnit(this.unit);
    }

    /**
     * Text is packed with encodeUnit and getUnitString decodes it again, so "m" round-trips
     * through 0x25.
     */
    public void setUnit(String unit){
        this.unit = encodeUnit(unit);
    }

}
