/*
 * Shows one match passed in through the intent: team names, score and time. startNewIntent packs
 * the match and a source label as extras. onCreate reads the match back and closes the screen if
 * the extra is missing or of another type.
 */
package com.sysabex.gollercepte.view.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.sysabex.gollercepte1907.R
import com.weltato.sysabexGollerCepte.component.BaseActivity
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch

class MatchDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_detail)
        val m = intent.getSerializableExtra(MATCH) as? DailyMatch ?: return finish()
        findViewById<TextView>(R.id.md_home).text = m.homeTeam?.name
        findViewById<TextView>(R.id.md_away).text = m.awayTeam?.name
        // The score appears only once a match is live or finished; before that a dash is shown.
        findViewById<TextView>(R.id.md_score).text = if (m.isLive || m.isCompleted) m.score(DailyMatch.SCORE.CURRENT) else "-"
        findViewById<TextView>(R.id.md_status).text = m.matchTime
    }

    override fun onFailCreate(connected: Boolean) {}

    override fun onFindViews() {}

    companion object {
        /**
         * Extra key shared by startNewIntent and onCreate.
         */
        private const val MATCH = "match"

        @JvmStatic
        fun startNewIntent(context: Context, match: DailyMatch, source: String) =
            context.startActivity(Intent(context, MatchDetailActivity::class.java).putExtra(MATCH, match).putExtra("source", source))
    }
}
