/*
 * Builds a component, given the container, which passes itself in so the factory can fetch other
 * components.
 */
package component

import container.DependencyContainer

interface InstanceFactory {
    fun buildComponent(container: DependencyContainer): Any?
}
