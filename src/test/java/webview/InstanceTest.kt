/*
 * Sends one-identifier messages to MainActivity's WebStorage and ProxyApi handlers and checks the
 * reply and the instance map behind each. Success is expected as a list holding one null, and
 * failure as a list starting with the exception's class name.
 */
package webview

import android.webkit.WebStorage
import com.example.sinchat_address.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstanceTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own activity and registrar.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun send(channel: String, identifier: Long): List<*> {
        var reply: Any? = null
        // Captures the reply through the lambda; if none arrives before onMessage returns, the
        // cast below throws.
        activity.channelHandlers.getValue(channel).onMessage(listOf(identifier)) { reply = it }
        return reply as List<*>
    }

    @Test
    fun webStorageInstanceIsAddedOnceUnderItsIdentifier() {
        val channel = "dev.flutter.pigeon.webview_flutter_android.WebStorage.instance"
        val instances = (activity.channelHandlers.getValue(channel).target as WebStorageApi).registrar.instanceManager.instances
        assertEquals(listOf(null), send(channel, 7L))
        val first = instances[7L]
        assertTrue(first is WebStorage)

        // The reused identifier makes InstanceManager reject the add, and the first instance must
        // stay.
        val error = send(channel, 7L)
        assertEquals("IllegalArgumentException", error[0])
        assertTrue((error[2] as String).startsWith("Cause: null, Stacktrace: "))
        assertSame(first, instances[7L])
    }

    @Test
    fun proxyInstanceIsMadeForItsApi() {
        val channel = "dev.flutter.pigeon.webview_flutter_android.ProxyApi.pigeon_defaultConstructor"
        val api = activity.channelHandlers.getValue(channel).target as ProxyApi
        assertEquals(listOf(null), send(channel, 3L))
        assertSame(api, (api.registrar.instanceManager.instances[3L] as ProxyImpl).api)
    }
}
