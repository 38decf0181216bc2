/*
 * A Throwable, so it can fail a Result; errorMessage also becomes its message.
 */
package webview

class ChannelError(
    @JvmField val code: String,
    @JvmField val errorMessage: String?,
    @JvmField val details: Any?,
) : Throwable(errorMessage)
