/*
 * Robolectric tests of the date-plus-days screen, home card 1. Each test picks a start date and
 * time, sets a duration with the steppers or by typing, and reads the result date and time. The
 * subtract toggle switches the direction.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;

import com.solrorio.date.calculator.activity.MainActivity;

import org.junit.Test;

public class DatePlusDaysTest extends AppTestBase {

    /**
     * Month is 0-based, as in pickStart.
     */
    private MainActivity openWithStart(int year, int month, int day, int hour, int minute) {
        MainActivity activity = start();
        openCard(activity, 1);
        pickStart(activity, year, month, day, hour, minute);
        return activity;
    }

    @Test
    public void additionClampsToMonthEnd() {
        MainActivity activity = openWithStart(2021, 0, 30, 9, 5);
        click(activity, R.id.day_increment_icon_txt);
        click(activity, R.id.month_increment_icon_txt);
        click(activity, R.id.positive_btn);

        assertEquals(string(activity, R.string.date_plus_days), title(activity));
        // 30 Jan plus 1 day is 31 Jan; plus 1 month is clamped to 28 Feb.
        assertEquals("SUN, 28 FEB 2021", text(activity, R.id.result_date_txt));
        // Only days and months were added, so the picked time is kept.
        assertEquals("9:05 AM", text(activity, R.id.result_time_txt));
    }

    @Test
    public void subtractionOfTypedDuration() {
        // Month 2 is March, so the start is 31 Mar 2021 15:00.
        MainActivity activity = openWithStart(2021, 2, 31, 15, 0);
        click(activity, R.id.subtraction_icon_txt);
        // Switching to subtraction is confirmed by a snackbar before any field is filled.
        assertEquals(string(activity, R.string.message_subtraction_selected), snackbar(activity));
        type(activity, R.id.days_edt, "1");
        type(activity, R.id.month_edt, "1");
        type(activity, R.id.weeks_edt, "1");
        type(activity, R.id.hour_edt, "2");
        type(activity, R.id.minutes_edt, "30");
        click(activity, R.id.positive_btn);

        // 31 Mar - 1 day = 30 Mar, - 1 month = 28 Feb, - 1 week = 21 Feb, - 2 h 30 min = 12:30.
        assertEquals("SUN, 21 FEB 2021", text(activity, R.id.result_date_txt));
        assertEquals("12:30 PM", text(activity, R.id.result_time_txt));
    }

    @Test
    public void steppersStopAtZeroAndResetEmptiesTheFields() {
        MainActivity activity = openWithStart(2021, 0, 1, 0, 0);
        // Decrementing an empty year field stops at 0 rather than going negative.
        click(activity, R.id.year_decrement_icon_txt);
        assertEquals("0", text(activity, R.id.year_edt));
        click(activity, R.id.week_increment_icon_txt);
        click(activity, R.id.week_increment_icon_txt);
        assertEquals("2", text(activity, R.id.weeks_edt));
        // Reset empties every field instead of setting it to 0.
        click(activity, R.id.reset_icon_txt);
        assertEquals("", text(activity, R.id.weeks_edt));
        click(activity, R.id.positive_btn);
        // With all fields empty the duration counts as zero, so the result equals the start, 1 Jan
        // 2021.
        assertEquals("FRI, 01 JAN 2021", text(activity, R.id.result_date_txt));
    }
}
