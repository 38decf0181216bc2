/*
 * Sends four calls to a started MainActivity's download handler. It then checks the answers in
 * order, the requests recorded by the shadow DownloadManager, and the ids kept as APK downloads.
 */
package com.example.sinchat_address

import android.app.DownloadManager
import android.content.Context
import io.flutter.plugin.common.MethodCall
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import response.CallResult

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Filled in call order; notImplemented is recorded as a marker string so it compares alongside
     * the values.
     */
    private val answers = mutableListOf<Any?>()
    private val result = object : CallResult {
        override fun success(result: Any?) { answers += result }
        override fun notImplemented() { answers += "notImplemented" }
    }

    @Test
    fun startDownloadEnqueuesApkAndZipAndRefusesBlankOrOtherMethods() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val handler = activity.channelHandlers.getValue("com.example.sinchat_address/download")
        // The url comes once as a Map and once as a JSONObject, so both forms must be read.
        handler.onMethodCall(MethodCall("startDownload", mapOf("url" to "https://example.com/app.apk")), result)
        handler.onMethodCall(MethodCall("startDownload", JSONObject().put("url", "https://example.com/d/data.zip")), result)
        // A blank url should answer false and enqueue nothing, leaving two requests.
        handler.onMethodCall(MethodCall("startDownload", mapOf("url" to " ")), result)
        handler.onMethodCall(MethodCall("cancelDownload", null), result)

        assertEquals(listOf(true, true, false, "notImplemented"), answers)
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Treats request ids as running from 0 to requestCount - 1 and fetches each one.
        val requests = (0L until downloads.requestCount).map { shadowOf(downloads.getRequest(it)) }
        // Expects each title to be the URL's file name and each MIME type to match its extension.
        assertEquals(
            listOf("app.apk" to "application/vnd.android.package-archive", "data.zip" to "application/zip"),
            requests.map { it.title.toString() to it.mimeType.toString() },
        )
        // Only the .apk request's id should be kept, not the zip's.
        assertEquals(setOf(requests[0].id), activity.downloadHandler.apkDownloadIds)
    }
}
