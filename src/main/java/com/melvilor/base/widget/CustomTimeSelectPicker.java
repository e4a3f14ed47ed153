/*
 * Holds an hour, minute and second chosen on three NumberPickers, keeping the current values in
 * TimeRange objects rather than reading the pickers back. Changes flow two ways: onValueChange
 * copies a picker's new value into its range, while setTime and setTimeFromString write the ranges
 * and then push them to the pickers through updatePickers. The getters and getTimeString read only
 * the ranges.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.singular.survey.R;
import com.melvilor.base.DelimitedRecord;

public class CustomTimeSelectPicker extends FrameLayout implements NumberPicker.OnValueChangeListener {
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    NumberPicker secondPicker;

    /**
     * Bounds and current value for one picker; min and max are fixed at construction and only
     * value changes.
     */
    private class TimeRange {
        public int min;
        public int max;
        public int value;

        public TimeRange(int min, int max, int value) {
            this.min = min;
            this.max = max;
            this.value = value;
        }
    }

    TimeRange hourRange;
    TimeRange minuteRange;
    TimeRange secondRange;

    public CustomTimeSelectPicker(Context context) {
        this(context, null);
    }

    /**
     * Pads single digits with a zero, e.g. 7 gives "07" while 42 stays "42".
     */
    public static String formatTwoDigits(int nValue) {
        if (nValue < 10) return "0" + nValue;
        else return "" + nValue;
    }

    public CustomTimeSelectPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_time_picker, this);

        hourPicker = (NumberPicker) findViewById(R.id.timePicker_hour);
        minutePicker = (NumberPicker) findViewById(R.id.timePicker_minute);
        secondPicker = (NumberPicker) findViewById(R.id.timePicker_second);

        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        secondPicker.setOnValueChangedListener(this);

        // Ranges start at 00:00:00 with hours 0 to 23 and minutes and seconds 0 to 59, and must
        // exist before updatePickers runs.
        hourRange = new TimeRange(0, 23, 0);
        minuteRange = new TimeRange(0, 59, 0);
        secondRange = new TimeRange(0, 59, 0);
        updatePickers();
    }

    private void updatePickers() {
        // Set values to pickers.
        hourPicker.setMaxValue(hourRange.max);
        hourPicker.setMinValue(hourRange.min);
        hourPicker.setValue(hourRange.value);

        minutePicker.setMaxValue(minuteRange.max);
        minutePicker.setMinValue(minuteRange.min);
        minutePicker.setValue(minuteRange.value);

        secondPicker.setMaxValue(secondRange.max);
        secondPicker.setMinValue(secondRange.min);
        secondPicker.setValue(secondRange.value);
    }

    /**
     * Splits on colons and truncates the third field from a double, so "08:05:30.9" sets 8, 5 and
     * 30; the fields are then checked by setTime.
     */
    public void setTimeFromString(String strTime) {
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(strTime, ":");
        setTime(delimitedRecord.getInt(0), delimitedRecord.getInt(1), (int) delimitedRecord.getDouble(2));
    }

    /**
     * Each field is checked on its own: an out-of-range value such as hour 24 keeps that field's
     * previous value while valid fields still change.
     */
    public void setTime(int nHour, int nMinute, int nSecond) {
        if (nHour >= 0 && nHour < 24) hourRange.value = nHour;

        if (nMinute >= 0 && nMinute < 60) minuteRange.value = nMinute;

        if (nSecond >= 0 && nSecond < 60) secondRange.value = nSecond;

        updatePickers();
    }

    public int getHour() {
        return hourRange.value;
    }

    public String getHourFormatValue() {
        return formatTwoDigits(hourRange.value);
    }

    public int getMinute() {
        return minuteRange.value;
    }

    public String getMinuteFormatValue() {
        return formatTwoDigits(minuteRange.value);
    }

    public int getSecond() {
        return secondRange.value;
    }

    public String getSecondFormatValue() {
        return formatTwoDigits(secondRange.value);
    }

    public String getTimeString() {
        return formatTwoDigits(hourRange.value) + ":" + formatTwoDigits(minuteRange.value) + ":" + formatTwoDigits(secondRange.value);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Picks the range by the picker's view id; a picker with any other id is ignored.
        switch (picker.getId()) {
            case R.id.timePicker_hour:
                hourRange.value = newVal;
                break;
            case R.id.timePicker_minute:
                minuteRange.value = newVal;
                break;
            case R.id.timePicker_second:
                secondRange.value = newVal;
                break;
        }
    }
}
