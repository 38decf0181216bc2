/*
 * Takes the reply to a new-instance message; ReplyTest feeds it null, error and success replies.
 */
package messaging

interface ReplyCallback {
    fun onNewInstanceReply(reply: Any?)
}
