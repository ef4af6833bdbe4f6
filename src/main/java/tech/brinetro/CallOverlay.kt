/*
 * Shows a ticking call timer, prefixed by the title, floating over other apps. show always removes
 * any previous view through hide first, then draws only if overlay permission is granted, so at
 * most one view is held and isShowing reports whether it exists.
 */
package tech.brinetro

import android.content.*
import android.graphics.PixelFormat
import android.os.SystemClock
import android.provider.Settings
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.Chronometer

/** The call's title and time over other apps. */
object CallOverlay {
    private var view: Chronometer? = null

    fun hasPermission(ctx: Context) = Settings.canDrawOverlays(ctx)

    fun requestPermission(ctx: Context) =
        ctx.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun show(ctx: Context, title: String, startedAt: Long) {
        hide(ctx)
        if (!hasPermission(ctx)) return
        view = Chronometer(ctx).apply {
            format = "$title %s"
            // Maps the wall-clock start onto the elapsed-realtime clock the Chronometer counts
            // from: a call started 30000 ms ago gives base = now − 30000, shown as 00:30, while a
            // startedAt of 0 or less counts from 00:00.
            base = SystemClock.elapsedRealtime() - if (startedAt > 0) System.currentTimeMillis() - startedAt else 0
            start()
            ctx.getSystemService(WindowManager::class.java)!!.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT))
        }
    }

    fun hide(ctx: Context) {
        ctx.getSystemService(WindowManager::class.java)!!.removeView(view ?: return)
        view = null
    }

    fun isShowing() = view != null
}
