package com.solrorio.date.calculator.utils;

import org.joda.time.DateTime;

/**
 * A date and time, or a duration, held field by field. month is 0-based, as Calendar.MONTH and
 * the date pickers give it, so January is 0.
 */
public class MyDateTime {
    private int year;
    private int month;
    private int weeks;
    private int day;
    private int hours;
    private int minutes;
    private int seconds;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * The local date and time these fields name. Joda months run 1 to 12, hence month + 1. A day
     * past the month's end rolls over as a lenient Calendar does: 29 Feb 2026 gives 1 Mar 2026.
     */
    public DateTime getDate() {
        return new DateTime(year, month + 1, 1, hours, minutes, seconds).plusDays(day - 1);
    }

    public long getTimestamp() {
        return getDate().getMillis();
    }

    /**
     * Fills the date and time fields from epoch milliseconds, in the local time zone. weeks is
     * left as it is.
     */
    public void setTimeStamp(long timestamp) {
        DateTime dateTime = new DateTime(timestamp);
        year = dateTime.getYear();
        month = dateTime.getMonthOfYear() - 1;
        day = dateTime.getDayOfMonth();
        hours = dateTime.getHourOfDay();
        minutes = dateTime.getMinuteOfHour();
        seconds = dateTime.getSecondOfMinute();
    }
}
