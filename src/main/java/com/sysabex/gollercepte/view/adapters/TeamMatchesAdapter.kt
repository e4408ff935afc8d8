/*
 * Fills a grouped list of a team's matches, with banner rows, on top of TeamAdapter, which gets
 * the data and the ad key. Each match row shows date, teams and score and opens the match detail
 * screen on tap. Rows whose match id maps to true in lastMatches get a highlighted background.
 * reload swaps both maps and redraws.
 */
package com.sysabex.gollercepte.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sysabex.gollercepte.view.activities.MatchDetailActivity
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment
import com.sysabex.gollercepte1907.R
import com.weltato.sysabexGollerCepte.adapter.TeamAdapter
import com.weltato.sysabexGollerCepte.advertisement.AdvertisementManager
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch

@JvmSuppressWildcards
class TeamMatchesAdapter(
    private val fragment: BaseNotificationDialogFragment,
    data: LinkedHashMap<String, List<DailyMatch>>,
    private var lastMatches: LinkedHashMap<String, Boolean>
) : TeamAdapter(data, KEY) {

    init {
        // The inflater comes from the fragment's context, so the adapter must be built while the
        // fragment is attached, or requireContext throws.
        inflater = LayoutInflater.from(fragment.requireContext())
    }

    fun reload(data: LinkedHashMap<String, List<DailyMatch>>, lastMatches: LinkedHashMap<String, Boolean>) {
        this.lastMatches = lastMatches
        // lastMatches is replaced before the redraw, so rows never pair new data with old
        // highlights.
        setData(data, KEY)
        notifyDataSetChanged()
    }

    override fun getChildView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val m = getItem(position) as DailyMatch
        val v = convertView ?: inflater.inflate(R.layout.item_team_matches, parent, false)
        v.findViewById<TextView>(R.id.tm_date).text = m.startDate
        v.findViewById<TextView>(R.id.tm_home).text = m.homeTeam?.name
        v.findViewById<TextView>(R.id.tm_score).text = if (m.isLive || m.isCompleted) m.score(DailyMatch.SCORE.CURRENT) else "-"
        v.findViewById<TextView>(R.id.tm_away).text = m.awayTeam?.name
        // Recycled rows are reused, so the background is always set, with 0 clearing it; a missing
        // key counts as not last.
        v.setBackgroundResource(if (lastMatches[m.matchId] == true) R.drawable.bg_fixture_last_item else 0)
        v.setOnClickListener { MatchDetailActivity.startNewIntent(it.context, m, "Takım/Maçlar") }
        return v
    }

    override fun getBannerView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: inflater.inflate(R.layout.item_banner, parent, false)
        // Asks the ad manager for a banner under the same key TeamAdapter got, at this row
        // position; requireActivity throws if the fragment is detached.
        AdvertisementManager.getInstance().showBannerAd(KEY, fragment.requireActivity(), v.findViewById(R.id.fl_banner_container), position)
        return v
    }

    companion object {
        private const val KEY = "ad.bannerTeamMatches"
    }
}
