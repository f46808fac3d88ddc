/*
 * Robolectric test of the days-between screen, home card 0. It picks a start and an end date and
 * time, then checks each total and the combined sentence.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;

import com.solrorio.date.calculator.activity.MainActivity;

import org.junit.Test;

public class DaysBetweenTest extends AppTestBase {

    @Test
    public void pickedDatesGiveTotalsAndSentence() {
        MainActivity activity = start();
        openCard(activity, 0);
        pickStart(activity, 2020, 0, 1, 0, 0);
        // Once the start is picked, the end row shows the same date until it is changed.
        assertEquals("WED, 01 JAN 2020", text(activity, R.id.end_date_txt));
        clickRow(activity, R.id.end_date_txt);
        pickDate(activity, 2021, 2, 15);
        clickRow(activity, R.id.end_time_txt);
        pickTime(activity, 10, 30);
        click(activity, R.id.positive_btn);

        assertEquals(string(activity, R.string.days), title(activity));
        assertEquals("01 JAN 2020 to 15 MAR 2021", text(activity, R.id.between_date_title_txt));
        assertEquals("1", text(activity, R.id.diff_year_txt));
        assertEquals("14", text(activity, R.id.diff_month_txt));
        assertEquals("62", text(activity, R.id.diff_week_txt));
        // 2020 is a leap year: 366 days plus 31 + 28 + 14 to 15 Mar 2021 gives 439; the weeks are
        // 439 / 7 = 62, rounded down.
        assertEquals("439", text(activity, R.id.diff_days_txt));
        assertEquals("10546", text(activity, R.id.diff_hours_txt));
        assertEquals("632790", text(activity, R.id.diff_minute_txt));
        // Hours are 439 × 24 + 10 = 10546, minutes are 10546 × 60 + 30 = 632790, and seconds are
        // that × 60.
        assertEquals("37967400", text(activity, R.id.diff_seconds_txt));
        assertEquals("1 year 2 month  & 14 days, 10 hour  & 30 minute", text(activity, R.id.result_date_txt));

        click(activity, R.id.positive_btn);
        // Returns to the input screen; the one back stack entry is the home-to-days-between step.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
