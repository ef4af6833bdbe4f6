/*
 * Runs a call as a foreground service. start passes the title and screen-share flag as extras, and
 * each onStartCommand posts a low-importance notification with id 1 on channel "call" and promotes
 * the service with it.
 */
package tech.brinetro

import android.app.*
import android.content.*
import android.content.pm.ServiceInfo.*

/** Keeps the call in the foreground. */
class CallService : Service() {
    companion object {
        fun start(ctx: Context, title: String, screenShare: Boolean) = ctx.startForegroundService(
            Intent(ctx, CallService::class.java).putExtra("title", title).putExtra("screenShare", screenShare))

        fun stop(ctx: Context) = ctx.stopService(Intent(ctx, CallService::class.java))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel("call", "Звонок", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, "call").setContentTitle(intent?.getStringExtra("title"))
            .setSmallIcon(android.R.drawable.sym_action_call).build()
        // Screen sharing uses the media projection type and every other call uses the microphone
        // type, including when the intent is null.
        startForeground(1, notification, if (intent?.getBooleanExtra("screenShare", false) == true)
            FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION else FOREGROUND_SERVICE_TYPE_MICROPHONE)
        // The system won't recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?) = null
}
