/*
 * As a data class, two keys are equal exactly when their classes are.
 */
package component

// The key a component is registered under.
data class QualifiedKey(val type: Class<*>) {
    companion object {
        @JvmStatic
        fun of(type: Class<*>) = QualifiedKey(type)
    }
}
