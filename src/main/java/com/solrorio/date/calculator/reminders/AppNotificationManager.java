/*
 * Posts a reminder notification as a side effect of construction, and cancels one by id through
 * the static cancelNotification. cancelNotification uses the application context from
 * ApplicationBootstrap, so it needs no instance. The id given to the constructor is both the
 * notification id and the request code of the PendingIntent that opens MainActivity when the
 * notification is tapped.
 */
package com.solrorio.date.calculator.reminders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;

public class AppNotificationManager {
    private Context mContext;


    public AppNotificationManager(Context context, int id, String title, String text) {
        Log.d("test", "AppNotificationManager() called with: context = [" + context + "], id = [" + id + "], title = [" + title + "], desc = [" + text + "]");
        try {
            mContext = context;
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same id, so the tap
            // intent for this id is rebuilt each time.
            PendingIntent notificationContentClickPendingIntent = PendingIntent.getActivity(mContext, id, new Intent(mContext, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Resources res = mContext.getResources();
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setContentIntent(notificationContentClickPendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setSmallIcon(getNotificationIcon(builder))
                    .setContentText(text);

            // Posting again with an id that is already shown replaces that notification.
            manager.notify(id, builder.build());

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("test", "AppNotificationManager() Error: " + exception.toString());
        }


    }

    public static void cancelNotification(int notifyId) {
        Log.d("test", "cancelNotification() called with: id = [" + notifyId + "]");
        try {
            NotificationManager notificationManager = (NotificationManager) ApplicationBootstrap.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * On API 21 and up the builder gets the primary color and the transparent status icon; older
     * versions fall back to the launcher icon.
     */
    private int getNotificationIcon(Notification.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            return R.mipmap.ic_stat_notification_transparent;
        }
        return R.mipmap.ic_launcher;
    }

}
