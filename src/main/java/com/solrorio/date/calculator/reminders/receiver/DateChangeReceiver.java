/*
 * Reacts to any broadcast it receives by starting a new AlarmRegisterAsyncTask with the receiving
 * context. The intent's action and extras are never read.
 */
package com.solrorio.date.calculator.reminders.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrorio.date.calculator.reminders.AlarmRegisterAsyncTask;

public class DateChangeReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        /**
         * Just register all alarms again
         * */

        new AlarmRegisterAsyncTask(context).execute();

    }
}
