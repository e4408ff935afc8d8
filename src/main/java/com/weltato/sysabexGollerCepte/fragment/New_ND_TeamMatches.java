/*
 * Lists one team's matches grouped by tournament. onActivityCreated reads the team id from the
 * arguments that newInstance stored, then requests the team's matches. A successful, non-null
 * response is kept in tournaments and handed to initViews, which builds the adapter on the first
 * load and reloads it afterwards. The host activity must be a New_ND_TeamDetail, because initViews
 * dismisses that activity's dialog. The save and bottom-sheet-cancel callbacks repeat the request.
 */
package com.weltato.sysabexGollerCepte.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.weltato.sysabexGollerCepte.New_ND_TeamDetail;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator;
import com.weltato.sysabexGollerCepte.network.services.fixture.FixtureService;
import com.weltato.sysabexGollerCepte.network.services.fixture.dailymatchesresponse.DailyMatchTournament;
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch;
import com.weltato.sysabexGollerCepte.utils.ActivityUtils;
import com.weltato.sysabexGollerCepte.utils.Validate;
import com.sysabex.gollercepte.view.adapters.TeamMatchesAdapter;
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_ND_TeamMatches extends BaseNotificationDialogFragment {
	public View view;
	public Context context;
	public FragmentActivity activity;
	public String teamId;
	public List<DailyMatchTournament> tournaments;
	public ListView matchList;

	public TeamMatchesAdapter adapter;

	/**
	 * Reads the Bundle that newInstance writes; the "TeamId" key must match the one used there.
	 */
	private void handleArguments() {
		Bundle arg = getArguments();
		teamId = arg.getString("TeamId");
	}
	private void initViews() {
		if (!Validate.isNullOrEmpty(tournaments)) {
			// Tournaments keep the order of the response, and a repeated tournament name replaces
			// the earlier entry's matches.
			LinkedHashMap<String, List<DailyMatch>> matchesByTournament = new LinkedHashMap<>();
			// Keyed by match id, not tournament name. Every tournament needs at least one match,
			// since its last one is read at index size minus one.
			LinkedHashMap<String, Boolean> matchesBooleanByTournament = new LinkedHashMap<>();
			for (DailyMatchTournament t : tournaments) {
				matchesByTournament.put(t.tournamentName, t.matches);
				matchesBooleanByTournament.put(t.matches.get(t.matches.size() - 1).getMatchId(), true); // Last match has a
				// boolean which
				// should be `true`
			}
			// Checks the ListView rather than the adapter field, so a freshly inflated view gets a
			// new adapter on its first load.
			if (matchList.getAdapter() == null) {
				adapter = new TeamMatchesAdapter(this, matchesByTournament, matchesBooleanByTournament);
				matchList.setAdapter(adapter);
			} else {
				// The match map and the last-match flags are both reloaded.
				adapter.reload(matchesByTournament, matchesBooleanByTournament);
			}
		}
		// Runs even when the list is empty; the cast means the host activity must be a
		// New_ND_TeamDetail.
		ActivityUtils.dismissProgress(((New_ND_TeamDetail) activity).dialog);
	}
	public static New_ND_TeamMatches newInstance(String teamId) {
		New_ND_TeamMatches f = new New_ND_TeamMatches();

		Bundle args = new Bundle();
		args.putString("TeamId", teamId);
		f.setArguments(args);

		return f;
	}

	public void fetchTeamMatches() {
		showProgress();
		ServiceGenerator.INSTANCE.createService(FixtureService.class).
				getTeamMatches(teamId).
				enqueue(new Callback<List<DailyMatchTournament>>() {
					@Override
					public void onResponse(Call<List<DailyMatchTournament>> call, Response<List<DailyMatchTournament>> response) {
						// Both callbacks dismiss the progress before any data handling, so every
						// showProgress above is paired with a dismissal.
						dismissProgress();
						if (response.isSuccessful() && response.body() != null) {
							tournaments = response.body();
							initViews();
						}
					}

					@Override
					public void onFailure(Call<List<DailyMatchTournament>> call, Throwable t) {
						dismissProgress();
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getContext();
		// Must run before the fetch, because the request uses teamId.
		handleArguments();
		fetchTeamMatches();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onBottomSheetCancel() {
		fetchTeamMatches();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nd_team_matches, container, false);
		matchList = view.findViewById(R.id.lv_matches);

		return view;
	}

	@Override
	public void onRefreshFragment() {

	}
	@Override
	public void onSaveClick() {
		fetchTeamMatches();
	}

	@Override
	public void onFailCreate(boolean showProgress) {

	}
}
