/*
 * Connects Flutter channel traffic to Android objects by packing several callback roles into one
 * class whose integer kind picks the behaviour and whose target holds the object that behaviour
 * works on. Incoming messages register a new WebStorage or proxy instance under an identifier sent
 * from Dart, and reply with a one-element list on success or a three-element error list. A method
 * call queues a file download with the system DownloadManager and keeps the ids of APK downloads.
 * Reply handling turns the answer to a new-instance message into a success or error for a pending
 * callback, and component building either returns the target or builds a UsageTracker from a
 * dependency container.
 */
package webview

import channel.CallHandler
import channel.IncomingMessageHandler
import channel.ViewTypeMatcher
import component.InstanceFactory
import component.QualifiedKey
import container.DependencyContainer
import core.AppContext
import messaging.ReplyCallback
import metadata.MetadataPublisher
import response.CallResult
import tracking.UsageConsumer
import tracking.UsageTracker
import util.ChannelHelpers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebStorage

import com.example.sinchat_address.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall

import java.util.Locale
import java.util.concurrent.Executor

import org.json.JSONObject

// One class serving several callbacks; [kind] selects which behaviour a callback runs
// and [target] holds the object that behaviour works on.
class WebViewChannelHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : ViewTypeMatcher, CallHandler, ReplyCallback, InstanceFactory, IncomingMessageHandler {

