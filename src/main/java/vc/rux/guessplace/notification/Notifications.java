/*
 * Builds the free-coins reminder and schedules it through AlarmManager.
 * scheduleNotificationDailyClaim creates a notification whose tap opens StreetViewActivity with a
 * from=gift extra. It hands that notification to scheduleNotification, which wraps it in a
 * broadcast to NotificationPublisher and sets an elapsed-time wakeup alarm. When the alarm fires,
 * the publisher posts the notification. Clearing the notification sends the delete broadcast back
 * to the publisher, which calls scheduleNotificationDailyClaim again, so the reminder repeats.
 */
package vc.rux.guessplace.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import vc.rux.guessplace.R;
import vc.rux.guessplace.ui.StreetViewActivity;

public class Notifications {
    public static final String TAG = Notifications.class.getSimpleName();
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FROM_FREE_COINS = "gift";

    private final AlarmManager alarmManager;
    private Context context;

    public Notifications(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The extras of from are copied first, so the id, notification and action set below overwrite
     * any clashing keys; a null from adds nothing.
     */
    public void scheduleNotification(Notification notification, long delay, int notificationId, Intent from) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        if (from != null) {
            notificationIntent.putExtras(from);
        }
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        notificationIntent.setAction(NotificationPublisher.ACTION_SHOW_NOTIFICATION);

        // Request code 0 plus the fixed action and component give every scheduled show the same
        // PendingIntent. FLAG_UPDATE_CURRENT swaps in the latest extras, and a newer alarm
        // replaces an older one instead of stacking.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d(TAG, "Scheduling notification id#" + notificationId + " in " + delay / 1000 + "s");
        scheduleNotification(delay, pendingIntent);
    }

    public void scheduleNotification(long delay, PendingIntent pendingIntent) {
        // Elapsed realtime counts time spent asleep and ignores wall-clock changes, and the WAKEUP
        // type wakes the device when the alarm is due; delay is in milliseconds.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;

        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /*******************************************************************
                         NOTIFICATIONS
     ******************************************************************/

    /** schedule notification: be able to get extra coins again a day or two later*/
    public void scheduleNotificationDailyClaim() {
        Intent intent = getLauncherIntent();
        intent.putExtra(EXTRA_FROM, EXTRA_FROM_FREE_COINS);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Math.random()*1000 lies in [0,1000), and % 2 leaves [0,2), so the cast gives 1 or 2. For
        // example, 0.4567 gives 456.7 % 2 = 0.7, then 1.7, then 1 day, while 0.4577 gives 1.7,
        // then 2.7, then 2 days.
        int days = (int)(1 + (Math.random() * 1000) % 2);
        // INTERVAL_DAY is 86,400,000 ms, so the delay is 86,400,000 or 172,800,000 ms.
        long dailyClaimDelay = days * AlarmManager.INTERVAL_DAY;

        // The launcher intent is also passed as from, so the alarm broadcast carries the from=gift
        // extra as well.
        scheduleNotification(getNotification(
                context.getString(R.string.appName),
                context.getString(R.string.notificationClaimExtraCoins),
                pendingIntent),
                dailyClaimDelay, NotificationPublisher.NOTIFICATION_ID_FREE_COINS, intent);
    }

    /********************************************************
     * Helpers
     ********************************************************/
    public Notification getNotification(String title, String content, PendingIntent contentIntent) {
        // The delete broadcast has the cancel action, so it is a different PendingIntent from the
        // show broadcast even though both use request code 0.
        Intent intent = new Intent(context, NotificationPublisher.class);
        intent.setAction(NotificationPublisher.ACTION_NOTIFICATION_CANCELED);

        PendingIntent deleteIntent = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        // Channel "gift" is the one NotificationPublisher creates on Android 8+ before posting.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "gift");

        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(content);
        builder.setSmallIcon(R.drawable.ic_notification_gift);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder.setLargeIcon(bm);
        builder.setContentIntent(contentIntent);
        // Tapping the notification opens contentIntent and removes the notification; clearing it
        // sends deleteIntent to the publisher.
        builder.setAutoCancel(true);
        builder.setDeleteIntent(deleteIntent);

        Notification notification = builder.build();
        return notification;
    }

    /**
     * Same as the string overload, with the title and content given as string resource ids.
     */
    public Notification getNotification(int title, int content, PendingIntent contentIntent) {
        return getNotification(context.getString(title),context.getString(content),contentIntent);
    }

    /** @return the launch Intent to start application when clicking on notification*/
    private Intent getLauncherIntent() {
        // Each call returns a new Intent, so an extra a caller adds does not carry over to later
        // calls.
        return new Intent(context, StreetViewActivity.class);
    }
}
