/*
 * Re-arms reminder alarms. On each start command it reads the rows from getAllReminder("0"),
 * cancels any alarm already set for each row's id, and schedules a new wake-up alarm at the row's
 * r_time. Each alarm broadcasts to AlarmReceiver. The service returns START_STICKY, and when its
 * task is removed it schedules itself to start again.
 */
package com.solrorio.date.calculator.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.solrorio.date.calculator.AlarmReceiver;
import com.solrorio.date.calculator.database.Database;

public class ServiceReminder extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ServiceReminder", "onStartCommand() called with: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        super.onStartCommand(intent, flags, startId);
        updateAllReminders();
        // With START_STICKY the system recreates the service after killing it and calls
        // onStartCommand again, which re-runs updateAllReminders.
        return START_STICKY;
    }

    private void updateAllReminders(){
        Log.d("ServiceReminder", "updateAllReminders() called");
        Cursor mCursor = null;
        try{
            mCursor = Database.mITDatabase.getAllReminder("0");
            if(mCursor!=null && mCursor.moveToFirst()){
                do{
                    // The _id is parsed as a long and cast to int for use as the PendingIntent
                    // request code; values above Integer.MAX_VALUE wrap.
                    int mId = (int) Long.parseLong(mCursor.getString(mCursor.getColumnIndex("_id")));
                    //cancel the existing alarm with same id
                    AlarmManager mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                    Intent notificationIntent = new Intent(this, AlarmReceiver.class);
                    notificationIntent.setAction("com.solrorio.remind");
                    notificationIntent.putExtra("reminder_id",""+mId);
                    // PendingIntent matching uses the request code plus the intent's action and
                    // component, and ignores extras. So reminder 7 always maps to request code 7,
                    // and cancel removes the alarm set earlier for it.
                    PendingIntent broadcast = PendingIntent.getBroadcast(this, mId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                    mAlarmManager.cancel(broadcast);

                    //schedule the alarm at the reminder time
                    long reminderTime = Long.parseLong(mCursor.getString(mCursor.getColumnIndex("r_time")));
                    // Below API 19, set() is used, which the system may deliver late. From API 19
                    // to 22, setExact is used. From API 23, setExactAndAllowWhileIdle is used so
                    // the alarm also fires in Doze.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Log.d("test","createReminder() sdk >19 and less < 23");
                            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP,reminderTime,broadcast);
                        } else {
                            Log.d("test","createReminder() less < 23");
                            mAlarmManager.set(AlarmManager.RTC_WAKEUP,reminderTime,broadcast);
                        }
                    } else {
                        Log.d("test","createReminder() sdk > 23");
                        mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,reminderTime, broadcast);
                    }

                }while(mCursor.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // The finally block closes the cursor even when parsing or scheduling throws partway
            // through the rows.
            if(mCursor!=null) mCursor.close();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("ServiceReminder", "onTaskRemoved() called with: rootIntent = [" + rootIntent + "]");
        Intent restartServiceIntent = new Intent(getApplicationContext(),
                ServiceReminder.class);
        // Request code 1001 keeps this restart intent apart from the reminder alarms, which use
        // reminder ids.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP measures time since boot, and 1000 ms since boot has already
        // passed, so the restart fires as soon as it is set.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                1000L,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
}
