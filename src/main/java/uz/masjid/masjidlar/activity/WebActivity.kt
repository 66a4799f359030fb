/*
 * Shows a web page whose URL and title come from the launching intent's "url" and "title" extras.
 * The WebView gets an inner client that keeps link navigation inside the view and hides the
 * progress bar when a page finishes. It also gets no caching, pinch zoom without on-screen
 * buttons, and JavaScript. The back key steps through the WebView's history before leaving the
 * activity.
 */
package uz.masjid.masjidlar.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import uz.masjid.masjidlar.R

class WebActivity : BaseActivity() {
    /**
     * This activity has no injected fields.
     */
    override fun dependencyInject() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        setHomeAsUp()

        title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        findViewById<WebView>(R.id.webView).webViewClient = InternalWebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webView).setInitialScale(scale)

        findViewById<WebView>(R.id.webView).settings.also {
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.builtInZoomControls = true
            it.displayZoomControls = false
            it.javaScriptEnabled = true
        }
        // The bar is shown only here, so later link navigations load without it reappearing.
        findViewById<MaterialProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
                    findViewById<WebView>(R.id.webView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



    // Initial zoom in percent, scaled by the screen density
    private val scale: Int
        get() {
            // For example, a density of 2.0 gives an initial scale of 200.
            return (100 * resources.displayMetrics.density).toInt()
        }

    private inner class InternalWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true after loading the URL itself keeps every link inside this WebView
            // instead of handing it to another app.
            view?.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            findViewById<MaterialProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }

}
