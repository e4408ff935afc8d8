/*
 * Screen that shows a title and loads a URL in a WebView, both read from intent extras in
 * onCreate; newIntent builds that intent, so callers should use it to keep the extra keys matching
 * what onCreate reads.
 */
package com.sysabex.gollercepte.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.sysabex.gollercepte1907.R

class RssNewsDetailActivity : FragmentContainerActivity() {
    override val layoutId: Int = R.layout.activity_rss_news_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show the title passed in the intent
        intent?.let {
            val titleTv = findViewById<TextView>(com.weltato.sysabexGollerCepte.R.id.team_name_tv)
            titleTv.text = it.getStringExtra(ARG_TITLE)
            // A missing urlRss extra loads an empty string instead of passing null.
            findViewById<android.webkit.WebView>(com.weltato.sysabexGollerCepte.R.id.webView).loadUrl(it.getStringExtra("urlRss") ?: "")
        }
    }

    /**
     * Fixed text, the same for every article shown.
     */
    override val myTitle: String
        get() = "BASINDAN"

    companion object {
        const val ARG_TITLE = "title"

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String): Intent {
            return Intent(context, RssNewsDetailActivity::class.java).apply {
                putExtra("urlRss", url)
                putExtra(ARG_TITLE, title)
            }
        }
    }
}
