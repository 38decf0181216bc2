/*
 * Calls a factory on every lookup and caches nothing.
 */
package container

import component.InstanceFactory
import component.QualifiedKey

// Holds the app's factories, each under the key of the component it builds.
class DependencyContainer(private vararg val factories: Pair<QualifiedKey, InstanceFactory>) {

    /**
     * The first factory with an equal key wins; an unregistered key gives null.
     */
    fun getByKey(key: QualifiedKey): Any? =
        factories.firstOrNull { it.first == key }?.second?.buildComponent(this)

    fun get(type: Class<*>): Any? = getByKey(QualifiedKey.of(type))

    fun getProvider(type: Class<*>): () -> Any? = { get(type) }

    /**
     * Builds every factory under the key on each call; no match gives an empty set.
     */
    fun getSetProvider(key: QualifiedKey): () -> Set<Any?> =
        { factories.filter { it.first == key }.map { it.second.buildComponent(this) }.toSet() }
}
