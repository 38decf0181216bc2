/*
 * Each API holds the registrar whose InstanceManager stores its instances; ProxyImpl keeps its
 * ProxyApi.
 */
package webview

class WebStorageApi(@JvmField val registrar: ProxyApiRegistrar)

class ProxyApi(@JvmField val registrar: ProxyApiRegistrar)

class ProxyImpl(@JvmField val api: ProxyApi)
