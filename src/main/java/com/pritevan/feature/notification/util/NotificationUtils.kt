/*
 * Helpers that turn a Firebase RemoteMessage into a posted Android notification: they fill a
 * NotificationCompat.Builder with text and image, choose a sound type, derive the matching channel
 * id, name and sound URI, configure and register the channel, and build the PendingIntents for
 * click, dismiss and carousel actions. A typical path is getNotificationSoundType, then the
 * channel id, name and settings helpers, then registerNotificationChannel, buildSimpleNotification
 * and updateNotification. Channel settings must be applied before registering, because Android
 * keeps the sound of a channel that already exists. The notification id is the request code of
 * every PendingIntent and also travels in a nested "bundle" extra under "notification_id".
 */
package com.pritevan.feature.notification.util

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.carousel.NotificationCarouselItemAction
import com.pritevan.feature.notification.carousel.NotificationCarouselOpenItemActivity
import com.pritevan.feature.notification.model.NotificationSoundType
import com.pritevan.feature.notification.receiver.CarouselItemActionBroadcastReceiver
import com.pritevan.feature.notification.receiver.NotificationClickedReceiver
import com.pritevan.feature.notification.receiver.NotificationDismissedReceiver
import com.pritevan.feature.notification.ui.NotificationTrampolineActivity
import com.pritevan.lifecycle.AppLifecycleHandler
import com.pritevan.util.ResourceUtils
import com.google.firebase.messaging.RemoteMessage
import java.util.Random

/**
 * Stateless singleton: every helper works only on its arguments, the global configuration and the
 * app lifecycle state.
 */
object NotificationUtils {

