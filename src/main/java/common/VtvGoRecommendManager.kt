/*
 * Posts one recommendation notification for each item under a fixed tag, after cancelling the ones
 * it posted last time, and keeps the new ids in posted so the next call can cancel them. On
 * Android O and later it first creates a low-importance channel, which notifications there
 * require. All the notifications share one PendingIntent that opens HostActivity.
 */
package common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.HostActivity

/**
 * Offers media on the TV's home screen as recommendation notifications, one for each item; a new
 * list takes the place of the one before. Picking one opens the program.
 */
class VtvGoRecommendManager(private val context: Context) {
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Only this instance remembers these ids, so a new instance starts with an empty list and
     * cannot cancel notifications posted by an earlier one.
     */
    private var posted = emptyList<Long>()

    fun recommend(items: List<RecommendItem>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.recommend_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Cancelling uses the same tag and the id's hashCode that notify used, so the pair
        // matches; for example, the Long 42 has hashCode 42.
        posted.forEach { notifications.cancel(TAG, it.hashCode()) }
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, HostActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        items.forEach { item ->
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(context, CHANNEL)
            } else {
                @Suppress("DEPRECATION") Notification.Builder(context)
            }
            val notification = builder
                .setContentTitle(item.title)
                .setContentText(item.description)
                .setSmallIcon(R.drawable.splash_logo)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentIntent(open)
                .setLocalOnly(true)
                .build()
            // Two ids with equal hashCode would share one notification slot, so the later item
            // would replace the earlier one.
            notifications.notify(TAG, item.id.hashCode(), notification)
        }
        posted = items.map { it.id }
    }

    private companion object {
        const val CHANNEL = "recommendations"
        const val TAG = "recommend"
    }
}
