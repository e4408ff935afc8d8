/*
 * Shows the matches of one round, grouped by the date part of their start time, and passes the
 * user's registered match push tags to the list adapter. On resume, pull to refresh or save,
 * updateMatches requests the round's matches and the remote push tags in parallel. Whichever
 * callback finishes while the other's data is already present calls initViews. initViews builds
 * the adapter once and afterwards only swaps its data. Each request's progress is tracked in
 * APITaskManager under its own merger key, and initViews or a failure also removes the main
 * progress.
 */
package com.weltato.sysabexGollerCepte.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltato.sysabexGollerCepte.MainActivity;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.adapter.New_FixtureAdapter;
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator;
import com.weltato.sysabexGollerCepte.network.services.fixture.FixtureService;
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch;
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioPushTagResponse;
import com.weltato.sysabexGollerCepte.service.task.APITaskManager;
import com.weltato.sysabexGollerCepte.utils.Validate;
import com.sysabex.gollercepte.data.PushDataSource;
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_FixturePagerFragment extends BaseNotificationDialogFragment
		implements SwipeRefreshLayout.OnRefreshListener, New_FixtureAdapter.NotificationCancelListener {
	/**
	 * Request code checked in onActivityResult; a result carrying it reloads both the matches and
	 * the push tags.
	 */
	public static final int REQUEST_NOTIFICATION = 9;
	public String roundHashKey;
	/**
	 * Null until the first successful tag fetch. Its null state decides whether a matches response
	 * builds the list or first fetches tags, and once set, the same instance is held by the
	 * adapter.
	 */
	public HashMap<String, ArrayList<String>> registeredMatchTags;
	public Activity activity;
	public SwipeRefreshLayout swipeRefreshLayout;
	public List<DailyMatch> fixtureMatches;
	public ListView lv;
	public New_FixtureAdapter adapter;
	/**
	 * Merger keys let each callback remove only the progress that its own request added.
	 */
	public final String matchDetailProgressMerger = "fetch_match_detail_progress_merger_tag";
	public final String fetchRegisteredPushTagsOnRemoteMerger = "fetchRegisteredPushTagsOnRemoteProgressMerger";

	/**
	 * Also stops the pull-to-refresh spinner, because setShowProgresses adds no merger progress
	 * while that spinner is showing.
	 */
	private void dismissProgresses(String progressMerger) {
		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
		APITaskManager.getInstance().removeProgress(progressMerger);
	}

	private void fetchRegisteredPushTagsOnRemote() {
		setShowProgresses(fetchRegisteredPushTagsOnRemoteMerger);
		PushNotificationManager.fetchAndSaveObsalioPushTags(activity, new PushNotificationManager.OnRemotePushTagsReceiveListener() {
			@Override
			public void onFailure(Throwable t) {
				dismissProgresses(fetchRegisteredPushTagsOnRemoteMerger);
				// A failed tag fetch never reaches initViews, so the main progress has to be
				// dropped here as well.
				dismissProgresses("mainProgressMerger");
			}

			@Override
			public void onSuccess(ObsalioPushTagResponse response) {
				dismissProgresses(fetchRegisteredPushTagsOnRemoteMerger);
			}

			@Override
			public void onSuccess(HashMap<String, ArrayList<String>> liveTags, HashMap<String, ArrayList<String>> matchTags, HashMap<String, ArrayList<String>> settingTags) {
				// An existing map, even an empty one, is refilled in place, so the adapter, which was
				// handed this same instance when it was built, sees the new tags. A null map is
				// replaced instead.
				if (registeredMatchTags != null) {
					registeredMatchTags.clear();
					registeredMatchTags.putAll(matchTags);
				} else {
					registeredMatchTags = matchTags;
				}
				// Without matches there is nothing to group yet; the matches callback calls
				// initViews itself once it finds this map set.
				if (fixtureMatches != null) {
					initViews();
				}

				dismissProgresses(fetchRegisteredPushTagsOnRemoteMerger);
			}
		});
	}
	private void fetchWeeklyMatches() {
		setShowProgresses(matchDetailProgressMerger);
		ServiceGenerator.INSTANCE
		.createService(FixtureService.class)
		.getMatches(roundHashKey)
		.enqueue(new Callback<ArrayList<DailyMatch>>() {
			@Override
			public void onResponse(Call<ArrayList<DailyMatch>> call, Response<ArrayList<DailyMatch>> response) {
				if (response.isSuccessful() && response.body() != null) {
					fixtureMatches = response.body();
					if (registeredMatchTags != null) {
						initViews();
					} else {
						fetchRegisteredPushTagsOnRemote();
					}
				} else {
					// initViews does not run here, so the main progress it would dismiss is dropped.
					dismissProgresses("mainProgressMerger");
				}

				// Runs on both the success and the error path of a completed response.
				dismissProgresses(matchDetailProgressMerger);
			}

			@Override
			public void onFailure(Call<ArrayList<DailyMatch>> call, Throwable t) {
				dismissProgresses(matchDetailProgressMerger);
				dismissProgresses("mainProgressMerger");
			}
		});
	}

	/**
	 * Keys each match by the text before the first space of its start date, so "day time" becomes
	 * "day", and a value with no space is used whole. Keys come out in String order, not in parsed
	 * date order. An empty list gives an empty map.
	 */
	private LinkedHashMap<String, List<DailyMatch>> matchesByDate(List<DailyMatch> matchList) {
		LinkedHashMap<String, List<DailyMatch>> map = new LinkedHashMap<>();
		for (DailyMatch match : matchList) {
			String dateString = match.getStartDate().split(" ")[0];
			if (!map.containsKey(dateString)) {
				map.put(dateString, new ArrayList<DailyMatch>());
			}
			// The key was just ensured, so this adds the match to its date bucket, and also to any
			// other key equal to it when case is ignored.
			for (Map.Entry<String, List<DailyMatch>> entry : map.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(dateString)) {
					entry.getValue().add(match);
				}
			}
		}
		// The TreeMap sorts the keys, and copying it back into the cleared LinkedHashMap keeps
		// that sorted order for the adapter.
		TreeMap<String, List<DailyMatch>> tmpMap = new TreeMap<>(map);
		map.clear();
		map.putAll(tmpMap);
		return map;
	}
	/**
	 * Leaves roundHashKey null, so onRefresh does nothing for an instance built this way.
	 */
	public static New_FixturePagerFragment newInstance(List<DailyMatch> matches) {
		New_FixturePagerFragment f = new New_FixturePagerFragment();
		f.fixtureMatches = matches;
		return f;
	}
	/**
	 * Adds a progress only while the host is alive, and skips it while the swipe spinner is
	 * already showing.
	 */
	private void setShowProgresses(String progressMerger) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (!swipeRefreshLayout.isRefreshing()) {
				APITaskManager.getInstance().addProgress(activity, progressMerger);
			}
		}
	}

	private void updateMatches() {
		fetchWeeklyMatches();
		fetchRegisteredPushTagsOnRemote();
	}
	/**
	 * Creates the adapter on the first call, with the shared registeredMatchTags map, and
	 * afterwards only passes it newly grouped data.
	 */
	public void initViews() {
		if (!Validate.isNullOrEmpty(fixtureMatches)) {
			// Returning here skips the main progress dismissal below.
			if (getContext() == null) {
				return;
			}
			LinkedHashMap<String, List<DailyMatch>> dateFixtureHashMap = matchesByDate(fixtureMatches);
			if (adapter == null) {
				adapter = new New_FixtureAdapter(this, dateFixtureHashMap, registeredMatchTags, this);
				lv.setAdapter(adapter);
			} else {
				adapter.setData(dateFixtureHashMap);
			}
		}
		// Runs even when there are no matches, so an empty round still clears the main progress.
		dismissProgresses("mainProgressMerger");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NOTIFICATION) {
			fetchWeeklyMatches();
			fetchRegisteredPushTagsOnRemote();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public void onBottomSheetCancel() {
		fetchWeeklyMatches();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fixture_content, container, false);
		lv = layout.findViewById(R.id.f_list);
		View footer = inflater.inflate(R.layout.tv_footer_shadow, container, false);
		footer.setLayoutParams(
				new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lv.addFooterView(footer);

		swipeRefreshLayout = layout.findViewById(com.sysabex.gollercepte1907.R.id.swipe_container);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color,
				R.color.swipe_refresh_third_color, R.color.swipe_refresh_fourth_color);
		swipeRefreshLayout.setOnRefreshListener(this);

		return layout;
	}
	/**
	 * Redraws the rows from the adapter's current data; the adapter exists only after initViews
	 * has built it.
	 */
	public void onEvent() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailCreate(boolean showProgress) {
		dismissProgresses("mainProgressMerger");
	}

	@Override
	public void onNotificationCancel(String matchId) {
		// The tag refetch and the progress dismissal run 600 ms later on the Handler's looper
		// thread.
		showProgress();
		new Handler().postDelayed(() -> {
			fetchRegisteredPushTagsOnRemote();
			dismissProgress();
		}, 600);

	}
	@Override
	public void onRefresh() {
		// A missing round key skips both the reload and the unread inbox count request.
		if (!Validate.isNullOrEmpty(roundHashKey)) {
			updateMatches();
			if (activity != null) {
				if (activity instanceof MainActivity) {
					((MainActivity) activity).getPushViewModel().fetchInboxCount(PushDataSource.PushType.UNREAD);
				}
			}
		}
	}

	@Override
	public void onRefreshFragment() {
		fetchWeeklyMatches();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateMatches();
	}

	@Override
	public void onSaveClick() {
		updateMatches();
	}

	public static New_FixturePagerFragment newInstance(String roundHashKey) {
		New_FixturePagerFragment f = new New_FixturePagerFragment();
		f.roundHashKey = roundHashKey;
		return f;
	}

}
