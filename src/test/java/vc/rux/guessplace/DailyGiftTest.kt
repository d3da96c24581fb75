/*
 * Checks the daily free-coins gift under Robolectric. Launching the activity schedules an alarm
 * whose broadcast targets NotificationPublisher, and firing it posts the gift on the "gift"
 * channel. Opening the activity with the free-coins extra credits coins once per day, tracked in
 * the "incentives" preferences. Dismissing the notification reschedules the alarm and records an
 * analytics hit.
 */
package vc.rux.guessplace

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import com.google.android.gms.analytics.GoogleAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vc.rux.guessplace.notification.NotificationPublisher
import vc.rux.guessplace.notification.Notifications
import vc.rux.guessplace.ui.StreetViewActivity

@RunWith(RobolectricTestRunner::class)
class DailyGiftTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read sees alarms added or cancelled since the
     * last one.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    @Test
    fun startingTheGameSchedulesTheGiftOneOrTwoDaysAhead() {
        launch()
        assertEquals(1, alarms.size)
        // The delay is the alarm time minus now. It must fall between one day less a minute and
        // two days.
        val delay = alarms[0].triggerAtMs - SystemClock.elapsedRealtime()
        // the clock has run on a little since the alarm was set
        assertTrue(delay in AlarmManager.INTERVAL_DAY - 60_000..2 * AlarmManager.INTERVAL_DAY)

        val broadcast = shadowOf(alarms[0].operation).savedIntent
        assertEquals(ComponentName(app, NotificationPublisher::class.java), broadcast.component)
        assertEquals(NotificationPublisher.ACTION_SHOW_NOTIFICATION, broadcast.action)
        assertEquals(NotificationPublisher.NOTIFICATION_ID_FREE_COINS, broadcast.getIntExtra(NotificationPublisher.NOTIFICATION_ID, 0))
        assertNotNull(broadcast.getParcelableExtra<Notification>(NotificationPublisher.NOTIFICATION))
    }

    @Test
    fun theAlarmPostsTheGiftNotificationAndNoOther() {
        launch()
        val alarm = alarms[0].operation!!
        val broadcast = shadowOf(alarm).savedIntent
        // The same broadcast with notification id 1 posts nothing, so the publisher acts on the
        // free-coins id only.
        NotificationPublisher().onReceive(app, Intent(broadcast).putExtra(NotificationPublisher.NOTIFICATION_ID, 1))
        assertEquals(0, shadowOf(notifications).allNotifications.size)

        // The real PendingIntent is sent next, and idle lets its broadcast be delivered.
        alarm.send()
        idle()
        val posted = shadowOf(notifications).getNotification(NotificationPublisher.NOTIFICATION_ID_FREE_COINS)
        assertEquals("gift", posted.channelId)
        assertNotNull(notifications.getNotificationChannel("gift"))
        assertEquals(app.getString(R.string.appName), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.notificationClaimExtraCoins), posted.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun openingTheGiftCreditsCoinsOncePerDay() {
        val gift = Intent(app, StreetViewActivity::class.java)
            .putExtra(Notifications.EXTRA_FROM, Notifications.EXTRA_FROM_FREE_COINS)
        val controller = launch(gift)
        val progress = controller.get().model.gameProgress
        // 35 is the starting 25 plus the 10 coins the toast reports.
        assertEquals(35, progress.coins)
        assertEquals("Claimed 10 coins", ShadowToast.getTextOfLatestToast())

        // A second gift on the same day leaves the coins at 35.
        controller.newIntent(gift)
        idle()
        assertEquals(35, progress.coins)

        // the last claim was on another day
        app.getSharedPreferences("incentives", 0).edit().putInt("coinsClaimedDay", 0).commit()
        // With the claim day reset, the next gift counts as a new day: 35 + 10 = 45.
        controller.newIntent(gift)
        idle()
        assertEquals(45, progress.coins)
    }

    @Test
    fun dismissingTheGiftSchedulesItAgain() {
        launch()
        val alarm = alarms[0].operation!!
        val notification = shadowOf(alarm).savedIntent.getParcelableExtra<Notification>(NotificationPublisher.NOTIFICATION)!!
        // The alarm is cancelled first, so the count of one afterwards can only come from the
        // delete intent.
        app.getSystemService(AlarmManager::class.java).cancel(alarm)
        assertEquals(0, alarms.size)

        notification.deleteIntent.send()
        idle()
        assertEquals(1, alarms.size)
        // Only the latest hit of the last tracker is checked, as a category and action pair.
        val hit = GoogleAnalytics.getInstance(app).trackers.last().hits.last()
        assertEquals("Notification" to "Canceled", hit["category"] to hit["action"])
    }
}
