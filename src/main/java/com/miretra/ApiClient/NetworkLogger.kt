/*
 * An OkHttp interceptor that times each call around chain.proceed and logs one line once the
 * response arrives.
 */
package com.miretra.ApiClient

import com.miretra.Utils.AppLog
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each call's method, URL, status and time taken (AppLog prints only in debug builds). */
class NetworkLogger : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,499,999 ns logs as 2 ms.
        // A call whose proceed throws is not logged.
        AppLog.printLog("Network", "${request.method} ${request.url} -> ${response.code} in ${(System.nanoTime() - start) / 1_000_000} ms")
        return response
    }
}
