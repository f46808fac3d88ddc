/*
 * On every broadcast it receives, writes a debug log entry and then starts a new
 * AlarmRegisterAsyncTask with the receiving context. The intent itself is never read.
 */
package com.solrorio.date.calculator.reminders.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solrorio.date.calculator.reminders.AlarmRegisterAsyncTask;

public class PowerConnectedReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        Log.d("Test","Power Connected");
        new AlarmRegisterAsyncTask(context).execute();

    }
}
