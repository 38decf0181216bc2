/*
 * Feeds onNewInstanceReply each reply shape for several handler kinds through a PendingCallback,
 * and checks the view-class matcher.
 */
package webview

import android.view.SurfaceView
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReplyTest {
    /**
     * Returns the failure as a ChannelError, or null on success; result!! throws if the callback
     * was not called during the reply.
     */
    private fun deliver(kind: Int, reply: Any?): ChannelError? {
        var result: Result<Unit>? = null
        WebViewChannelHandler(kind, PendingCallback { result = it }).onNewInstanceReply(reply)
        return result!!.exceptionOrNull() as ChannelError?
    }

    @Test
    fun newInstanceRepliesReachTheSendersCallback() {
        // Each kind is paired with the API name its error message should contain.
        for ((kind, api) in mapOf(1 to "WebView", 2 to "WebViewClient", 4 to "WebViewPoint", 5 to "X509Certificate")) {
            // A null reply should fail with code channel-error and a message naming the
            // pigeon_newInstance channel.
            val unreachable = deliver(kind, null)!!
            assertEquals("channel-error", unreachable.code)
            assertTrue(unreachable.errorMessage!!.contains("webview_flutter_android.$api.pigeon_newInstance'"))

            // A three-element list maps to code, message and details, in that order.
            val error = deliver(kind, listOf("code", "message", "details"))!!
            assertEquals(listOf("code", "message", "details"), listOf(error.code, error.errorMessage, error.details))

            // A list holding one null should succeed.
            assertNull(deliver(kind, listOf(null)))
        }
    }

    @Test
    fun viewClassMatcher() {
        val context = RuntimeEnvironment.getApplication()
        val matcher = WebViewChannelHandler(9, arrayOf(WebView::class.java, SurfaceView::class.java))
        assertTrue(matcher.matchesViewClass(WebView(context)))
        assertFalse(matcher.matchesViewClass(TextView(context)))
    }
}
