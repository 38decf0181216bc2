package webview

// The sender's callback, waiting for the Dart side's reply.
class PendingCallback(@JvmField val callback: (Result<Unit>) -> Unit)
