/*
 * Reports a channel failure twice: first as a warning logged under the API name, then as a failed
 * Result handed to the caller's callback.
 */
package util

import android.util.Log
import webview.ChannelError

object ChannelHelpers {
    fun reportError(error: ChannelError, apiName: String, callback: (Result<Unit>) -> Unit) {
        Log.w(apiName, "${error.code}: ${error.errorMessage}")
        callback(Result.failure(error))
    }

    /**
     * Wraps the parts in a ChannelError before reporting.
     */
    fun reportChannelError(code: String, message: String, details: Any?, apiName: String, callback: (Result<Unit>) -> Unit) =
        reportError(ChannelError(code, message, details), apiName, callback)
}
