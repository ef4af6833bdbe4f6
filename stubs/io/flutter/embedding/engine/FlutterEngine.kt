// Stand-in for Flutter's embedding.
package io.flutter.embedding.engine

/** The host's engine. */
class FlutterEngine(val dartExecutor: DartExecutor = DartExecutor())

/** Runs Dart. */
class DartExecutor {
    val binaryMessenger = io.flutter.plugin.common.BinaryMessenger()
}
