/*
 * Creates one container per AppContext. It registers the context, this object and a single-thread
 * executor, each inside a WebViewChannelHandler, plus a handler that builds UsageTracker from the
 * executor's key.
 */
package core

import android.content.Context
import component.QualifiedKey
import container.DependencyContainer
import tracking.UsageTracker
import webview.WebViewChannelHandler
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppContext(context: Context) {
    private val key: String = context.packageName
    /**
     * Kept in a field so the executor is registered and later found under the very same key.
     */
    private val executorKey = QualifiedKey.of(Executor::class.java)

    @JvmField
    val container = DependencyContainer(
        QualifiedKey.of(Context::class.java) to WebViewChannelHandler(7, context),
        QualifiedKey.of(AppContext::class.java) to WebViewChannelHandler(7, this),
        executorKey to WebViewChannelHandler(7, Executors.newSingleThreadExecutor()),
        QualifiedKey.of(UsageTracker::class.java) to WebViewChannelHandler(8, executorKey),
    )

    fun getKey(): String = key
}
