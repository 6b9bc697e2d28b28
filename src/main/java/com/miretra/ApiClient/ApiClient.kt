/*
 * Builds one shared Retrofit instance on first use and creates service proxies from it. Every
 * request goes through a single OkHttp client with 30-second timeouts and the NetworkLogger
 * interceptor, plus a full-body logger in debug builds. Responses are decoded first by the scalars
 * converter, then as JSON through a lenient Gson.
 */
package com.miretra.ApiClient

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.miretra.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {
    private var retrofit: Retrofit? = null
    val interceptor = HttpLoggingInterceptor()
    var gson: Gson = GsonBuilder()
        .setLenient()
        .create()
    private val okHttpClient: OkHttpClient = OkHttpClient().newBuilder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(NetworkLogger())
        .apply {
            // Body-level logging is added only for the debug build type, and after NetworkLogger,
            // so it runs second among the application interceptors.
            if (BuildConfig.BUILD_TYPE.contentEquals("debug")){
                val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
                this.addInterceptor(httpLoggingInterceptor)
            }
        }
        .build()

val  client: Retrofit?
        get() {
            if (retrofit == null) {
                interceptor.level = HttpLoggingInterceptor.Level.BODY

                // The base URL comes from the api.base.url system property when set. Converters
                // are tried in order, so the scalars converter claims String results and Gson
                // takes every model type.
                retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", "https://appsapi.dialerp.com/api/"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build()
            }

            return retrofit
        }

    /**
     * The getter always assigns before returning, so the !! does not throw.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        return client!!.create(serviceClass)
    }
}
