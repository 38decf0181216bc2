/*
 * Asserts nothing, so the printed lines are the result: three startDownload answers, every
 * recorded request by title and MIME type, and two WebStorage.instance replies.
 */
package com.example.sinchat_address

import android.app.DownloadManager
import android.content.Context
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import response.CallResult

// Starts the app and plays the Dart side: calls its channels and prints what comes back.
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val download = activity.channelHandlers.getValue("com.example.sinchat_address/download")
        // The blank URL takes the refused path alongside an APK and a zip.
        for (url in listOf("https://example.com/app.apk", "https://example.com/files/data.zip", " ")) {
            // A new CallResult per URL, so each printed line names the URL it answers.
            download.onMethodCall(MethodCall("startDownload", mapOf("url" to url)), object : CallResult {
                override fun success(result: Any?) = println("startDownload '$url' -> $result")
                override fun notImplemented() = println("startDownload '$url' -> not implemented")
            })
        }
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        for (id in 0 until downloads.requestCount) {
            val request = shadowOf(downloads.getRequest(id.toLong()))
            println("request $id: ${request.title}, ${request.mimeType}")
        }
        val storage = activity.channelHandlers.getValue("dev.flutter.pigeon.webview_flutter_android.WebStorage.instance")
        // Sends identifier 1 twice; InstanceTest expects the second reply to be an error because
        // the identifier is already in use.
        repeat(2) { storage.onMessage(listOf(1L)) { println("WebStorage.instance [1] -> $it") } }
    }
}
