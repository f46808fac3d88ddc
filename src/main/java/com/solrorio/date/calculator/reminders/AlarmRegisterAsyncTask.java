/*
 * Schedules one exact wake-up alarm for each reminder row the database returns for the range from
 * the current time to the value TimeManager gives as the start of today's date. onPreExecute
 * creates the TimeManager on the calling thread before doInBackground uses it. doInBackground
 * reads the rows, and for each one cancels and then re-sets a one-shot broadcast to AlarmReceiver
 * that carries the reminder id. Errors are logged, the cursor is closed in finally, and the task
 * returns null.
 */
package com.solrorio.date.calculator.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.solrorio.date.calculator.AlarmReceiver;
import com.solrorio.date.calculator.database.Database;
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TimeManager;

public class AlarmRegisterAsyncTask extends AsyncTask {
    private TimeManager mTimeManager;
    private Context mContext;

    public AlarmRegisterAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        Log.d("Test", "onPreExecute() called");
        super.onPreExecute();
        mTimeManager = new TimeManager();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Cursor cursor = null;
        try {
            Log.d("Test", "doInBackground() called with: objects = [" + objects + "]");

            long currentTime = mTimeManager.getCurrentTimeStamp();
            MyDateTime dateInfo = mTimeManager.getDateTime(currentTime);
            long endTimeStamp = mTimeManager.getStartTimeOfDay(dateInfo);
            cursor = Database.mITDatabase.getRemindersBetween(currentTime, endTimeStamp);

            if (null != cursor && cursor.moveToFirst()) {

                Log.d("test", "alarm count : " + cursor.getCount());
                do {
                    // The _id column is read as text and narrowed to int, e.g. "42" becomes 42;
                    // this serves both as the PendingIntent request code and, as a string, as the
                    // reminder_id extra.
                    int reminderId = (int) Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                    AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(mContext, AlarmReceiver.class);
                    alarmIntent.setAction("com.solrorio.remind");
                    alarmIntent.putExtra("reminder_id", "" + reminderId);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, reminderId, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                    // Cancelling this PendingIntent before setting it means a second run replaces
                    // the alarm for this reminder instead of adding another.
                    alarmManager.cancel(pendingIntent);

                    // r_time is a wall-clock trigger time in milliseconds, as RTC_WAKEUP expects.
                    long time = Long.parseLong(cursor.getString(cursor.getColumnIndex("r_time")));

                    // Below API 19 only the inexact set is used; API 19 to 22 use setExact, and
                    // API 23 and up use setExactAndAllowWhileIdle, so the alarm also fires while
                    // the device is idle.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Log.d("test", "createReminder() sdk >19 and less < 23");
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                        } else {
                            Log.d("test", "createReminder() less < 23");
                            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                        }
                    } else {
                        Log.d("test", "createReminder() sdk > 23");
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    }
                } while (cursor.moveToNext());

                Log.d("Test", "Register " + cursor.getCount() + " Alarms");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "doInBackground() exception " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        Log.d("test", "onPostExecute() called with: o = [" + o + "]");
        super.onPostExecute(o);
    }
}
