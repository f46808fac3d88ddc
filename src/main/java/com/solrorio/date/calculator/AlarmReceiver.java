/*
 * Handles a reminder's alarm broadcast. It reads the reminder_id extra and looks that row up in
 * the shared Database with the "0" filter. When a row comes back, it posts the notification with
 * the row's subject and r_desc, then starts ActivityReminderDialog with the same id. The cursor is
 * closed on every path.
 */
package com.solrorio.date.calculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.solrorio.date.calculator.database.Database;
import com.solrorio.date.calculator.reminders.ActivityReminderDialog;
import com.solrorio.date.calculator.reminders.AppNotificationManager;
import com.solrorio.date.calculator.utils.ApplicationConstants;

/**
 * Fired by the alarm of a reminder (action com.solrorio.remind, String extra reminder_id). A
 * reminder not yet attempted gets its notification and the full-screen alert.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reminderId = intent.getStringExtra(ApplicationConstants.KEY_REMINDER_ID);
        // RemindersTest shows that a reminder already shown in the alert no longer matches "0", so
        // a repeated alarm for it finds no row and does nothing.
        Cursor cursor = Database.mITDatabase.getReminder(reminderId, "0");
        if (cursor != null && cursor.moveToFirst()) {
            // The reminder id doubles as the notification id, which lets the alert cancel that one
            // notification while others stay posted.
            new AppNotificationManager(context, Integer.parseInt(reminderId),
                    cursor.getString(cursor.getColumnIndex("subject")),
                    cursor.getString(cursor.getColumnIndex("r_desc")));
            Intent alertIntent = new Intent(context, ActivityReminderDialog.class);
            alertIntent.putExtra(ApplicationConstants.KEY_REMINDER_ID, reminderId);
            // The start comes from a receiver's Context, not an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK for that.
            alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alertIntent);
        }
        // Runs whether or not a row was found; only a null cursor is skipped.
        if (cursor != null) {
            cursor.close();
        }
    }
}
