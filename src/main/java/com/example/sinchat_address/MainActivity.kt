/*
 * onCreate builds the AppContext and fills channelHandlers, so the table stays empty until the
 * activity is created. The WebStorage and ProxyApi handlers share one ProxyApiRegistrar.
 */
package com.example.sinchat_address

import android.app.Activity
import android.os.Bundle
import core.AppContext
import webview.ProxyApi
import webview.ProxyApiRegistrar
import webview.WebStorageApi
import webview.WebViewChannelHandler

class MainActivity : Activity() {
    @JvmField val downloadHandler = DownloadHandler(this)

    // The handlers the host calls, by channel name.
    @JvmField val channelHandlers = HashMap<String, WebViewChannelHandler>()

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: AppContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appContext = AppContext(this)
        // With one registrar, an instance added through either channel lands in the same
        // InstanceManager.
        val registrar = ProxyApiRegistrar()
        channelHandlers["com.example.sinchat_address/download"] = WebViewChannelHandler(6, this)
        channelHandlers["dev.flutter.pigeon.webview_flutter_android.WebStorage.instance"] =
            WebViewChannelHandler(0, WebStorageApi(registrar))
        channelHandlers["dev.flutter.pigeon.webview_flutter_android.ProxyApi.pigeon_defaultConstructor"] =
            WebViewChannelHandler(3, ProxyApi(registrar))
    }
}

class DownloadHandler(@JvmField val activity: Activity) {
    /**
     * Keeps insertion order and ignores a repeated id; DownloadTest expects only the APK request's
     * id here.
     */
    @JvmField val apkDownloadIds = LinkedHashSet<Long>()
}