    // True when the view is an instance of one of the classes held in [target].
    override fun matchesViewClass(view: View): Boolean {
        // The kind is not consulted here, so target must be an array of classes whenever this role
        // is used; an empty array yields false.
        for (cls in target as Array<Class<*>>) {
            if (cls.isInstance(view)) return true
        }
        return false
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kind 0 registers the shared WebStorage instance, and any other kind registers a new
        // ProxyImpl built around the ProxyApi held in target.
        when (kind) {
            0 -> {
                val cb = target as WebStorageApi
                // The first list element is the identifier Dart chose for the new instance, so the
                // message must be a non-empty list whose first element is a Long.
                val pigeon_identifierArg = (message as List<*>)[0] as Long
                val wrapped: List<Any?> = try {
                    cb.registrar.instanceManager.addDartCreatedInstance(pigeon_identifierArg, WebStorage.getInstance())
                    // A single null element is the success reply; error replies always have three
                    // elements, which is how a receiver can tell the two apart.
                    listOf(null)
                } catch (exception: Throwable) {
                    if (exception is ChannelError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        // Any other throwable is reported with its class name as the code and its
                        // cause and stack trace folded into the details string.
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
                        )
                    }
                }
                reply.reply(wrapped)
            }
            else -> {
                val cb = target as ProxyApi
                val pigeon_identifierArg = (message as List<*>)[0] as Long
                val wrapped: List<Any?> = try {
                    cb.registrar.instanceManager.addDartCreatedInstance(pigeon_identifierArg, ProxyImpl(cb))
                    listOf(null)
                } catch (exception: Throwable) {
                    if (exception is ChannelError) {
                        listOf(exception.code, exception.errorMessage, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
                        )
                    }
                }
                reply.reply(wrapped)
            }
        }
    }

    /**
     * Kind 7 hands back the object stored in target unchanged, while every other kind treats
     * target as the key of the executor the tracker will use.
     */
    override fun buildComponent(container: DependencyContainer): Any? {
        return when (kind) {
            7 -> target
            else -> {
                val executorKey = target as QualifiedKey
                // Context, app key, the set of usage consumers, the metadata publisher and the
                // keyed executor are all looked up in the container when the component is built.
                UsageTracker(
                    container.get(Context::class.java) as Context,
                    (container.get(AppContext::class.java) as AppContext).getKey(),
                    container.getSetProvider(QualifiedKey.of(UsageConsumer::class.java)),
                    container.getProvider(MetadataPublisher::class.java),
                    container.getByKey(executorKey) as Executor?,
                )
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: CallResult) {
        if (call.method == "startDownload") {
            // The arguments are either a map or a JSON object.
            val arguments = call.arguments
            // With null arguments the URL is null and the call ends with false; any argument type
            // other than a map or JSON object throws out of this method, since the throw sits
            // outside the try.
            val urlArg: Any? = when (arguments) {
                null -> null
                is Map<*, *> -> arguments["url"]
                is JSONObject -> arguments.opt("url")
                else -> throw ClassCastException()
            }
            val url = urlArg as String?
            if (url.isNullOrBlank()) {
                result.success(false)
                return
            }
            val registry = (target as MainActivity).downloadHandler
            val activity = registry.activity as MainActivity
            val ok = try {
                val uri = Uri.parse(url)
                // The file name is guessed from the URL alone, with no content disposition or MIME
                // hint, and serves as title, description and destination name.
                val fn = URLUtil.guessFileName(url, null, null)
                // Lower-casing with Locale.US makes the extension checks case-insensitive, so
                // "SETUP.APK" is matched as an APK.
                val lower = url.lowercase(Locale.US)
                val req = DownloadManager.Request(uri)
                    .setTitle(fn).setDescription(fn)
                    .setAllowedOverMetered(true).setAllowedOverRoaming(true)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fn)
                // Only .apk and .zip get an explicit MIME type; for other files the download
                // service's own type is left in place.
                if (lower.endsWith(".apk"))
                    req.setMimeType("application/vnd.android.package-archive")
                else if (lower.endsWith(".zip"))
                    req.setMimeType("application/zip")
                val id = (activity.getSystemService(Context.DOWNLOAD_SERVICE)
                    as DownloadManager).enqueue(req)
                // APK downloads are remembered by their download id.
                if (lower.endsWith(".apk")) registry.apkDownloadIds.add(id)
                true
            } catch (e: Exception) { false }
            result.success(ok)
        } else {
            // Every method name other than startDownload is answered as not implemented.
            result.notImplemented()
        }
    }

    /**
     * Kinds 1, 2 and 4 and the fallback differ only in the channel name and the type label passed
     * to the error helpers.
     */
    override fun onNewInstanceReply(reply: Any?) {
        when (kind) {
            1 -> {
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance"
                // A non-list reply, including null, means Dart never answered on the channel and
                // is reported as a channel-error.
                val listReply = reply is List<*>
                val callback = (target as PendingCallback).callback
                if (listReply) {
                    // A reply longer than one element carries an error; for example ["bad", "msg",
                    // null] becomes ChannelError("bad", "msg", null), whereas [null] or an empty
                    // list counts as success.
                    if (reply.size > 1) {
                        // The third element is read without a size check, so an error reply must
                        // hold at least three elements.
                        ChannelHelpers.reportError(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?), "WebView", callback)
                    } else callback(Result.success(Unit))
                } else {
                    ChannelHelpers.reportChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "", "WebView", callback)
                }
            }
            2 -> {
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance"
                val listReply = reply is List<*>
                val callback = (target as PendingCallback).callback
                if (listReply) {
                    if (reply.size > 1) {
                        ChannelHelpers.reportError(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?), "WebViewClient", callback)
                    } else callback(Result.success(Unit))
                } else {
                    ChannelHelpers.reportChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "", "WebViewClient", callback)
                }
            }
            4 -> {
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance"
                val listReply = reply is List<*>
                val callback = (target as PendingCallback).callback
                if (listReply) {
                    if (reply.size > 1) {
                        ChannelHelpers.reportError(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?), "WebViewPoint", callback)
                    } else callback(Result.success(Unit))
                } else {
                    ChannelHelpers.reportChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "", "WebViewPoint", callback)
                }
            }
            else -> {
                // Every kind other than 1, 2 and 4 falls through to the X509Certificate channel.
                val channelName = "dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance"
                val listReply = reply is List<*>
                val callback = (target as PendingCallback).callback
                if (listReply) {
                    if (reply.size > 1) {
                        ChannelHelpers.reportError(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?), "X509Certificate", callback)
                    } else callback(Result.success(Unit))
                } else {
                    ChannelHelpers.reportChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "", "X509Certificate", callback)
                }
            }
        }
    }
}
