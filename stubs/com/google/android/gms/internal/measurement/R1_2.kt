// Stand-in for a Play services class that cannot be had here: a method call's name [n] and
// arguments [o], or a channel message whose reply [e] passes on to what the sender gave it.
package com.google.android.gms.internal.measurement

class R1_2(
    @JvmField val n: Any?,
    @JvmField val o: Any?,
    private val onReply: (Any?) -> Unit = {},
) {
    fun e(reply: Any?) = onReply(reply)
}