    /**
     * Fills the caller's builder in place and posts nothing; the caller sends it later, for
     * example through updateNotification.
     */
    fun buildSimpleNotification(
        builder: NotificationCompat.Builder,
        remoteMessage: RemoteMessage,
        image: Bitmap?
    ) {
        val title = PushNotificationPayloadUtils.getNotificationTitle(remoteMessage)
        val subtitle = PushNotificationPayloadUtils.getNotificationSubtitle(remoteMessage)
        val body = PushNotificationPayloadUtils.getNotificationBody(remoteMessage)

        // When an image is present, BigPictureStyle is set last and replaces the BigTextStyle
        // before it. Passing null to bigLargeIcon hides the large icon while the picture is
        // expanded.
        builder.setLargeIcon(image)
            .setContentTitle(title)
            .setSubText(subtitle)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        if (image != null) {
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .bigLargeIcon(null)
            )
        }
    }

    /**
     * The raw resource lookup runs even for an empty name, but the result is true only when the
     * name is non-empty and a raw resource with that name is found.
     */
    fun isSoundExists(
        context: Context,
        soundName: String
    ): Boolean {
        val isSoundExists = ResourceUtils.isRawResourceExists(context, soundName)
        return soundName.isNotEmpty() && isSoundExists
    }

    /**
     * Each custom sound gets its own channel id, because a channel's sound is fixed once created;
     * for example CUSTOM_SOUND with an existing raw "chime" gives
     * "crdl_notification_channel_chime". A missing resource falls back to the same id as DEFAULT.
     */
    fun createNotificationChannelID(
        context: Context,
        soundName: String,
        soundType: NotificationSoundType
    ): String {
        val isSoundExists = isSoundExists(context, soundName)
        return when (soundType) {
            NotificationSoundType.CUSTOM_SOUND -> {
                when (isSoundExists) {
                    true -> "crdl_notification_channel_$soundName"
                    else -> "crdl_notification_channel"
                }
            }
            NotificationSoundType.SILENT -> "crdl_notification_silent_on_foreground"
            NotificationSoundType.DEFAULT -> "crdl_notification_channel"
        }
    }

    /**
     * Follows the same branches as createNotificationChannelID, so every id is paired with its own
     * name; a found custom sound uses the raw sound name itself as the visible channel name.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun createNotificationChannelName(
        context: Context,
        soundName: String,
        soundType: NotificationSoundType
    ): String {
        val isSoundExists = isSoundExists(context, soundName)
        return when (soundType) {
            NotificationSoundType.CUSTOM_SOUND -> {
                when (isSoundExists) {
                    true -> soundName
                    else -> context.getString(R.string.crdl_notification_channel_name)
                }
            }
            NotificationSoundType.SILENT -> context.getString(R.string.crdl_notification_channel_name_silent)
            NotificationSoundType.DEFAULT -> context.getString(R.string.crdl_notification_channel_name)
        }
    }

    fun getNotificationSoundUri(
        context: Context,
        remoteMessage: RemoteMessage
    ): Uri? {
        val notificationSoundName = PushNotificationPayloadUtils.getNotificationSoundName(remoteMessage)
        val notificationRawResource = "raw/$notificationSoundName"
        val isSoundExists = ResourceUtils.isRawResourceExists(context, notificationSoundName)

        return when {
            isSoundExists -> Uri.parse("android.resource://${context.packageName}/$notificationRawResource")
            else -> null
        }
    }

    /**
     * From Lollipop on, the configured silhouette icon wins when set; otherwise, and on older
     * versions, the app's launcher icon is used.
     */
    fun getNotificationIcon(context: Context): Int = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            val configuration = CordialApiConfiguration.getInstance()
            val silhouette = configuration.getPushNotificationIconSilhouette()
            silhouette ?: context.applicationInfo.icon
        }
        else -> context.applicationInfo.icon
    }

    fun createNotificationChannelGroup(
        context: Context,
        notificationChannelGroup: NotificationChannelGroup
    ) {
        // The safe cast with return makes this a silent no-op when the notification service is not
        // available. Channel groups and channels exist only from Android 8.0 (API 26).
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                ?: return
        notificationManager.createNotificationChannelGroup(notificationChannelGroup)
    }

    fun registerNotificationChannel(
        context: Context,
        notificationChannel: NotificationChannel
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            ?: return
        // Calling this again with an existing channel id does not change that channel's sound,
        // which is why each sound gets its own id.
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun setNotificationChannelSettings(
        context: Context,
        notificationChannel: NotificationChannel,
        notificationSoundUri: Uri?,
        soundType: NotificationSoundType
    ) {
        notificationChannel.description =
            context.getString(R.string.crdl_notification_channel_description)
        // Vibration and lights are switched on for every sound type.
        notificationChannel.enableVibration(true)
        notificationChannel.enableLights(true)

        when (soundType) {
            NotificationSoundType.CUSTOM_SOUND -> {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()

                // With a null URI the custom-sound channel keeps the system default sound instead
                // of being silenced.
                if (notificationSoundUri != null) {
                    notificationChannel.setSound(notificationSoundUri, audioAttributes)
                }
            }
            // SILENT clears the sound so that notifications shown while the app is in the
            // foreground make no noise; DEFAULT leaves the system sound.
            NotificationSoundType.SILENT -> notificationChannel.setSound(null, null)
            else -> Unit
        }
    }

    fun updateNotification(
        context: Context?,
        notificationId: Int,
        builder: NotificationCompat.Builder
    ) {
        // A null context drops the update without posting anything.
        context ?: return

        NotificationManagerCompat
            .from(context)
            .notify(notificationId, builder.build())
    }

    fun createOnClickedIntent(
        context: Context,
        remoteMessage: RemoteMessage,
        notificationId: Int
    ): PendingIntent? {
        return when {
            // From Android 12, activities may not be started from a broadcast receiver after a
            // notification tap, so the click opens the trampoline activity directly.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                val intent = Intent(
                    context.applicationContext,
                    NotificationTrampolineActivity::class.java
                )
                val bundle = Bundle()
                bundle.putInt("notification_id", notificationId)
                intent.putExtra("bundle", bundle)
                intent.putExtra("REMOTE_MESSAGE", remoteMessage)

                val taskStackBuilder = TaskStackBuilder.create(context)
                // The parent activities declared in the manifest are placed under the trampoline
                // activity, so Back leads into the app instead of leaving it.
                taskStackBuilder.addNextIntentWithParentStack(intent)

                // The notification id is the request code; without it, intents for the same
                // component would share one PendingIntent and a later notification's extras would
                // replace those of an earlier one.
                taskStackBuilder.getPendingIntent(
                    notificationId,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> {
                val intent = Intent(context, NotificationClickedReceiver::class.java)
                val bundle = Bundle()
                bundle.putInt("notification_id", notificationId)
                intent.putExtra("bundle", bundle)
                intent.putExtra("REMOTE_MESSAGE", remoteMessage)

                when {
                    // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass no flags.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.getBroadcast(
                        context.applicationContext,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    else -> PendingIntent.getBroadcast(
                        context.applicationContext,
                        notificationId,
                        intent,
                        0
                    )
                }
            }
        }
    }

    /**
     * Same extras and request code as the pre-Android 12 click intent, but aimed at the dismiss
     * receiver; Android sends it when the user swipes the notification away.
     */
    fun createOnDismissedIntent(
        context: Context,
        remoteMessage: RemoteMessage,
        notificationId: Int
    ): PendingIntent {
        val intent = Intent(context, NotificationDismissedReceiver::class.java)
        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        intent.putExtra("bundle", bundle)
        intent.putExtra("REMOTE_MESSAGE", remoteMessage)

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                PendingIntent.getBroadcast(context.applicationContext, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
            else -> PendingIntent.getBroadcast(context.applicationContext, notificationId, intent, 0)
        }
    }

    /**
     * Returns a value from 0 to 999999999; ids are random, not tracked, so two notifications can
     * collide, and a collision replaces the earlier notification.
     */
    fun generateNotificationId(): Int {
        val random = Random()
        return random.nextInt(1000000000)
    }

    /**
     * Foreground is checked first, so a message naming the sound "chime" still gets SILENT while
     * the app is visible; only in the background does a non-empty sound name give CUSTOM_SOUND.
     */
    fun getNotificationSoundType(remoteMessage: RemoteMessage) = when {
        AppLifecycleHandler.isAppInForeground() -> NotificationSoundType.SILENT
        PushNotificationPayloadUtils.getNotificationSoundName(remoteMessage).isNotEmpty() -> NotificationSoundType.CUSTOM_SOUND
        else -> NotificationSoundType.DEFAULT
    }

    fun setNotificationCarouselItemOpenActionPendingIntent(
        context: Context,
        intentAction: String,
        notificationId: Int
    ): PendingIntent? {
        val intent = Intent(context.applicationContext, NotificationCarouselOpenItemActivity::class.java)
        // NEW_TASK is needed because the activity is started from a PendingIntent outside any
        // activity task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        intent.putExtra("bundle", bundle)
        // The action makes intents differ even under the same request code, so each carousel
        // action gets its own PendingIntent.
        intent.action = intentAction

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.getActivity(
                context.applicationContext,
                notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            else -> PendingIntent.getActivity(context.applicationContext, notificationId, intent, 0)
        }
    }

    fun setNotificationCarouselActionPendingIntent(
        context: Context,
        intentAction: String,
        notificationId: Int
    ): PendingIntent? {
        // Broadcast counterpart of the open-item helper: the explicit intent reaches
        // CarouselItemActionBroadcastReceiver, and the action again keeps PendingIntents apart.
        val intent = Intent(context, CarouselItemActionBroadcastReceiver::class.java)
        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        intent.putExtra("bundle", bundle)
        intent.action = intentAction

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.getBroadcast(
                context.applicationContext,
                notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            else -> PendingIntent.getBroadcast(context.applicationContext, notificationId, intent, 0)
        }
    }

    fun sendNotificationCarouselItemActionBroadcast(
        context: Context,
        intent: Intent?,
        carouselItemAction: NotificationCarouselItemAction
    ) {
        // Any missing intent, extras or nested bundle ends the call without a broadcast.
        intent ?: return

        val bundle = intent.extras ?: return
        val actionExtras = bundle.getBundle("bundle") ?: return
        // getInt yields 0 when the key is absent, so a malformed bundle targets notification id 0.
        val notificationId = actionExtras.getInt("notification_id")
        val carouselItemActionExtras = Bundle()
        carouselItemActionExtras.putString("notification_carousel_item_action", carouselItemAction.getAction())

        // The action carries the id so only the receiver registered for that notification reacts;
        // id 42 gives "notification_carousel_item_action_42".
        val intentAction = "notification_carousel_item_action_$notificationId"
        val carouselItemActionIntent = Intent(intentAction)
        carouselItemActionIntent.putExtra("bundle", carouselItemActionExtras)

        // The broadcast is implicit, with no target component, so it reaches receivers registered
        // at runtime for this action.
        context.sendBroadcast(carouselItemActionIntent)
    }

    /**
     * Skips the call when either argument is null; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    fun unregisterBroadcastReceiver(context: Context?, broadcastReceiver: BroadcastReceiver?) {
        if (broadcastReceiver != null && context != null) {
            context.unregisterReceiver(broadcastReceiver)
        }
    }
}
