/*
 * Shows a full-screen reminder alert over the lock screen. onCreate wakes the device with a wake
 * lock and lifts the keyguard. It then fills the subject and description from the database row
 * named by the reminder_id extra and plays the default alarm sound. onResume marks that row
 * attempted, and onStart registers a close-alert broadcast receiver and a call-state listener that
 * onDestroy removes. The alert ends through the button, which also cancels the notification with
 * that id, through the broadcast, or when a call starts ringing; each path stops the sound and
 * finishes, and onDestroy then stops any sound still playing and releases the wake lock.
 */
package com.solrorio.date.calculator.reminders;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.database.Database;

public class ActivityReminderDialog extends AppCompatActivity {
    /**
     * Serves both as the log tag and as the tag of the wake lock.
     */
    private String TAG = "ActivityReminderDialog";
    /**
     * Null until playAlarm resolves a ringtone; onDestroy sets it back to null after stopping it.
     */
    private Ringtone mRingtone;
    private IncomingCallListener mIncomingCallListener;
    /**
     * Held from onCreate until onDestroy releases it; set to null after release, so a second
     * release does nothing.
     */
    private PowerManager.WakeLock mWakeLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Acquired first so the device is awake while the layout is built and the sound starts.
        wakeLockAcquire();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_reminder_dialog);

        // Touches outside the window do not close it, so the alert ends only through the button,
        // the broadcast or a ringing call.
        setFinishOnTouchOutside(false);
        unlockScreen();
        initViews();
        // setData must follow setContentView, because it looks up the text views of this layout.
        setData();
        playAlarm();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes the click handler and onResume read the newest reminder_id.
        setIntent(intent);
        // Refreshes subject and description for the new reminder; the sound already playing keeps
        // going, since playAlarm is not called again.
        setData();
    }

    private void wakeLockAcquire() {
        Log.d(TAG, "wakeLockAcquire() called");
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, and
            // ON_AFTER_RELEASE keeps it on briefly after release.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE
                    , TAG);

            // No timeout is given, so the lock stays held until wakeLockRelease runs from
            // onDestroy.
            mWakeLock.acquire();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void wakeLockRelease() {
        Log.d(TAG, "wakeLockRelease() called");
        try {
            if (null != mWakeLock) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void initViews() {
        try {
            Log.d(TAG, "initViews() called");
            TextView okGotItButton = findViewById(R.id.reminder_act_dialog_ok_got_text_view);
            // The listener reads the reminder_id of whichever intent is current when the button is
            // pressed.
            okGotItButton.setOnClickListener(buttonListener);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("ReminderDialogAct", "initViews() called Exception : " + exception.toString());
        }
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick() listener called with: view = [" + view + "]");
            stopAlarm();
            // Cancels the notification whose id is the reminder_id extra parsed as an int, e.g.
            // "42" cancels notification 42.
            AppNotificationManager.cancelNotification(Integer.parseInt(getIntent().getStringExtra("reminder_id")));
            finish();
        }
    };


    private void setData() {
        try {
            Log.d(TAG, "setData() called");
            String reminderId = getIntent().getStringExtra("reminder_id");
            // A null cursor and a cursor with no row both fall through to the unknown text below.
            Cursor cursor = Database.mITDatabase.getReminder(reminderId);
            TextView subjectTextView = findViewById(R.id.reminder_act_dialog_subject_text_view);
            TextView descTextView = findViewById(R.id.reminder_act_dialog_desc_text_view);

            if (null != cursor && cursor.moveToFirst()) {
                subjectTextView.setText(cursor.getString(cursor.getColumnIndex("subject")));
                descTextView.setText(cursor.getString(cursor.getColumnIndex("r_desc")));
            } else {
                Log.d("ReminderDialog", "setData() called, cursor may null");
                subjectTextView.setText(getResources().getString(R.string.unknown));
                descTextView.setText(getResources().getString(R.string.unknown));

            }
            // Closed after reading, whichever branch ran.
            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception exception) {
            // On a failure the text views keep whatever they showed before.
            exception.printStackTrace();
            Log.e("ReminderDialogAct", "setData() called Exception : " + exception.toString());

        }
    }

    private void unlockScreen() {
        Log.d(TAG, "unlockScreen() called");
        Window window = getWindow();
        // These window flags let the alert show above the lock screen, turn the screen on and keep
        // it on while the window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // The keyguard is also disabled through a KeyguardLock; a failure there is logged, and
            // the window flags still apply.
            KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
            keyguardLock.disableKeyguard();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void playAlarm() {
        Log.d(TAG, "playAlarm() called");
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            // Resolves and plays the default alarm sound. stopAlarm and onDestroy stop it through
            // this field.
            mRingtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            mRingtone.play();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void stopAlarm() {
        Log.d(TAG, "stopAlarm() called");
        try {
            // Any exception from stopping, such as when playAlarm never resolved a ringtone, is
            // logged and ignored, so the close paths still reach finish.
            mRingtone.stop();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "stopAlarm() error:" + e.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ContentValues values = new ContentValues();
            // Runs on every resume, so coming back to the alert writes r_attempted = "1" again for
            // the same row.
            values.put("r_attempted", "1");
            Database.mITDatabase.updateReminder(values, getIntent().getStringExtra("reminder_id"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onResume() called update reminder attempted exception : " + e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart() called");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.close.alert");
        // Lets another component close this alert by sending the com.action.close.alert broadcast.
        registerReceiver(mBroadcastReceiver, filter);

        // One listener for the activity's life, so onDestroy removes the one registered.
        if (null == mIncomingCallListener) {
            mIncomingCallListener = new IncomingCallListener();
        }
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Call-state changes reach IncomingCallListener until onDestroy switches the listener to
        // LISTEN_NONE.
        telephonyManager.listen(mIncomingCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        super.onDestroy();

        // Only a ringtone that is still playing is stopped here, since the close paths usually
        // stop it before finishing.
        if (null != mRingtone && mRingtone.isPlaying()) {
            mRingtone.stop();
            mRingtone = null;
        }
        unregisterReceiver(mBroadcastReceiver);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(mIncomingCallListener, PhoneStateListener.LISTEN_NONE);

        // Released last, after the sound, receiver and call listener are torn down.
        wakeLockRelease();
    }

    //Dont allow backpress
    @Override
    public void onBackPressed() {
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case.
            if ("com.action.close.alert".equalsIgnoreCase(intent.getAction())) {
                stopAlarm();
                finish();
            }
        }
    };

    private class IncomingCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only a ringing call closes the alert; the idle and off-hook states are ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                stopAlarm();
                finish();
            }
        }
    }
}
