/*
 * Drives the working-days screen end to end through the shared helpers of AppTestBase: each test
 * opens the third card, picks a January 2021 start date, fills the count and working-day grid, and
 * presses the positive button. The result date and its count of skipped non-working days are read
 * back from text views. Invalid input must raise a snackbar instead of adding the result fragment,
 * and large counts go through a progress dialog on a background executor.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;

import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.date.plus.workingdays.FragmentResultDateTime;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class WorkingDaysTest extends AppTestBase {

    /** Opens the screen with a start on the given day of January 2021; the 1st is a Friday. */
    private MainActivity openFrom(int day) {
        MainActivity activity = start();
        openCard(activity, 2);
        clickRow(activity, R.id.start_date_txt);
        pickDate(activity, 2021, 0, day);
        return activity;
    }

    /**
     * The grid position is also the index into getWorkingDays(), so tapping a cell flips that same
     * entry.
     */
    private static void tapDay(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.working_days_grid);
        grid.getChildAt(position).performClick();
        idle();
    }

    private static String nonWorking(int count) {
        return count + " Non-working days";
    }

    @Test
    public void additionSkipsTheWeekend() {
        // Friday 1 January plus one working day skips Saturday and Sunday, so it lands on Monday 4
        // January with two non-working days.
        MainActivity activity = openFrom(1);
        type(activity, R.id.working_days_edt, "1");
        click(activity, R.id.positive_btn);

        assertEquals(string(activity, R.string.date_plus_working_days), title(activity));
        assertEquals("MON, 04 JAN 2021", text(activity, R.id.result_date_txt));
        assertEquals(nonWorking(2), text(activity, R.id.result_time_txt));
    }

    @Test
    public void subtractionSkipsTheWeekendBackwards() {
        MainActivity activity = openFrom(4);
        click(activity, R.id.subtraction_icon_txt);
        assertEquals(string(activity, R.string.label_operation_subtraction), text(activity, R.id.operation_txt));
        // Two increments leave a count of two. Going back from Monday 4 January, Friday 1 counts
        // one and Thursday 31 December counts two, with the weekend between them skipped.
        click(activity, R.id.day_increment_icon_txt);
        click(activity, R.id.day_increment_icon_txt);
        click(activity, R.id.positive_btn);

        assertEquals("THU, 31 DEC 2020", text(activity, R.id.result_date_txt));
        assertEquals(nonWorking(2), text(activity, R.id.result_time_txt));
    }

    @Test
    public void tappedDaysBecomeWorkingDays() {
        MainActivity activity = openFrom(1);
        // Position 5 stands for Saturday, as the result shows. Once Saturday is a working day, one
        // day after Friday is Saturday 2 January and nothing is skipped.
        tapDay(activity, 5);
        assertEquals(true, activity.getWorkingDays().get(5));
        type(activity, R.id.working_days_edt, "1");
        click(activity, R.id.positive_btn);

        assertEquals("SAT, 02 JAN 2021", text(activity, R.id.result_date_txt));
        assertEquals(nonWorking(0), text(activity, R.id.result_time_txt));
    }

    @Test
    public void countAndWorkingDaysAreRequired() {
        MainActivity activity = openFrom(1);
        // A blank, a zero and an eleven-digit count all give the same error.
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_working_days), snackbar(activity));
        type(activity, R.id.working_days_edt, "0");
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_working_days), snackbar(activity));
        type(activity, R.id.working_days_edt, "99999999999");
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_working_days), snackbar(activity));

        // Reset clears every working day. With a valid count but no working days, a different
        // error shows and no result fragment is added.
        click(activity, R.id.reset_icon_txt);
        assertEquals(false, activity.getWorkingDays().get(0));
        type(activity, R.id.working_days_edt, "3");
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_select_working_days), snackbar(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentResultDateTime"));
    }

    @Test
    public void largeCountsRunInTheBackground() {
        // The paused executor holds the task, so the progress dialog can be checked before any
        // work runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = openFrom(1);
        type(activity, R.id.working_days_edt, "9999");
        click(activity, R.id.positive_btn);
        assertEquals(true, dialog(activity, "Progress") != null);

        // runAll finishes the background work, and idle then delivers its result on the main
        // thread, which dismisses the dialog.
        background.runAll();
        idle();
        assertNull(dialog(activity, "Progress"));
        assertEquals("THU, 01 MAY 2059", text(activity, R.id.result_date_txt));
        assertEquals(nonWorking(4000), text(activity, R.id.result_time_txt));
        assertEquals(2059, activity.getResultDateTime().getYear());
        assertEquals(true, activity.getSupportFragmentManager().findFragmentByTag("FragmentResultDateTime") instanceof FragmentResultDateTime);
    }
}
