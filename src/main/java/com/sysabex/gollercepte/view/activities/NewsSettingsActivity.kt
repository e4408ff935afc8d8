/*
 * One switch turns the news push tag on or off. Its start state comes from the tags the push
 * manager has registered. Each toggle adds or removes the tag at once, with no save step.
 */
package com.sysabex.gollercepte.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import com.sysabex.gollercepte1907.R
import com.weltato.sysabexGollerCepte.component.BaseActivity
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager

class NewsSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_settings)
        val sw = findViewById<SwitchCompat>(R.id.sw_news)
        // Set before the listener is attached, so the initial state neither adds nor removes the
        // tag.
        sw.isChecked = PushNotificationManager.checkIfTagEqualsRegistered(NEWS)
        sw.setOnCheckedChangeListener { _, on ->
            if (on) PushNotificationManager.addTag(this, NEWS) else PushNotificationManager.removeTag(this, NEWS)
        }
    }

    override fun onFailCreate(connected: Boolean) {}

    override fun onFindViews() {}

    companion object {
        private const val NEWS = "news"

        fun newIntent(context: Context): Intent = Intent(context, NewsSettingsActivity::class.java)
    }
}
