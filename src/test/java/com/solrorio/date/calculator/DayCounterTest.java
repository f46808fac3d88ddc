/*
 * Robolectric tests of the day counter, home card 3. Each test picks a target date and fixes
 * Joda's clock either before it or after it, then reads the sentence for the time left.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;

import com.solrorio.date.calculator.activity.MainActivity;

import org.junit.Test;

import java.util.Calendar;

public class DayCounterTest extends AppTestBase {

    /** The pickers refuse days before today, so the target lies in the coming years. */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    private MainActivity countTo(int year, int month, int day, int hour, int minute) {
        MainActivity activity = start();
        openCard(activity, 3);
        assertEquals(string(activity, R.string.label_target), text(activity, R.id.start_label_txt));
        pickStart(activity, year, month, day, hour, minute);
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.day_counter), title(activity));
        return activity;
    }

    @Test
    public void futureTargetShowsWhatIsLeft() {
        // The clock sits in the same year as the target, three months earlier.
        now(nextYear + "-03-10T12:00:00Z");
        MainActivity activity = countTo(nextYear, 5, 15, 18, 30);
        // 10 Mar 12:00 to 15 Jun 18:30 is 3 months to 10 Jun 12:00, 5 days to 15 Jun 12:00, then 6
        // h 30 min.
        assertEquals("3 month  5 days  6 hour  30 minute  left", text(activity, R.id.result_date_txt));
    }

    @Test
    public void passedTargetShowsZero() {
        // The clock is set to the next New Year after the target, so the target has passed.
        now((nextYear + 1) + "-01-01T00:00:00Z");
        MainActivity activity = countTo(nextYear, 5, 15, 18, 30);
        assertEquals("0  Days left", text(activity, R.id.result_date_txt));
    }
}
