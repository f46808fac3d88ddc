/*
 * End-to-end tests of reminders. They cover creating one from the date-plus-days result, the
 * form's checks, the list with its delete-all and viewing and deleting one. They also cover an
 * alarm going from AlarmReceiver to ActivityReminderDialog, and alarms being re-armed by
 * ServiceReminder and by the date-change and power broadcasts. Rows are inserted directly through
 * Database.mITDatabase, with r_attempted "0" for pending and "1" for done. Alarms, notifications
 * and started components are read from Robolectric shadows. AppTestBase sets UTC and empties the
 * table before each test.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.database.Database;
import com.solrorio.date.calculator.reminders.ActivityReminderDialog;
import com.solrorio.date.calculator.reminders.ServiceReminder;
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TimeManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemindersTest extends AppTestBase {

    /**
     * Taken from the real clock, so reminder times stay in the future whatever the pickers treat
     * as today.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** The result of "date plus days" on 15 Jun next year 12:30, then its alarm icon. */
    private MainActivity openCreateReminder() {
        MainActivity activity = start();
        openCard(activity, 1);
        // Month 5 is June, which reminderTime writes as the 1-based 6.
        pickStart(activity, nextYear, 5, 15, 12, 30);
        click(activity, R.id.positive_btn);
        click(activity, R.id.result_reminder_icon_txt);
        assertEquals(string(activity, R.string.create_reminder), title(activity));
        return activity;
    }

    private static long reminderTime(int year) {
        // Joda months run 1 to 12, and the zone is Joda's default, UTC here, so this equals what
        // the form stores.
        return new org.joda.time.DateTime(year, 6, 15, 12, 30).getMillis();
    }

    private static ShadowAlarmManager alarms() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Closes the cursor after counting, so counting leaves none open.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Each cursor that the app's database hands out from now on. */
    private static List<Cursor> openedCursors() {
        List<Cursor> opened = new ArrayList<>();
        // Reflection reaches the private SQLiteDatabase of the app's database.
        SQLiteDatabase db = ReflectionHelpers.getField(Database.mITDatabase, "mSQLiteDatabase");
        // Swapping the cursor factory records only cursors created after this call, so a test
        // installs it just before the step it measures.
        ReflectionHelpers.setField(db, "mCursorFactory", (SQLiteDatabase.CursorFactory) (database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            opened.add(cursor);
            return cursor;
        });
        return opened;
    }

    /**
     * The returned row id is also used as the reminder id, the alarm extra and the notification
     * id.
     */
    private static long addReminder(String subject, long time, String attempted) {
        ContentValues values = new ContentValues();
        values.put("subject", subject);
        values.put("r_desc", subject + " description");
        values.put("r_time", time);
        values.put("r_attempted", attempted);
        return Database.mITDatabase.addNewReminder(values);
    }

    @Test
    public void savedReminderIsStoredAndItsAlarmSet() {
        MainActivity activity = openCreateReminder();
        // Expects the same "EEE, dd MMM yyyy" pattern, upper-cased with the US locale, as the form
        // shows.
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(new Date(reminderTime(nextYear))).toUpperCase(),
                text(activity, R.id.cr_reminder_date_edt));
        assertEquals("12:30 PM", text(activity, R.id.cr_reminder_time_edt));
        type(activity, R.id.cr_reminder_subject_edt, "Dentist");
        type(activity, R.id.cr_reminder_desc_edt, "Bring the card");
        // The reminder is saved through the toolbar menu item, then the screen returns to the
        // result.
        shadowOf(activity).clickMenuItem(R.id.save_reminder);
        idle();

        assertEquals(string(activity, R.string.message_new_reminder_created), toast());
        assertEquals(string(activity, R.string.date_plus_days), title(activity));
        Cursor row = Database.mITDatabase.getAllReminder();
        assertTrue(row.moveToFirst());
        assertEquals("Dentist", row.getString(row.getColumnIndex("subject")));
        // A new reminder is stored as not yet attempted.
        assertEquals("0", row.getString(row.getColumnIndex("r_attempted")));
        // r_time holds epoch milliseconds, read back here as text.
        assertEquals(String.valueOf(reminderTime(nextYear)), row.getString(row.getColumnIndex("r_time")));
        row.close();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(reminderTime(nextYear), alarm.triggerAtTime);
        // The alarm's PendingIntent must target AlarmReceiver, which the later tests fire.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        MainActivity activity = openCreateReminder();
        // The checks run in order: subject, description, date, time. The first empty field blocks
        // the save with its own snackbar.
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_subject), snackbar(activity));
        type(activity, R.id.cr_reminder_subject_edt, "Dentist");
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_description), snackbar(activity));
        type(activity, R.id.cr_reminder_desc_edt, "Bring the card");
        // The date icon empties the date field, as the error after the next save shows.
        click(activity, R.id.cr_reminder_date_act_icon_txt);
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_date), snackbar(activity));
        // Any non-empty date text passes its check here, so only the time error follows.
        type(activity, R.id.cr_reminder_date_edt, "x");
        click(activity, R.id.cr_reminder_time_act_icon_txt);
        click(activity, R.id.positive_btn);
        assertEquals(string(activity, R.string.error_enter_time), snackbar(activity));

        assertEquals(0, count(Database.mITDatabase.getAllReminder()));
        // None of the refused saves wrote a row or set an alarm.
        assertNull(alarms().peekNextScheduledAlarm());
        click(activity, R.id.negative_btn);
        assertEquals(string(activity, R.string.date_plus_days), title(activity));
    }

    @Test
    public void listShowsRemindersAndDeleteAllEmptiesIt() {
        addReminder("Dentist", reminderTime(nextYear), "0");
        MainActivity activity = start();
        // Card 5 is the reminder list.
        openCard(activity, 5);
        RecyclerView list = activity.findViewById(R.id.master_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_txt);
        assertEquals("Dentist", title.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_delete_reminder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(activity, R.string.message_all_reminder_delete), toast());
        assertEquals(0, count(Database.mITDatabase.getAllReminder()));
        // The emptied list shows the no-reminder text in its place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.master_no_content_found_txt).getVisibility());
        assertEquals(string(activity, R.string.message_no_reminder), text(activity, R.id.master_no_content_found_txt));
    }

    @Test
    public void viewedReminderIsDeletedWithItsAlarm() {
        long id = addReminder("Dentist", reminderTime(nextYear), "0");
        MainActivity activity = start();
        // An alarm is set first so that deleting the reminder has one to cancel.
        new TimeManager(activity).createReminder((int) id, reminderTime(nextYear));
        openCard(activity, 5);
        RecyclerView list = activity.findViewById(R.id.master_recycler_view);
        // Installed after the list is built, so only the detail screen's queries are counted.
        List<Cursor> cursors = openedCursors();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        assertEquals(string(activity, R.string.reminder), title(activity));
        assertEquals(1, cursors.size());
        // The detail screen opens exactly one cursor and closes it once it has filled the fields.
        assertTrue(cursors.get(0).isClosed());
        assertEquals("Dentist", text(activity, R.id.cr_reminder_subject_txt));
        assertEquals("Dentist description", text(activity, R.id.cr_reminder_desc_txt));
        assertEquals("12:30 PM", text(activity, R.id.cr_reminder_time_Txt));
        assertTrue(text(activity, R.id.cr_reminder_date_Txt).endsWith("15 JUN " + nextYear));

        click(activity, R.id.negative_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(string(activity, R.string.message_reminder_delete), toast());
        assertEquals(0, count(Database.mITDatabase.getAllReminder()));
        // Deleting the row also cancels its alarm.
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(string(activity, R.string.all_reminder), title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.master_no_content_found_txt).getVisibility());
    }

    @Test
    public void firedAlarmNotifiesAndShowsTheAlert() throws Exception {
        long id = addReminder("Dentist", reminderTime(nextYear), "0");
        Context context = RuntimeEnvironment.getApplication();
        new TimeManager(context).createReminder((int) id, reminderTime(nextYear));
        // Sending the scheduled PendingIntent delivers the alarm to AlarmReceiver as the system
        // would.
        alarms().getNextScheduledAlarm().operation.send();
        idle();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // The notification is keyed by the reminder id and titled with the subject.
        assertEquals("Dentist", shadowOf(shadowOf(notifications).getNotification((int) id)).getContentTitle().toString());
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityReminderDialog.class.getName(), alert.getComponent().getClassName());
        assertEquals(String.valueOf(id), alert.getStringExtra("reminder_id"));

        // The default alarm sound is served, and the ring stream it plays on is not muted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Building the alert with the receiver's intent starts the ringtone and fills in the
        // texts.
        ActivityController<ActivityReminderDialog> controller = Robolectric.buildActivity(ActivityReminderDialog.class, alert).setup();
        ActivityReminderDialog dialog = controller.get();
        Ringtone ringtone = ReflectionHelpers.getField(dialog, "mRingtone");
        assertTrue(ringtone.isPlaying());
        assertEquals("Dentist", ((TextView) dialog.findViewById(R.id.reminder_act_dialog_subject_text_view)).getText().toString());
        assertEquals("Dentist description", ((TextView) dialog.findViewById(R.id.reminder_act_dialog_desc_text_view)).getText().toString());
        // The row stops matching "0" as soon as the alert shows, before OK is tapped.
        assertEquals(0, count(Database.mITDatabase.getReminder(String.valueOf(id), "0")));
        // OK cancels the notification, stops the ringtone and finishes the alert.
        dialog.findViewById(R.id.reminder_act_dialog_ok_got_text_view).performClick();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(dialog.isFinishing());
        assertFalse(ringtone.isPlaying());

        // Once attempted, the same alarm raises nothing again.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).setAction("com.solrorio.remind").putExtra("reminder_id", String.valueOf(id)));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void secondAlarmWhileTheAlertIsOpenShowsTheSecondReminder() throws Exception {
        long first = addReminder("Morning run", reminderTime(nextYear), "0");
        long second = addReminder("Take vitamins", reminderTime(nextYear), "0");
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<ActivityReminderDialog> controller = null;
        for (long id : new long[]{first, second}) {
            context.sendBroadcast(new Intent(context, AlarmReceiver.class).setAction("com.solrorio.remind").putExtra("reminder_id", String.valueOf(id)));
            // Each broadcast starts the alert; the second is delivered to the open alert, not to a
            // new one.
            idle();
            Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // singleTask: the second start reaches the open alert through onNewIntent.
            controller = controller == null ? Robolectric.buildActivity(ActivityReminderDialog.class, alert).setup() : controller.newIntent(alert);
        }
        ActivityReminderDialog dialog = controller.get();
        assertEquals("Take vitamins", ((TextView) dialog.findViewById(R.id.reminder_act_dialog_subject_text_view)).getText().toString());
        assertEquals("Take vitamins description", ((TextView) dialog.findViewById(R.id.reminder_act_dialog_desc_text_view)).getText().toString());
        dialog.findViewById(R.id.reminder_act_dialog_ok_got_text_view).performClick();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // OK clears only the shown reminder's notification, so the first one stays posted.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Morning run", shadowOf(shadowOf(notifications).getNotification((int) first)).getContentTitle().toString());
    }

    @Test
    public void homeStartsTheServiceThatRearmsUnattemptedReminders() {
        long pending = addReminder("Dentist", reminderTime(nextYear), "0");
        // One pending and one attempted row: only the pending one should be re-armed.
        addReminder("Done", reminderTime(nextYear + 1), "1");
        start();
        // Starting the home screen starts ServiceReminder.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceReminder.class.getName(), service.getComponent().getClassName());

        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(ServiceReminder.class, service).create().startCommand(0, 1);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // The attempted row gets no alarm.
        assertEquals(1, scheduled.size());
        assertEquals(reminderTime(nextYear), scheduled.get(0).triggerAtTime);
        assertEquals(String.valueOf(pending), shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("reminder_id"));
    }

    @Test
    public void dateChangeAndPowerRearmTodaysReminders() {
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work is queued on a paused executor, so it runs only when runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        TimeManager timeManager = new TimeManager();
        long now = System.currentTimeMillis();
        MyDateTime today = timeManager.getDateTime(now);
        long midnight = timeManager.getStartTimeOfDay(today);
        // later is the midpoint of now and midnight plus one second; for example, with now 20:00
        // and midnight 24:00 it is 22:00:01. The second row sits an hour past midnight.
        long later = now + (midnight - now) / 2 + 1000;
        addReminder("Today", later, "0");
        addReminder("Tomorrow", midnight + 3600000L, "0");
        Context context = RuntimeEnvironment.getApplication();

        for (String action : new String[]{Intent.ACTION_DATE_CHANGED, Intent.ACTION_POWER_CONNECTED}) {
            // Existing alarms are cancelled so the count reflects only this broadcast's re-arming.
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
            }
            context.sendBroadcast(new Intent(action));
            idle();
            // Runs the queued background work, then idles so its results reach the main thread.
            background.runAll();
            idle();
            List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
            assertEquals(action, 1, scheduled.size());
            // Both actions re-arm only the reminder due later today.
            assertEquals(later, scheduled.get(0).triggerAtTime);
        }
    }
}

