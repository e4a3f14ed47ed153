package com.melvilor.survey.electric;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.TimedCoordRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DateTimeAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.IntAttribute;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;

/**
 * 电力测量数据项: a survey data layout of the electric line survey. The built-in ones (none, DH, SW)
 * only carry their type; a custom one is a named attribute list with a draw style, whose two label
 * attributes are the list's primary and secondary index. ElectricFunctionLibrary keeps the custom
 * ones in its ini file as the hex text of toBytes().
 */
public class ElectricSurveyItem extends StyledEntityList {

    public ElectricSurveyType surveyType = ElectricSurveyType.SURVEY_TYPE_NULL;

    @Override
    public String getName() {
        return surveyType.isCustom() ? super.getName() : surveyType.getDescription();
    }

    public String getNote() {
        return getDescription();
    }

    public void setNote(String note) {
        setDescription(note == null ? "" : note);
    }

    public int getLabel1() {
        return getPrimaryIndex();
    }

    public void setLabel1(int index) {
        setPrimaryIndex(index);
    }

    public int getLabel2() {
        return getSecondaryIndex();
    }

    public void setLabel2(int index) {
        setSecondaryIndex(index);
    }

    public byte[] getEntityStyle() {
        return getStyleBytes();
    }

    public void setEntityStyle(byte[] data) {
        if (data != null) {
            decodeStyle(data);
        }
    }

    public byte[] getAttributes() {
        return encodeEntities();
    }

    public void setAttributes(byte[] data) {
        if (data != null) {
            decodeEntities(data);
        }
    }

    /** The shared form of the item: the same record as the library keeps. */
    public byte[] toBytes2() {
        return toBytes();
    }

    /** Two items with the same content have the same hash (the library merges them). */
    public String md5Hash() {
        return StringUtils.md5Hex(toString());
    }

    public boolean setFromHex(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        byte[] data = ByteUtils.fromHex(text);
        return data != null && fromBytes(data);
    }

    /**
     * Default values of the attributes for a new point from a GNSS result, one per attribute in
     * order (the info page pairs them by index). A point taken from the stored point list gives
     * its own coordinates.
     */
    public ArrayList<String> buildStoredPointValues(TimedCoordRecord storedPoint, StaticSurveyRecord record) {
        tagNEhCoord nehCoord = record.getNehCoord();
        tagBLHCoord blhCoord = record.getBlhCoord();
        if (storedPoint != null) {
            nehCoord = storedPoint.nehCoord;
            blhCoord = storedPoint.blhCoord;
        }
        return buildValues(nehCoord, blhCoord, record, record.getLocalTime());
    }

    /** The same for a recorded TPS point: only its grid coordinate and time are known. */
    public ArrayList<String> buildRecordValues(PointRecord2 record) {
        return buildValues(record.getGridCoord(), null, null, record.getDateTime());
    }

