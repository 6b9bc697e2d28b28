/*
 * Stand-in for the app's API server (ApiClient's base URL), which can't be had here: a small HTTP
 * server on 127.0.0.1 (OkHttp's MockWebServer with a dispatcher) that keeps its own state and
 * answers every endpoint the app calls from that state. The tests and the start example start
 * it, and point ApiClient at it through the system property "api.base.url". Each area's endpoints
 * are in a file of their own beside this one.
 */
package com.miretra.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One request: its JSON body and the caller's Authorization-Token. */
class Call(val state: StubState, val body: JsonObject, val token: String?) {
    /** A body value as text, "" when absent. */
    fun str(key: String): String = body.get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    /** The user the token belongs to; an unknown token is refused with HTTP 401. */
    val user: StubUser get() = state.users.firstOrNull { it.loginKey == token } ?: throw Refused(401)
}

class Refused(val code: Int) : RuntimeException("HTTP $code")

/** The reply shape every endpoint shares. */
fun ok(response: Any?, errors: String = "") =
    mapOf("hasErrors" to false, "errors" to errors, "errorCode" to "", "response" to response)

fun fail(errors: String, errorCode: String = "", response: Any? = null) =
    mapOf("hasErrors" to true, "errors" to errors, "errorCode" to errorCode, "response" to response)

object ApiStub {
    private val gson = Gson()
    private val routes = HashMap<String, (Call) -> Any?>()
    private var server: MockWebServer? = null

    @Volatile
    var state = StubState()
        private set

    /** Every path that was called, in order (paths as the app writes them, after "/api/"). */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** Starts the server once per class loader and points ApiClient at it; returns its base URL. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            loginRoutes()
            kycRoutes()
            walletRoutes()
            influencerRoutes()
            addressRoutes()
            signupRoutes()
            server = MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest) = answer(request)
                }
                start(InetAddress.getByName("127.0.0.1"), 0)
            }
        }
        val url = server!!.url("/api/").toString()
        System.setProperty("api.base.url", url)
        return url
    }

    /** Forgets everything stored since the start: back to the data the stand-in ships. */
    fun reset() {
        state = StubState()
        calls.clear()
    }

    /** The OTP last sent to this mobile number by SMS, as a person would read it. */
    fun lastOtp(mobile: String): String? = state.otps[mobile]

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.path!!.substringAfter("/api/").substringBefore("?")
        calls.add(path)
        val handler = routes[path] ?: return MockResponse().setResponseCode(404)
        val text = request.body.readUtf8()
        val body = if (text.isBlank()) JsonObject() else JsonParser().parse(text).asJsonObject
        return try {
            val reply = synchronized(this) { handler(Call(state, body, request.getHeader("Authorization-Token"))) }
            if (reply is MockResponse) return reply
            MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(reply))
        } catch (e: Refused) {
            MockResponse().setResponseCode(e.code)
        }
    }
}
