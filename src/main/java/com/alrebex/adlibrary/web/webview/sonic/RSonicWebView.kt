package com.alrebex.adlibrary.web.webview.sonic

import android.annotation.SuppressLint
import android.content.Context
import com.alrebex.adlibrary.web.webview.RBaseWebView

/**
 * The web view the pool makes once the page preloading engine is up; pages load straight into it.
 */
@SuppressLint("ViewConstructor")
class RSonicWebView(context: Context) : RBaseWebView(context)
