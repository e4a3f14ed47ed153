package com.fenrato.components.pointscloud

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

import com.fenrato.components.R

import java.util.Locale

/**
 * JavaScript must be enabled because every command below runs through evaluateJavascript.
 */
@SuppressLint("SetJavaScriptEnabled")
class PointsCloudView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    onPageFinishedCallback: () -> Unit,
) : WebView(context, attrs, defStyleAttr) {

    /**
     * This constructor is used for XML inflation; it passes a no-op callback for when the page
     * finishes loading.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        this(context, attrs, defStyleAttr, {})

    /**
     * The package name is the virtual host for both the asset loader domain and the URL loaded
     * below.
     */
    private val domain = context.packageName

    companion object {
        val SCHEME_LOCAL = "local"
        val SCHEME_HTTP = "http"
        val SCHEME_HTTPS = "https"
    }

    init {
        setWebChromeClient(WebChromeClient())

        webViewClient = object : WebViewClientCompat() {
            val assetLoader: WebViewAssetLoader

            init {
                assetLoader = WebViewAssetLoader.Builder()
                    .setDomain(domain.lowercase()).run {
                        addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
                        addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(context))
                        build()
                    }
            }

            // Rendering is started here, after load, so the page's window functions exist before
            // they are called.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val viewToUpdate: View? = parent as? View

                this@PointsCloudView.invalidate()
                evaluateJS("window.startRender()", null)
                onPageFinishedCallback()
                viewToUpdate?.apply {
                    invalidate()
                    requestLayout()
                }
                // If the parent is null or not a View, this view relays itself out instead.
                if (viewToUpdate == null) {
                    this@PointsCloudView.requestLayout()
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Loads with a certificate error are cancelled instead of continuing.
                handler?.cancel()
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // Returning null, including for a null request, lets the WebView load the URL
                // itself.
                return request?.let {
                    assetLoader.shouldInterceptRequest(it.url)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                when {
                    request.url.scheme == SCHEME_LOCAL -> {
                        return listener?.invoke(request.url.authority) ?: false
                    }

                    request.url.scheme == SCHEME_HTTP || request.url.scheme == SCHEME_HTTPS -> {
                        // Returning true stops the WebView from loading the page itself; the URL
                        // opens in another activity instead.
                        view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                        return true
                    }

                    else -> return false
                }
            }
        }

        // setup view
        setBackgroundColor(Color.TRANSPARENT)

        val url = "$SCHEME_HTTPS://$domain/res/"
        // getResourceEntryName turns R.raw.pcr into "pcr", so pcr.html is requested from the raw
        // folder that the /res/ handler serves.
        loadUrl("$url/raw/${context.resources.getResourceEntryName(SourceType.PointsCloud.sourceId())}.html")
        settings.apply {
            loadsImagesAutomatically = true
            // Renderer priority can only be set on API 26 (O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //add web content process balance resource config
                setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
            }
            javaScriptEnabled = true
            domStorageEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // The page reaches RenderHost as window.ShareApp.
        addJavascriptInterface(RenderHost(), "ShareApp")
    }

    internal fun changeCameraViewDirection(type: Int) {
        // Locale.US keeps the digits ASCII, as with the floats below.
        evaluateJS("window.toggleFixViewPort(%d)".format(Locale.US, type), null)
    }

    internal fun clearPoints() {
        evaluateJS("window.clearPoints()", null)
    }

    internal fun deviceModelAlertRender() {
        // Colours the device body with the fixed red 0xff0000.
        evaluateJS("deviceBodyColorUpdate(0xff0000)", null)
    }

    internal fun deviceModelRenderReset() {
        evaluateJS("resetDeviceBodyColor()", null)
    }

    /**
     * Every command funnels through here, and evaluateJavascript must run on the UI thread.
     */
    internal fun evaluateJS(script: String, callBack: ValueCallback<String>?) {
        this.evaluateJavascript(script, callBack)
    }

    internal fun moveCameraDown() {
        // Moves by a fixed step of 0.05, while the xmove and ymove steps come from the caller.
        evaluateJS("window.zmove(-0.05)", null)
    }

    internal fun moveCameraForBackward(value: Float) {
        // %.2f rounds to two decimals, so 0.127f is sent as "0.13"; Locale.US keeps the decimal
        // point a dot.
        evaluateJS("window.ymove(%.2f)".format(Locale.US, value), null)
    }

    internal fun moveCameraLeftRight(value: Float) {
        // The sign is flipped, so 0.5f is sent as xmove(-0.50).
        evaluateJS("window.xmove(%.2f)".format(Locale.US, -value), null)
    }

    internal fun moveCameraUp() {
        evaluateJS("window.zmove(0.05)", null)
    }

    internal fun reFocus() {
        requestFocus(FOCUS_DOWN);
        requestFocusFromTouch();
    }

    internal fun reconnect() {
        evaluateJS("window.startReconnect()", null)
    }

    internal fun resetCamera() {
        evaluateJS("window.resetCamera()", null)
    }

    internal fun setRightAlignmentWidth(value: Int) {
        evaluateJS("window.setUpRightAlignmentWidth(%d)".format(Locale.US, value), null)
    }

    internal fun showControlSticks(show: Boolean) {
        // The boolean is sent as 1 or 0.
        evaluateJS("window.showControlSticks(%d)".format(Locale.US, if (show) 1 else 0), null)
    }

    internal fun showDebugPanel() {
        evaluateJS("showDebugInfo()", null)
    }

    internal fun startRender() {
        evaluateJS("window.startRender()", null)
    }

    internal fun switchColorModeColored() {
        evaluateJS("window.switchColorModeColored()", null)
    }

    internal fun switchColorModeHeight() {
        evaluateJS("window.switchColorModeHeight()", null)
    }

    internal fun switchColorModeIntensity() {
        evaluateJS("window.switchColorModeIntensity()", null)
    }

    internal fun updateDeviceModelVisable(visable: Boolean) {
        // This is sent as a JavaScript literal true/false, unlike the 1/0 used by
        // showControlSticks.
        evaluateJS("window.deviceModelVisable(${if (visable) "true" else "false"})", null)
    }

    internal fun updateHeightCycle(value: Float) {
        // Float.toString ignores locale, e.g. 1.5f gives "1.5", and very small values use an E
        // exponent.
        evaluateJS("window.updateHeightCycle($value)", null)
    }

    internal fun updatePixelRadio(value: Float) {
        evaluateJS("window.updatePixelRadio($value)", null)
    }

    internal fun updatePointOpacity(value: Float) {
        evaluateJS("window.updatePointOpacity($value)", null)
    }

    internal fun updatePointSize(value: Int) {
        evaluateJS("window.updatePointSize($value)", null)
    }

    internal fun updatePointsNumber(value: Int) {
        evaluateJS("window.updatePointsNumber($value)", null)
    }

    /**
     * This decides whether a local-scheme link is consumed; it receives the URL authority.
     */
    internal var listener: ((String) -> Boolean)? = null

    private enum class SourceType {
        None, PointsCloud,
        ;

        /**
         * None maps to 0, which is not a resource id.
         */
        internal fun sourceId(): Int {
            return when (this) {
                None -> 0
                PointsCloud -> R.raw.pcr
            }
        }
    }
}