    /**
     * Entered defaults give the attribute's text, "last" defaults the previous electric point's
     * value (stepped by the attribute's offset), real-time defaults the point's own value.
     */
    private ArrayList<String> buildValues(tagNEhCoord nehCoord, tagBLHCoord blhCoord, StaticSurveyRecord gnss, tagDateTime localTime) {
        ArrayList<String> result = new ArrayList<>();
        ElectricCustomList lastRecord = StakeoutManager.getInstance().findElectricRecord();
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        AngleFormat2 angleStyle = ProjectManager.getInstance().getLatLonFormatType();
        final int digit = SoftwareSettings.getInstance().getDistanceDisplayDigits();

        for (int i = 0; i < getEntityCount(); i++) {
            String value = "";
            AbstractAttribute attr = getEntity(i);

            if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER) {
                value = attr.getDisplayText();
            } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST) {
                value = (lastRecord == null || i >= lastRecord.names.size()) ? "" : lastRecord.names.get(i);
                if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_INT32 && ((IntAttribute) attr).getOffset() != 0) {
                    value = TextFormat.formatInt(GeoMath.parseInt(value) + ((IntAttribute) attr).getOffset());
                } else if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE && Math.abs(((DoubleAttribute) attr).getOffset()) > 0.0001) {
                    value = TextFormat.formatFixed(GeoMath.parseDouble(value) + ((DoubleAttribute) attr).getOffset(), ((DoubleAttribute) attr).getDecimals());
                } else if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_TEXT && ((TextEntity) attr).getOffset() != 0 && !value.isEmpty()) {
                    value = TextFormat.nextSerial(value, ((TextEntity) attr).getOffset());
                } else if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE) {
                    value = "";
                }
                if (value.isEmpty()) {
                    value = attr.getDisplayText();
                }
            } else if (attr.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && nehCoord != null) {
                switch (attr.getDisplayItemType()) {
                    case DISPLAY_ITEM_TYPE_MILEAGE:
                    case DISPLAY_ITEM_TYPE_OFFSET: {
                        tagStakeResult stakeResult = StakeoutLineLayer.getInstance().locateNearest(nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
                        if (null != stakeResult && stakeResult.getOffset() < 1e9) {
                            value = attr.getDisplayItemType() == DisplayItemType.DISPLAY_ITEM_TYPE_MILEAGE
                                    ? TextFormat.formatMileage(stakeResult.getMileage(), false, false)
                                    : TextFormat.formatDefault(unitType.convertFromMeters(stakeResult.getOffset()));
                        }
                        break;
                    }
                    case DISPLAY_ITEM_TYPE_NORTH:
                        value = TextFormat.formatFixed(unitType.convertFromMeters(nehCoord.getNorth()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_EAST:
                        value = TextFormat.formatFixed(unitType.convertFromMeters(nehCoord.getEast()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_ELEVATION:
                        value = TextFormat.formatFixed(unitType.convertFromMeters(nehCoord.getHeight()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_LON:
                        if (blhCoord != null) {
                            value = (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
                                    ? TextFormat.formatFixed(blhCoord.getLongitude(), digit)
                                    : angleStyle.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_LAT:
                        if (blhCoord != null) {
                            value = (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
                                    ? TextFormat.formatFixed(blhCoord.getLatitude(), digit)
                                    : angleStyle.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_ALT:
                        if (blhCoord != null) {
                            value = TextFormat.formatFixed(unitType.convertFromMeters(blhCoord.getAltitude()), digit);
                        }
                        break;
                    case DISPLAY_ITEM_TYPE_AntennaHeight:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getPhaseHeight()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_RefStationDist:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getGroundDistance()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_RefStationDist_3D:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getGridDistance()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_HRMS:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getHrms()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_VRHS:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getVrms()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_NRMS:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getNrms()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_ERMS:
                        if (gnss != null) value = TextFormat.formatFixed(unitType.convertFromMeters(gnss.getErms()), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_PDOP:
                        if (gnss != null) value = TextFormat.formatFixed(gnss.getPdop(), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_HDOP:
                        if (gnss != null) value = TextFormat.formatFixed(gnss.getHdop(), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_VDOP:
                        if (gnss != null) value = TextFormat.formatFixed(gnss.getVdop(), digit);
                        break;
                    case DISPLAY_ITEM_TYPE_LOCAL_DATETIME:
                        value = formatTime(attr, localTime);
                        break;
                    case DISPLAY_ITEM_TYPE_UTC_DATETIME:
                        if (gnss != null) value = formatTime(attr, gnss.getDateTime());
                        break;
                    default:
                        break;
                }
            }

            result.add(value);
        }

        return result;
    }

    /** A date attribute takes the date in its own pattern; other styles the full time stamp. */
    private static String formatTime(AbstractAttribute attr, tagDateTime dateTime) {
        if (dateTime == null) {
            return "";
        }
        if (attr.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
            Date date = new Date();
            date.setDate(1);
            date.setYear(dateTime.getYear() - 1900);
            date.setMonth(dateTime.getMonth() - 1);
            date.setDate(dateTime.getDay());
            return new SimpleDateFormat(((DateTimeAttribute) attr).getDateTimeType().getPattern(), Locale.ENGLISH).format(date);
        }
        return TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", dateTime.getYear(), dateTime.getMonth(),
                dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
    }

    /** The hex text of toBytes(), as the library file stores it. */
    @Override
    public String toString() {
        byte[] data = toBytes();
        return data == null ? "" : ByteUtils.toHex(data);
    }
}
