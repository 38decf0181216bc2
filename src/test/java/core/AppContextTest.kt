/*
 * Builds a UsageTracker from a started MainActivity's container and checks that each argument came
 * from the registered components.
 */
package core

import android.content.Context
import com.example.sinchat_address.MainActivity
import component.QualifiedKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.UsageTracker
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class AppContextTest {
    @Test
    fun containerBuildsUsageTrackerFromRegisteredComponents() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = activity.appContext.container
        val tracker = container.get(UsageTracker::class.java) as UsageTracker

        assertSame(activity, tracker.context)
        assertEquals(activity.packageName, tracker.key)
        // The container calls the factory on each lookup, so this passes only if the executor
        // factory returns the same object every time.
        assertSame(container.getByKey(QualifiedKey.of(Executor::class.java)), tracker.executor)
        // Invokes the consumers provider, expecting an empty set.
        assertEquals(emptySet<Any?>(), tracker.consumers())
        assertSame(activity, container.get(Context::class.java))
    }
}
