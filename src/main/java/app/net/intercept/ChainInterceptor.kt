/*
 * Opens a connection exchange for the call through OkHttp's internal chain API, then continues the
 * chain with a copy that carries it; the chain must be RealInterceptorChain.
 */
package app.net.intercept

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object ChainInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val call = realChain.call
        val exchange = call.initExchange(realChain)
        val request = realChain.request()
        return realChain.copy(exchange = exchange).proceed(request)
    }
}
