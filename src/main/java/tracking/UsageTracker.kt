/*
 * Holds tracking inputs; consumers and metadataPublisher are functions evaluated only when called,
 * and executor may be null.
 */
package tracking

import android.content.Context
import java.util.concurrent.Executor

class UsageTracker(
    @JvmField val context: Context,
    @JvmField val key: String,
    @JvmField val consumers: () -> Set<Any?>,
    @JvmField val metadataPublisher: () -> Any?,
    @JvmField val executor: Executor?,
)
