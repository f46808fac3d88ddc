package com.solrorio.date.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.database.Database;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.time.Duration;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user would: start MainActivity, tap cards, rows and buttons, pick in the
 * date and time pickers, read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void inUtc() {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    /** The app's database is one for the process; each test starts with no reminders. */
    @Before
    public void noReminders() {
        Database.mITDatabase.deleteAllReminder();
    }

    @After
    public void systemClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Fixes "now" for the screens that read Joda's clock. */
    protected static void now(String isoDateTime) {
        DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(isoDateTime).getMillis());
    }

    protected MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    protected static String string(MainActivity activity, int id) {
        return activity.getString(id);
    }

    /** Taps home card number position. */
    protected static void openCard(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.master_recycler_view);
        grid.findViewHolderForLayoutPosition(position).itemView.performClick();
        idle();
    }

    protected static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the row that holds the view id, as the rows carry the android:onClick. */
    protected static void clickRow(MainActivity activity, int id) {
        ((View) activity.findViewById(id).getParent()).performClick();
        idle();
    }

    protected static void up(MainActivity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(MainActivity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Picks in the date picker that the last tap opened; month is 0-based. */
    protected static void pickDate(MainActivity activity, int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog(activity, "Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    protected static void pickTime(MainActivity activity, int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog(activity, "timePickerDialog");
        RadialPickerLayout clock = picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker);
        clock.setTime(new Timepoint(hour, minute));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Picks the start (target, birth) date and time of the screen on show. */
    protected static void pickStart(MainActivity activity, int year, int month, int day, int hour, int minute) {
        clickRow(activity, R.id.start_date_txt);
        pickDate(activity, year, month, day);
        clickRow(activity, R.id.start_time_txt);
        pickTime(activity, hour, minute);
    }

    protected static Fragment dialog(MainActivity activity, String tag) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The text of the snackbar on screen; it is then left to time out, so the next one shows at once. */
    protected static String snackbar(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = text == null ? null : text.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shown;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
