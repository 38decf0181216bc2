/*
 * How a call is answered: success with a value, or notImplemented for a method that is not
 * handled.
 */
package response

interface CallResult {
    fun success(result: Any?)
    fun notImplemented()
}
