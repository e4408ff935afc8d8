/*
 * Lists the user's push notification subscriptions for teams, matches and TV programs, and lets
 * the user edit them, remove them or add new ones. getRegisteredTags first asks
 * PushNotificationManager for three maps of registered tags. fetchRegisteredTagDetails then sends
 * their key sets to ProfileService, and the response lists fill the match, team and program
 * sections. Callbacks from the adapters, results from launched screens and pull-to-refresh all
 * trigger another reload, most of them after a short delay. Each request's progress indicator is
 * tracked by a string key, and the swipe spinner replaces the indicator while a refresh is in
 * progress.
 */
package com.weltato.sysabexGollerCepte.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weltato.sysabexGollerCepte.CountrySelection;
import com.weltato.sysabexGollerCepte.GollerCepteBaseApp;
import com.weltato.sysabexGollerCepte.New_NotificationRegisterActivity;
import com.weltato.sysabexGollerCepte.ProfileDetail;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.adapter.New_NotificationMatchAdapter;
import com.weltato.sysabexGollerCepte.adapter.New_NotificationProgramAdapter;
import com.weltato.sysabexGollerCepte.adapter.New_NotificationTeamAdapter;
import com.weltato.sysabexGollerCepte.fonttextview.LatoBoldTextView;
import com.weltato.sysabexGollerCepte.fragment.helper.FragmentVisibilityListener;
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator;
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioPushTagResponse;
import com.weltato.sysabexGollerCepte.network.services.profile.MatchNotfication;
import com.weltato.sysabexGollerCepte.network.services.profile.ProfileNotificationResponse;
import com.weltato.sysabexGollerCepte.network.services.profile.ProfileNotificationResquest;
import com.weltato.sysabexGollerCepte.network.services.profile.ProfileService;
import com.weltato.sysabexGollerCepte.network.services.profile.TeamNotfication;
import com.weltato.sysabexGollerCepte.network.services.profile.TodayOnTvNotification;
import com.weltato.sysabexGollerCepte.service.task.APITaskManager;
import com.weltato.sysabexGollerCepte.utils.Validate;
import com.sysabex.gollercepte.view.activities.NewsSettingsActivity;
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment;
import com.sysabex.widget.NestedGridView;
import com.sysabex.widget.NestedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ND_Notification extends BaseNotificationDialogFragment
        implements FragmentVisibilityListener
        , SwipeRefreshLayout.OnRefreshListener,
        New_NotificationTeamAdapter.TeamNotificationRemovedListener,
        New_NotificationProgramAdapter.NotificationSwitchClickListener,
        View.OnClickListener {

    /**
     * These keys name each request's progress entry in APITaskManager, so the tag fetch and the
     * detail fetch each add and remove only their own entry.
     */
    public final String obsalioSettingsRegisteredEventIDsProgressMerger = "ObsalioSettingsRegisteredEventIDsProgressMerger";
    public static final String fetchRegisteredTagDetailsMerger = "fetchRegisteredTagDetailsProgressMerger";

    /**
     * Set in onAttach. Progress display uses it, and the tag fetch runs only when it is a
     * ProfileDetail.
     */
    public Activity activity;
    public NestedGridView teamGrid;
    public LinearLayout addNotification;
    public New_NotificationTeamAdapter teamAdapter;
    public New_NotificationMatchAdapter matchAdapter;
    public New_NotificationProgramAdapter programAdapter;
    public View view;
    public LayoutInflater inflater;
    public Context context;
    /**
     * matchTags, tvTags and teamTags are keyed by id and filled by a successful tag fetch; their
     * key sets make up the detail request.
     */
    public HashMap<String, ArrayList<String>> matchTags;
    public HashMap<String, ArrayList<String>> tvTags;
    public View teamPlaceholder;
    public NestedListView matchNestedList;
    public NestedListView programNestedList;
    public View teamGlob;
    /**
     * Lists from the last successful detail response; each init method rebuilds its adapter from
     * them.
     */
    public List<MatchNotfication> matches;
    public List<TodayOnTvNotification> programs;
    public List<TeamNotfication> teams;
    public LinearLayout holderCont;
    public SwitchCompat soundSwitch;
    /**
     * Read from the app in onActivityCreated; the sound switch shows as checked when push is not
     * muted.
     */
    public boolean pushIsMuted = false;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayout lnrNewsSettings;
    public HashMap<String, ArrayList<String>> teamTags;

    public ND_Notification() {

    }

    /**
     * Loads the registered push tags and then their details. On failure it calls itself with
     * retryCount minus one while the count is above zero, so getRegisteredTags(3) makes at most
     * four attempts. Nothing happens unless the host activity is a ProfileDetail.
     */
    private void getRegisteredTags(final int retryCount) {
        if (activity instanceof ProfileDetail) {
            showProgresses(obsalioSettingsRegisteredEventIDsProgressMerger);
            PushNotificationManager.getInstance().fetchAndSaveObsalioPushTags(activity, new PushNotificationManager.OnRemotePushTagsReceiveListener() {
                @Override
                public void onSuccess(ObsalioPushTagResponse tags) {

                }

                @Override
                public void onSuccess(HashMap<String, ArrayList<String>> teamTags, HashMap<String, ArrayList<String>> matchTags, HashMap<String, ArrayList<String>> todayInTvTags) {
                    ND_Notification.this.matchTags = matchTags;
                    ND_Notification.this.teamTags = teamTags;
                    tvTags = todayInTvTags;
                    // Runs only after all three maps have been assigned, which
                    // fetchRegisteredTagDetails needs because it reads each key set.
                    fetchRegisteredTagDetails();
                    dismissProgresses(obsalioSettingsRegisteredEventIDsProgressMerger);
                }

                @Override
                public void onFailure(Throwable t) {
                    if (retryCount > 0) {
                        getRegisteredTags(retryCount - 1);
                    }
                    dismissProgresses(obsalioSettingsRegisteredEventIDsProgressMerger);
                }
            });
        }
    }

    /**
     * Sends the key sets of the three tag maps to ProfileService, with any empty set sent as null.
     * A successful response with a body replaces all three lists and rebuilds the match, team and
     * program sections. A failure or an empty body leaves the screen as it was and only clears the
     * progress.
     */
    private void fetchRegisteredTagDetails() {
        showProgresses(fetchRegisteredTagDetailsMerger);
        ProfileNotificationResquest pnr = new ProfileNotificationResquest.Builder().setMatchIds(Validate.isNullOrEmpty(matchTags.keySet()) ? null : matchTags.keySet()).setTodayInTvIds(Validate.isNullOrEmpty(tvTags.keySet()) ? null : tvTags.keySet()).setTeamIds(Validate.isNullOrEmpty(teamTags.keySet()) ? null : teamTags.keySet()).build();
        ServiceGenerator.INSTANCE.createService(ProfileService.class).getPushRegisteredElementsInfo(pnr).enqueue(new Callback<ProfileNotificationResponse>() {
            @Override
            public void onResponse(Call<ProfileNotificationResponse> call, Response<ProfileNotificationResponse> response) {
                dismissProgresses(fetchRegisteredTagDetailsMerger);
                if (response.isSuccessful() && response.body() != null) {
                    matches = response.body().followedMatchNotifications;
                    teams = response.body().followedTeamNotifications;
                    programs = response.body().followedTodayInTvNotifications;
                    initMatches();
                    initTeams();
                    initPrograms();
                }
            }

            @Override
            public void onFailure(Call<ProfileNotificationResponse> call, Throwable t) {
                dismissProgresses(fetchRegisteredTagDetailsMerger);
            }
        });


    }

    /**
     * Shows no indicator while the activity is finishing or while the pull-to-refresh spinner is
     * already showing, so a swipe refresh displays only its own spinner.
     */
    private void showProgresses(String key) {
        if (activity.isFinishing()) return;
        if (swipeLayout.isRefreshing()) return;
        APITaskManager.getInstance().addProgress(activity, key);
    }

    /**
     * Always removes the keyed progress and also stops the swipe spinner, so whichever request
     * finishes first ends a pull-to-refresh.
     */
    private void dismissProgresses(String key) {
        if (swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
        APITaskManager.getInstance().removeProgress(key);
    }

    /**
     * A null list leaves the previous adapter in place; an empty list hides the match section but
     * still sets an empty adapter.
     */
    private void initMatches() {
        if (matches != null) {
            if (matches.isEmpty()) {
                view.findViewById(R.id.match_glob).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.match_glob).setVisibility(View.VISIBLE);
            }
            matchAdapter = new New_NotificationMatchAdapter(this, R.layout.notification_match_item, matches);
            matchNestedList.setAdapter(matchAdapter);
        }
    }

    /**
     * Follows the same rule as initMatches: null changes nothing, and empty hides the program
     * section.
     */
    private void initPrograms() {
        if (programs != null) {
            if (programs.isEmpty()) {
                view.findViewById(R.id.program_glob).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.program_glob).setVisibility(View.VISIBLE);
            }
            programAdapter = new New_NotificationProgramAdapter(context, R.layout.notification_program_item, programs, this);
            programNestedList.setAdapter(programAdapter);
        }
    }

    /**
     * A null or empty list shows the placeholder instead of the team grid. Otherwise a new adapter
     * is built with this fragment as both its launcher and its removal listener.
     */
    private void initTeams() {
        if (!Validate.isNullOrEmpty(teams)) {
            if (!GollerCepteBaseApp.getInstance().getGlobals().isMainApp()) {
                for (int i = 0; i < teams.size(); i++) {
                    if (Validate.stringsEqualOrEmpty(teams.get(i).teamId,
                            String.valueOf(GollerCepteBaseApp.getInstance().getGlobals().getTeamId())))
                        break;
                }
            }
            if (teams.size() > 0) {
                teamAdapter = new New_NotificationTeamAdapter(teams, context, teamTags, this, this);
                teamGrid.setAdapter(teamAdapter);
            }
            holderCont.setVisibility(View.GONE);
            teamGlob.setVisibility(View.VISIBLE);
        } else
            setTeamPlaceholder();
    }

    public void setTeamPlaceholder() {
        teamGlob.setVisibility(View.GONE);
        holderCont.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before onActivityCreated, which uses the addNotification and soundSwitch views
     * found here.
     */
    private void onFindViews(View view) {
        teamGrid = view.findViewById(R.id.my_team_notf_grid);
        addNotification = view.findViewById(R.id.add_new_notf_layout);
        lnrNewsSettings = view.findViewById(R.id.lnrNewsSettings);
        lnrNewsSettings.setOnClickListener(this);
        ImageView greenArrow = view.findViewById(R.id.green_arrow_tv_sales_agreement);
        greenArrow.setColorFilter(ContextCompat.getColor(greenArrow.getContext(), R.color.team_theme_main_color), PorterDuff.Mode.SRC_ATOP);
        ImageView addImage = view.findViewById(R.id.imgAddNotification);
        addImage.setColorFilter(ContextCompat.getColor(addImage.getContext(), R.color.team_theme_main_color), PorterDuff.Mode.SRC_IN);
        teamGlob = view.findViewById(R.id.team_glob);
        holderCont = view.findViewById(R.id.page_glob);
        matchNestedList = view.findViewById(R.id.match_notf_recy);
        programNestedList = view.findViewById(R.id.program_notf_recy);
        soundSwitch = view.findViewById(R.id.sound_notification);
        swipeLayout = view.findViewById(com.sysabex.gollercepte1907.R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color, R.color.swipe_refresh_third_color, R.color.swipe_refresh_fourth_color);
        // Pull-to-refresh calls onRefresh, which reloads with one retry.
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pushIsMuted = GollerCepteBaseApp.getInstance().getPushIsMuted();
        // Request code 200 marks the country selection screen; when it returns RESULT_OK,
        // onActivityResult reloads with three retries.
        addNotification.setOnClickListener(v -> startActivityForResult(new Intent(context, CountrySelection.class), 200));
        setSoundSwitchTitle();
        soundSwitch.setChecked(!pushIsMuted);
    }

    private void setSoundSwitchTitle() {
        LatoBoldTextView title = view.findViewById(R.id.notf_sound_title);
        if (!GollerCepteBaseApp.getInstance().getGlobals().isMainApp()) {
            title.setText(getString(R.string.fan_sound));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the lower 16 bits carry the fragment's own request code
        int req = (requestCode & 0xffff);
        // For example, a delivered code of 65736 masks to 65736 & 0xffff = 200.
        if (req == 200) {
            if (resultCode == Activity.RESULT_OK) {
                getRegisteredTags(3);
            }
            return;
        }
        if (req == New_NotificationRegisterActivity.REQUEST_NOTIFICATION_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                new Handler().postDelayed(() -> getRegisteredTags(3), 700);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.nd_notification, container, false);
        // Cached here for the adapters and the country selection intent.
        context = getContext();
        this.inflater = inflater;
        onFindViews(view);
        return view;
    }


    @Override
    public void onBottomSheetCancel() {

    }

    @Override
    public void onRefresh() {
        getRegisteredTags(1);
    }

    @Override
    public void onTeamNotificationRemoved() {
        // Reloads 800 ms after the team adapter reports a removal; the team grid changes only
        // through this reload.
        new Handler().postDelayed(() -> {
            onRefresh();
        }, 800);
    }

    @Override
    public void onNotificationClick(TodayOnTvNotification todayOnTvNotification) {
        if (todayOnTvNotification == null)
            return;
        // TV program tags take the form "3_<id>", so todayInTvId "17" gives "3_17". A click
        // toggles the tag: a registered tag is removed and an unregistered one is added, then the
        // lists reload after one second.
        final String TODAY_IN_TV_ID_TAG_TYPE = "3";
        String tag = TODAY_IN_TV_ID_TAG_TYPE.concat("_").concat(todayOnTvNotification.todayInTvId);
        boolean exists = PushNotificationManager.checkIfTagEqualsRegistered(tag);
        if (exists)
            PushNotificationManager.removeTag(activity, tag);
        else
            PushNotificationManager.addTag(activity, tag);
        new Handler().postDelayed(() -> getRegisteredTags(1), 1000);
    }

    @Override
    public void onFragmentVisible() {
        // Becoming visible reloads the lists with up to three retries.
        getRegisteredTags(3);
    }

    @Override
    public void onFailCreate(boolean showError) {
        // Reloads with one retry only when the caller asks for the error to be shown.
        if (showError) getRegisteredTags(1);
    }

    @Override
    public void onRefreshFragment() {

    }

    @Override
    public void onSaveClick() {
        // A save reloads the lists after 500 ms with one retry.
        new Handler().postDelayed(() -> getRegisteredTags(1), 500);
    }

    @Override
    public void onClick(View view) {
        // Opens news settings only while the fragment is attached, since getContext returns null
        // otherwise.
        if (view.getId() == R.id.lnrNewsSettings) {
            if (getContext() != null)
                startActivity(NewsSettingsActivity.Companion.newIntent(getContext()));
        }
    }
}
