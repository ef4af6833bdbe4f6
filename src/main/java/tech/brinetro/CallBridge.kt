/*
 * Routes method calls from a Dart channel to the call service and the floating overlay, and sends
 * a hangup event back to Dart. The channel sits in a shared field that stays null until register
 * runs, so notifyHangup reaches Dart only after registration; calling register again replaces the
 * handler's channel. Each handled method answers through result, and unknown names get
 * notImplemented.
 */
package tech.brinetro

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Bridges the Dart `tech.brinetro/call` channel to CallOverlay and CallService. */
object CallBridge {
    private var channel: MethodChannel? = null

    fun register(engine: FlutterEngine, ctx: Context) {
        channel = MethodChannel(engine.dartExecutor.binaryMessenger, "tech.brinetro/call")
        channel!!.setMethodCallHandler { call, result ->
            when (call.method) {
                "startCallService" -> {
                    val title = call.argument<String>("title") ?: "Звонок Terra"
                    val screenShare = call.argument<Boolean>("screenShare") ?: false
                    CallService.start(ctx, title, screenShare)
                    result.success(null)
                }
                "stopCallService" -> {
                    CallService.stop(ctx)
                    result.success(null)
                }
                "hasOverlayPermission" -> result.success(CallOverlay.hasPermission(ctx))
                "requestOverlayPermission" -> { CallOverlay.requestPermission(ctx); result.success(null) }
                "showOverlay" -> {
                    val title = call.argument<String>("title") ?: "Звонок"
                    // Reading the argument as Number accepts an Integer or a Long from Dart; a
                    // missing value becomes 0.
                    val startedAt = (call.argument<Number>("startedAt"))?.toLong() ?: 0L
                    CallOverlay.show(ctx, title, startedAt)
                    // Replies with the overlay's state read after show instead of assuming it
                    // appeared.
                    result.success(CallOverlay.isShowing())
                }
                "hideOverlay" -> { CallOverlay.hide(ctx); result.success(null) }
                "isOverlayShowing" -> result.success(CallOverlay.isShowing())
                else -> result.notImplemented()
            }
        }
    }

    /** Forwards a hangup event to Dart on the main thread. */
    fun notifyHangup() {
        try {
            // Flutter channel calls must run on the platform main thread, so the event is posted
            // there from any caller thread.
            Handler(Looper.getMainLooper()).post {
                // If register has not run, channel is null and the event is dropped.
                channel?.invokeMethod("hangup", null)
            }
        } catch (_: Exception) {}
    }
}
