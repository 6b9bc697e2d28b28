package com.miretra.Views.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.AppCompatTextView

import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

class WebViewActivity : BaseActivity() {

    var webUrl: String = ""
    var webTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val imgBack = findViewById<ElasticImageView>(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()
        }

        // Both extras are required, and a missing one makes the !! throw.
        webUrl = intent.getStringExtra("webUrl")!!
        webTitle = intent.getStringExtra("webTitle")!!

        val txtPageTitle = findViewById<AppCompatTextView>(R.id.txtPageTitle)
        txtPageTitle.text = webTitle

        // Any exception during setup is printed and swallowed, and the screen stays open without
        // the page.
        try {
            findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
            findViewById<WebView>(R.id.webview).settings.javaScriptCanOpenWindowsAutomatically = true
            findViewById<WebView>(R.id.webview).webViewClient = MyWebViewClient()
            findViewById<WebView>(R.id.webview).isClickable = true
            findViewById<WebView>(R.id.webview).loadUrl(webUrl)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so onBackPressed runs only once the history is
        // exhausted.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The WebView is destroyed after the superclass call has already started finishing the
        // activity.
        findViewById<WebView>(R.id.webview).destroy()
        finish()
    }

    private class MyWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView load the URL itself, and returning true means the link
         * was handled here.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // Handle phone, mms and email links
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                if (url.startsWith("intent://")) {
                    try {
                        val context = webView.context
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        if (intent == null) {
                            return false
                        }
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector leave
                        // only activities that accept browsable implicit intents as targets.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        val packageManager = context.packageManager
                        // The result is null when no activity can handle the intent.
                        val info = packageManager.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        // An intent that resolves to a web scheme loads its fallback URL in this
                        // WebView. If that extra is absent, the !! throws and the catch below
                        // returns false.
                        if (intent.scheme == "https" || intent.scheme == "http") {
                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                            webView.loadUrl(fallbackUrl!!)
                            return true
                        }
                        if (info != null) {
                            context.startActivity(intent)
                        } else {
                            // When no app matches, the fallback URL is opened through ACTION_VIEW
                            // outside the WebView.
                            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
                        }
                    } catch (e: Exception) {
                        // Any failure while parsing or launching returns false, so the WebView
                        // tries the URL itself.
                        return false
                    }
                } else {
                    // Schemes such as tel: or mailto: go to whatever app handles ACTION_VIEW; with
                    // none installed the link does nothing.
                    try {
                        webView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // Every link that is not http or https is reported as handled, so the WebView
                // never tries to load it.
                return true
            }
            return false
        }
    }
}
