package channel

import android.view.View
import com.google.android.gms.internal.measurement.R1_2
import response.CallResult

interface CallHandler {
    fun onMethodCall(call: R1_2, result: CallResult)
}

interface IncomingMessageHandler {
    fun onMessage(message: Any?, reply: R1_2)
}

interface ViewTypeMatcher {
    fun matchesViewClass(view: View): Boolean
}
