// Stand-in for Flutter's class, which Maven Central doesn't serve: a method call's name and arguments.
package io.flutter.plugin.common

/**
 * Lacks Flutter's argument(key) lookup over a Map or JSONObject.
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
