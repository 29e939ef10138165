/*
 * An open WebViewClient subclass with no overrides, left for subclasses to extend.
 */
package app.common

import android.webkit.WebViewClient

open class AppWebViewClient : WebViewClient() {
}
