package com.melvilor.survey.electric;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.StringUtils;

import app.survey.model2.StyledEntityList;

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

    /** The hex text of toBytes(), as the library file stores it. */
    @Override
    public String toString() {
        byte[] data = toBytes();
        return data == null ? "" : ByteUtils.toHex(data);
    }
}
