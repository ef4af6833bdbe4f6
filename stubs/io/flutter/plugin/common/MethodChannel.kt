// Stand-in for Flutter's embedding.
package io.flutter.plugin.common

/** Channel handlers by name, and the methods sent to Dart. */
class BinaryMessenger {
    val handlers = mutableMapOf<String, (MethodCall, MethodChannel.Result) -> Unit>()
    val toDart = mutableListOf<String>()
}

/** A call from Dart. */
class MethodCall(val method: String, val arguments: Map<String, Any>) {
    fun <T> argument(key: String) = arguments[key] as T?
}

/** A named channel to Dart. */
class MethodChannel(val messenger: BinaryMessenger, val name: String) {
    interface Result { fun success(result: Any?); fun notImplemented() }

    fun setMethodCallHandler(handler: (MethodCall, Result) -> Unit) { messenger.handlers[name] = handler }

    fun invokeMethod(method: String, arguments: Any?) { messenger.toDart += method }
}
