/*
 * Holds a date and time behind a long handle, with a getter and setter for each of year, month,
 * day, hour, minute, second and millisecond that read or write it through nmealibJNI. parseString,
 * set, clear and toString also forward to nmealibJNI, and set passes the other instance's handle.
 * Instances made with the public constructor own their handle; those returned by
 * tagGnssLocation2Item.getDateTime do not, so delete frees only the former.
 */
package com.melvilor.nmeaparse;

public class tagDateTime {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagDateTime(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagDateTime obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear()
  {
    nmealibJNI.tagDateTime_clear(swigCPtr, this);
  }

  /**
   * Only an owned handle is freed; a non-owning wrapper just zeroes its own handle and does
   * nothing to what it pointed at.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        nmealibJNI.delete_tagDateTime(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getDay()
  {
    return nmealibJNI.tagDateTime_day_get(swigCPtr, this);
  }

  public int getHour()
  {
    return nmealibJNI.tagDateTime_hour_get(swigCPtr, this);
  }

  public int getMillisecond()
  {
    return nmealibJNI.tagDateTime_millisecond_get(swigCPtr, this);
  }

  protected void finalize()
  {
    delete();
  }

  public int getMinute()
  {
    return nmealibJNI.tagDateTime_minute_get(swigCPtr, this);
  }

  public int getMonth()
  {
    return nmealibJNI.tagDateTime_month_get(swigCPtr, this);
  }

  public int getSecond()
  {
    return nmealibJNI.tagDateTime_second_get(swigCPtr, this);
  }

  public int getYear()
  {
    return nmealibJNI.tagDateTime_year_get(swigCPtr, this);
  }

  public void parseString(String strTime)
  {
    nmealibJNI.tagDateTime_parseString(swigCPtr, this, strTime);
  }

  public void set(tagDateTime pItem)
  {
    // A null pItem is sent as handle 0 through getCPtr, together with the object itself.
    nmealibJNI.tagDateTime_set(swigCPtr, this, tagDateTime.getCPtr(pItem), pItem);
  }

  public void setDay(int day)
  {
    nmealibJNI.tagDateTime_day_set(swigCPtr, this, day);
  }

  public void setHour(int hour)
  {
    nmealibJNI.tagDateTime_hour_set(swigCPtr, this, hour);
  }

  public void setMillisecond(int millisecond)
  {
    nmealibJNI.tagDateTime_millisecond_set(swigCPtr, this, millisecond);
  }

  public void setMinute(int minute)
  {
    nmealibJNI.tagDateTime_minute_set(swigCPtr, this, minute);
  }

  public void setMonth(int month)
  {
    nmealibJNI.tagDateTime_month_set(swigCPtr, this, month);
  }

  public void setSecond(int second)
  {
    nmealibJNI.tagDateTime_second_set(swigCPtr, this, second);
  }

  public void setYear(int year)
  {
    nmealibJNI.tagDateTime_year_set(swigCPtr, this, year);
  }

  public String toString()
  {
    return nmealibJNI.tagDateTime_toString(swigCPtr, this);
  }

  public tagDateTime()
  {
    this(nmealibJNI.new_tagDateTime(), true);
  }

}
