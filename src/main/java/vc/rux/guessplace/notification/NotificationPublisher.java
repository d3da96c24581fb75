/*
 * Receives the alarm and delete broadcasts built by Notifications and acts on their action string.
 * A show action posts the Notification carried as an extra under its id. A cancel action is sent
 * when the user clears the notification: it schedules the coin reminder again and logs an
 * analytics event. The sender must put the id and notification under the NOTIFICATION_ID and
 * NOTIFICATION keys.
 */
package vc.rux.guessplace.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.R;

public class NotificationPublisher extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CANCELED = "cancel_notification";
    public static final String ACTION_SHOW_NOTIFICATION = "show_notification";
    public static final int NOTIFICATION_ID_DB_UPDATED = 1;
    public static final int NOTIFICATION_ID_FREE_COINS = 2;
    public static final String NOTIFICATION = "notification";
    public static final String NOTIFICATION_ID = "notification-id";
    private static final String TAG = NotificationPublisher.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "intent.action "+intent.getAction());
        if (intent.getAction().equals(ACTION_SHOW_NOTIFICATION)) {
            // A missing id extra becomes 0, which showNotification then ignores.
            showNotification(context, intent.getParcelableExtra(NOTIFICATION),
                    intent.getIntExtra(NOTIFICATION_ID, 0));
        } else if (intent.getAction().equals(ACTION_NOTIFICATION_CANCELED)) {
            cancelNotification(context);
        }
    }

    public void showNotification(Context context, Notification notification, int notificationId) {
        Log.d(TAG, "showNotification: id#" + notificationId);
        NotificationManager notificationManager = (NotificationManager)
                 context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Only the free-coins id is posted; any other id, including NOTIFICATION_ID_DB_UPDATED and
        // the 0 default, is logged and then dropped.
        if (notificationId==NOTIFICATION_ID_FREE_COINS) {
            // Android 8+ drops a notification whose channel does not exist
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id "gift" must match the one passed to NotificationCompat.Builder in
                // Notifications; creating a channel that already exists with the same values does
                // not duplicate it.
                notificationManager.createNotificationChannel(new NotificationChannel("gift",
                        context.getString(R.string.appName), NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(notificationId, notification);
        }
    }

    private int currentWeekNumber() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Rescheduling reuses the same show PendingIntent, so it replaces any pending alarm and the
     * reminder returns one or two days from now.
     */
    public void cancelNotification(Context context) {
        // reset delayed notification
        new Notifications(context).scheduleNotificationDailyClaim();

        // Analytics comes from the static application instance rather than from the context passed
        // in.
        GeoApp.instance.getAnalytics().send("Notification","Canceled");
    }
}
