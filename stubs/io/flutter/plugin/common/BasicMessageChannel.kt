// Stand-in for Flutter's class, which Maven Central doesn't serve: the reply to a channel message.
package io.flutter.plugin.common

/**
 * Unlike Flutter's class, this stub takes no messenger, name or codec and has no send.
 */
class BasicMessageChannel {
    fun interface Reply<T> {
        fun reply(reply: T?)
    }
}
