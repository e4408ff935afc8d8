/*
 * Shows a team's squad for one season, fetched asynchronously once the view exists. newInstance
 * stores team id and season key as string arguments. The list stays empty if either argument is
 * missing, if the request fails or if the body is null. Each row shows the player's name over
 * number and position.
 */
package com.sysabex.gollercepte.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.sysabex.gollercepte1907.R
import com.sysabex.utils.showTwoLineRows
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator
import com.weltato.sysabexGollerCepte.network.services.fixture.FixtureService
import com.weltato.sysabexGollerCepte.network.services.fixture.Player
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeamLineupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.team_lineup_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null id given to newInstance is stored as null, so the screen then makes no request.
        val teamId = arguments?.getString(TEAM_ID) ?: return
        val season = arguments?.getString(SEASON) ?: return
        val list = view.findViewById<ListView>(R.id.lv_squad)
        ServiceGenerator.createService(FixtureService::class.java).getTeamSquad(teamId, season).enqueue(object : Callback<List<Player>> {
            override fun onResponse(call: Call<List<Player>>, response: Response<List<Player>>) {
                val players = response.body() ?: return
                // e.g. number 10 and position FW give "10 - FW".
                list.showTwoLineRows(players, { it.name }, { "${it.number} - ${it.position}" })
            }

            override fun onFailure(call: Call<List<Player>>, t: Throwable) {}
        })
    }

    companion object {
        private const val TEAM_ID = "teamId"
        /**
         * newInstance and onViewCreated must use these same constants as argument keys.
         */
        private const val SEASON = "seasonHashKey"

        fun newInstance(teamId: String?, seasonHashKey: String?) = TeamLineupFragment().apply {
            arguments = Bundle().apply { putString(TEAM_ID, teamId); putString(SEASON, seasonHashKey) }
        }
    }
}
