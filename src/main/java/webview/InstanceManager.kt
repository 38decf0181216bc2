/*
 * A ProxyApiRegistrar owns one manager, shared by every API built on it.
 */
package webview

// Keeps the instances shared with the Dart side, each under its identifier.
class InstanceManager {
    @JvmField val instances = HashMap<Long, Any>()

    fun addDartCreatedInstance(identifier: Long, instance: Any) {
        // A used identifier throws IllegalArgumentException and leaves the stored instance in
        // place.
        require(identifier !in instances) { "Identifier is already in use: $identifier" }
        instances[identifier] = instance
    }
}

class ProxyApiRegistrar {
    @JvmField val instanceManager = InstanceManager()
}
