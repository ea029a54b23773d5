/*
 * Activity whose whole content is a WebView loading the URL passed in its "url" extra.
 */
package com.ss.berris.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

class WebviewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string rather than null.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("url").orEmpty()) })
    }

    companion object {
        fun start(context: Context, url: String) =
            context.startActivity(Intent(context, WebviewActivity::class.java).putExtra("url", url))
    }
}
