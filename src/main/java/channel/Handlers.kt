/*
 * Three ways to call a handler: a method call answered through CallResult, a message answered
 * through a reply, and a view-class test.
 */
package channel

import android.view.View
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import response.CallResult

interface CallHandler {
    fun onMethodCall(call: MethodCall, result: CallResult)
}

interface IncomingMessageHandler {
    fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>)
}

interface ViewTypeMatcher {
    fun matchesViewClass(view: View): Boolean
}
