/*
 * Combines six NumberPickers for year, month, day, hour, minute and second into one date-time
 * chooser. Each picker is mirrored by a Range holding its bounds and value. User changes flow from
 * onValueChange into the Ranges, while setDateTime writes the Ranges and syncPickers pushes them
 * back to the pickers. Year and month changes recompute the day maximum. getDateTime and
 * getDateTimeString read the Ranges, and which pickers are visible decides both the output format
 * and the fallback parse pattern.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.singular.survey.R;
import com.melvilor.base.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomDateTimeSelectPicker extends FrameLayout implements NumberPicker.OnValueChangeListener
{
    public CustomDateTimeSelectPicker(Context context)
    {
        this(context,null);
    }

    public CustomDateTimeSelectPicker(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Starts at 2020-01-01 00:00:00 with years bounded to 1970–2100. The day maximum starts at 31
     * whatever the month.
     */
    public CustomDateTimeSelectPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_datetime_picker, this);
        yearPicker = findViewById(R.id.datePicker_year);
        monthPicker = findViewById(R.id.datePicker_month);
        dayPicker = findViewById(R.id.datePicker_day);
        hourPicker = findViewById(R.id.timePicker_hour);
        minutePicker = findViewById(R.id.timePicker_minute);
        secondPicker = findViewById(R.id.timePicker_second);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        secondPicker.setOnValueChangedListener(this);
        this.yearRange = new Range(1970, 2100, 2020);
        this.monthRange = new Range(1, 12, 1);
        this.dayRange = new Range(1, 31, 1);
        this.hourRange = new Range(0, 23, 0);
        this.minuteRange = new Range(0, 59, 0);
        this.secondRange = new Range(0, 59, 0);
        syncPickers();
    }

    /**
     * Months 1, 3, 5, 7, 8, 10 and 12 return 31. February breaks out of the switch to the leap
     * test, and every other value, including out-of-range months, returns 30. Example: (2024, 2)
     * gives 29, and (1900, 2) gives 28.
     */
    private int daysInMonth(int year, int month)
    {
        switch(month)
        {
        case 3:
        case 7:
        case 8:
        case 10:
        case 12:
        case 5:
        case 1:
            return 31;
        case 4:
        case 6:
        case 9:
        case 11:
        default:
            return 30;
        case 2:
            break;

        }
        return isLeapYear(year)?29:28;
    }

    public int getDay()
    {
        return this.dayRange.value;
    }

    public int getHour()
    {
        return this.hourRange.value;
    }

    public int getMinute()
    {
        return this.minuteRange.value;
    }

    public int getMonth()
    {
        return this.monthRange.value;
    }

    public int getSecond()
    {
        return this.secondRange.value;
    }

    public int getYear()
    {
        return this.yearRange.value;
    }

    /**
     * Gregorian rule: 2000 is a leap year (divisible by 400), but 2100 is not (divisible by 100
     * only).
     */
    private boolean isLeapYear(int year)
    {
        return (year%4 == 0 && year%100 != 0) || year%400 == 0;
    }

    /**
     * Only copies the new value into the matching Range; year and month changes also re-bound the
     * day picker. Ids not listed are ignored.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        switch(picker.getId())
        {
        case R.id.datePicker_year:
            this.yearRange.value = newVal;
            updateDayRange();
            return;
        case R.id.datePicker_month:
            this.monthRange.value = newVal;
            updateDayRange();
            return;
        case R.id.datePicker_day:
            this.dayRange.value = newVal;
            return;
        case R.id.timePicker_hour:
            this.hourRange.value = newVal;
            return;
        case R.id.timePicker_minute:
            this.minuteRange.value = newVal;
            return;
        case R.id.timePicker_second:
            this.secondRange.value = newVal;
            return;
        }
    }

    public void setDateVisible(boolean bVisible)
    {
        this.yearPicker.setVisibility(bVisible ? VISIBLE : GONE);
        this.monthPicker.setVisibility(bVisible ? VISIBLE : GONE);
        this.dayPicker.setVisibility(bVisible ? VISIBLE : GONE);
    }

    public void setTimeVisible(boolean bVisible)
    {
        this.hourPicker.setVisibility(bVisible ? VISIBLE : GONE);
        this.minutePicker.setVisibility(bVisible ? VISIBLE : GONE);
        this.secondPicker.setVisibility(bVisible ? VISIBLE : GONE);
    }

    /**
     * Each picker gets its max and min before its value, so the value is held to the new bounds
     * rather than the old ones.
     */
    private void syncPickers()
    {
        this.yearPicker.setMaxValue(this.yearRange.maxValue);
        this.yearPicker.setMinValue(this.yearRange.minValue);
        this.yearPicker.setValue(this.yearRange.value);
        this.monthPicker.setMaxValue(this.monthRange.maxValue);
        this.monthPicker.setMinValue(this.monthRange.minValue);
        this.monthPicker.setValue(this.monthRange.value);
        this.dayPicker.setMaxValue(this.dayRange.maxValue);
        this.dayPicker.setMinValue(this.dayRange.minValue);
        this.dayPicker.setValue(this.dayRange.value);
        this.hourPicker.setMaxValue(this.hourRange.maxValue);
        this.hourPicker.setMinValue(this.hourRange.minValue);
        this.hourPicker.setValue(this.hourRange.value);
        this.minutePicker.setMaxValue(this.minuteRange.maxValue);
        this.minutePicker.setMinValue(this.minuteRange.minValue);
        this.minutePicker.setValue(this.minuteRange.value);
        this.secondPicker.setMaxValue(this.secondRange.maxValue);
        this.secondPicker.setMinValue(this.secondRange.minValue);
        this.secondPicker.setValue(this.secondRange.value);
    }

    /**
     * Reads the year from the picker, which already holds the new value when called from
     * onValueChange. A day past the new maximum resets to 1, not to the last day: Jan 31 moved to
     * Feb 2023 gives a maximum of 28 and day 1.
     */
    private void updateDayRange()
    {
        this.dayRange.maxValue = daysInMonth(this.yearPicker.getValue(), this.monthRange.value);
        if(this.dayRange.value > this.dayRange.maxValue)
        {
            this.dayRange.value = 1;
        }

        this.dayPicker.setMaxValue(this.dayRange.maxValue);
        this.dayPicker.setValue(this.dayRange.value);
    }

    /**
     * Assigned in the three-argument constructor, which every constructor reaches.
     */
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    NumberPicker secondPicker;

    Range yearRange;
    Range monthRange;
    Range dayRange;
    Range hourRange;
    Range minuteRange;
    Range secondRange;

    /**
     * Mutable min, max and value; after construction only dayRange's maximum is changed.
     */
    private class Range
    {
        public int minValue;
        public int maxValue;
        public int value;

        public Range(int minValue, int maxValue, int value)
        {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.value = value;
        }
    }

    /**
     * Reads the deprecated Date getters in local time: getYear counts from 1900 and getMonth from
     * 0, hence the offsets.
     */
    public void setDateTime(Date date)
    {
        this.yearRange.value = date.getYear()+1900;
        this.monthRange.value = date.getMonth()+1;
        this.dayRange.value = date.getDate();
        this.hourRange.value = date.getHours();
        this.minuteRange.value = date.getMinutes();
        this.secondRange.value = date.getSeconds();

        // The day maximum is recalculated here for the month of the given date.
        this.dayRange.maxValue = daysInMonth(this.yearRange.value, this.monthRange.value);
        syncPickers();
    }

    /**
     * Tries the full pattern first. On failure it retries with date only when the year picker is
     * visible, otherwise with time only. A time-only parse leaves the date at 1970-01-01, so the
     * year becomes 1970. If both parses fail, the Ranges keep their old values.
     */
    public void setDateTime(String strDateTime)
    {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try
        {
            setDateTime(formater.parse(strDateTime));
        }
        catch (Exception exception)
        {
            if(yearPicker.getVisibility() == VISIBLE)
            {
                formater.applyPattern("yyyy-MM-dd");
            }
            else
            {
                formater.applyPattern("HH:mm:ss");
            }

            try
            {
                setDateTime(formater.parse(strDateTime));
            }
            catch (Exception exceptionTime)
            {
                exception.printStackTrace();
            }

            exception.printStackTrace();
        }
    }

    /**
     * The day is set to 1 first so that changing the year and month cannot roll over: from the
     * 31st, setting April would otherwise spill into May before the real day is applied.
     * Milliseconds keep the current time's value.
     */
    public Date getDateTime()
    {
        Date date = new Date();
        date.setDate(1);
        date.setYear(getYear() - 1900);
        date.setMonth(getMonth() - 1);
        date.setDate(getDay());
        date.setHours(getHour());
        date.setMinutes(getMinute());
        date.setSeconds(getSecond());

        return date;
    }

    /**
     * Visibility picks the format: a hidden year picker gives time only, otherwise a hidden hour
     * picker gives date only, otherwise both.
     */
    public String getDateTimeString()
    {
        if(yearPicker.getVisibility() == GONE)
        {
            return StringUtils.formatDate("HH:mm:ss", getDateTime());
        }

        if(hourPicker.getVisibility() == GONE)
        {
            return StringUtils.formatDate("yyyy-MM-dd", getDateTime());
        }

        return StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", getDateTime());
    }
}
