/*
 * Shows one day's football fixtures grouped by tournament, with a horizontal date picker, a
 * calendar dialog, two filter switches and pull-to-refresh. Any date or filter change ends in
 * fetchLiveMatches, whose Retrofit callback fills allTournaments, dailyLiveMatches and
 * current_tournaments and then either asks PushViewModel for the registered match tags or renders
 * at once through initViews and registerSse. The tags LiveData observer in onCreateView runs the
 * same render-and-stream step, so on a successful fetch the list appears once both matches and
 * tags are known. For today's date with a live match, a server-sent-event stream patches scores
 * and status in place, and a one-minute Handler runnable advances the minute counter of live
 * matches. onPause, onStop and onDestroyView close the stream, and onDestroyView also stops the
 * timer.
 */
package com.weltato.sysabexGollerCepte.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.weltato.sysabexGollerCepte.GollerCepteBaseApp;
import com.weltato.sysabexGollerCepte.MainActivity;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.adapter.New_NewLiveAdapter;
import com.weltato.sysabexGollerCepte.advertisement.AdvertisementManager;
import com.weltato.sysabexGollerCepte.fragment.helper.FragmentVisibilityListener;
import com.weltato.sysabexGollerCepte.horizontalpicker.DatePickerListener;
import com.weltato.sysabexGollerCepte.horizontalpicker.HorizontalPicker;
import com.weltato.sysabexGollerCepte.horizontalpicker.Week;
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator;
import com.weltato.sysabexGollerCepte.network.services.fixture.FixtureService;
import com.weltato.sysabexGollerCepte.network.services.fixture.dailymatchesresponse.DailyLiveMatches;
import com.weltato.sysabexGollerCepte.network.services.fixture.dailymatchesresponse.DailyMatchTournament;
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch;
import com.weltato.sysabexGollerCepte.network.sse.SseConnectionController;
import com.weltato.sysabexGollerCepte.network.sse.oksse.RealServerSentEvent;
import com.weltato.sysabexGollerCepte.network.sse.oksse.ServerSentEvent;
import com.weltato.sysabexGollerCepte.service.task.APITaskManager;
import com.weltato.sysabexGollerCepte.utils.Constants;
import com.weltato.sysabexGollerCepte.utils.Logger;
import com.weltato.sysabexGollerCepte.utils.TimeUtils;
import com.weltato.sysabexGollerCepte.utils.Validate;
import com.sysabex.gollercepte.ViewModelFactory;
import com.sysabex.gollercepte.data.PushDataSource;
import com.sysabex.gollercepte.view.activities.TodayOnTvActivity;
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment;
import com.sysabex.gollercepte.viewmodel.PushViewModel;
import com.sysabex.utils.AlertExtensionKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class New_ND_LiveScore extends BaseNotificationDialogFragment implements DatePickerListener, View.OnClickListener, FragmentVisibilityListener, New_NewLiveAdapter.NotificationCancelListener {

    /**
     * The picker shows 27 days, and resetPicker starts that window 13 days before the chosen date,
     * so 13 days before, the chosen day and 13 days after fill all 27 slots and the chosen day
     * sits at index 13.
     */
    public static int PICKER_DAYS = 27;
    public static int PICKER_OFFSET = 13;
    public final String TAG = "LiveScore";
    /**
     * The same key is passed to addProgress and removeProgress, so APITaskManager can match each
     * dismissal to the progress it opened.
     */
    public static final String fetchLiveMatchesMerger = "fetchLiveMatchesProgressMerger";
    public final String fetchRegisteredPushTagsOnRemoteMerger = "registeredPushTagsOnRemoteProgressMerger";
    public HorizontalPicker picker;
    public TextView picker_month;
    public ListView lv;
    public New_NewLiveAdapter adapter;
    public DailyLiveMatches dailyLiveMatches;
    /**
     * Tournament name mapped to its matches, in the order the server sent them; two tournaments
     * with the same name leave only the later one, because put overwrites.
     */
    public LinkedHashMap<String, List<DailyMatch>> data;
    public Context context;
    public Activity activity;
    /**
     * recentlySelectedSwitch holds the last switch the user toggled, so switchListener knows which
     * one to turn off when a filter leaves nothing to show.
     */
    public SwitchCompat recentlySelectedSwitch, live_matches, notificated_matches;
    public String selectedDate;
    public boolean isLiveFiltered, isFilteredNotification;
    public RealServerSentEvent sse;
    public Gson gson;
    public PushViewModel mPushViewModel;
    public LinearLayout todayOnTvLay;
    public TextView favTeamTxt;
    public SwipeRefreshLayout swipeLayout;
    public DialogInterface.OnClickListener switchListener;
    public TextView text_live;
    public ConstraintLayout clEmptyData;
    /**
     * mMonth is 1-based (Joda getMonthOfYear, or the dialog's 0-based month plus one), and it is
     * turned back into 0-based when passed to DatePickerDialog.
     */
    public int mDay, mYear, mMonth;
    /**
     * Stops registerSse from posting a second chain of the minute runnable; stopTimer clears it so
     * a later registerSse can start one again.
     */
    public boolean isTimerStarted = false;
    /**
     * Counts consecutive stream retry errors and goes back to zero whenever a connection opens.
     */
    public int sseCount = 0;

    /**
     * allTournaments is the raw response and current_tournaments is the filtered copy that gets
     * rendered. The filters remove entries from each tournament's own matches list, so clearing a
     * filter needs a fresh fetch, which is why every switch change refetches.
     */
    public DailyMatchTournament[] allTournaments, current_tournaments;
    /**
     * Registered push tags from PushViewModel, passed to the adapter on every render; while this
     * is null or empty, a fetched day triggers a tag request before rendering.
     */
    public HashMap<String, ArrayList<String>> registeredMatchTags;
    /**
     * Posts the minute runnable and the delayed picker selection in resetPicker.
     */
    public Handler mHandler = new Handler();
    // Advances the minute counter of live matches once per minute
    public Runnable updateRemainingTimeRunnable = () -> {
        // current_tournaments is null while a fetch is in flight; this returns before
        // startUpdateTimer, so this run posts no further tick.
        if (current_tournaments == null)
            return;
        for (DailyMatchTournament v : current_tournaments) {
            for (int i = 0; i < v.matches.size(); i++) {
                if (v.matches.get(i).isLive()) {
                    // A live match showing 57 shows 58 after one tick; this count is only local
                    // and lasts until a new fetch replaces the match objects.
                    int minutes = v.matches.get(i).getMinutes() + 1;
                    v.matches.get(i).setMinutes(minutes);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // No adapter means the list has not been drawn yet; one is built here only once tags
            // exist, as the adapter needs them.
            if (!Validate.isNullOrEmpty(registeredMatchTags)) {
                adapter = new New_NewLiveAdapter(this, data, registeredMatchTags, this);
                lv.setAdapter(adapter);
            }
        }
        // Re-posts itself for one minute later, which keeps the tick going until stopTimer removes
        // the pending post.
        startUpdateTimer();
    };
    public boolean isOnRetryError = false;
    public boolean isSseRegistered = false;

    /**
     * Clears both kinds of indicator, the swipe spinner and the keyed overlay, since either one
     * may have been shown for the request.
     */
    private void dismissProgresses(String key) {
        if (swipeLayout != null && swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);

        APITaskManager.getInstance().removeProgress(key);
    }

    private void showProgresses(String key) {
        // During pull-to-refresh the swipe spinner already shows progress, so no second overlay is
        // added.
        if (swipeLayout != null && swipeLayout.isRefreshing()) return;

        APITaskManager.getInstance().addProgress(activity, key);
    }

    @Override
    public void onFailCreate(boolean retry) {
        // Only a retry request reloads; otherwise nothing happens.
        if (retry)
            initTasks();
    }

    private void filterLiveMatches() {
        // Only the array is copied into a new list; the tournaments are the same objects, so their
        // matches lists are edited in place.
        List<DailyMatchTournament> tournaments = new ArrayList<>(Arrays.asList(current_tournaments));
        for (DailyMatchTournament o : tournaments) {
            // Removals are collected first and applied after the loop, because removing from a
            // list during a for-each over it throws ConcurrentModificationException.
            ArrayList<DailyMatch> willBeDeleted = new ArrayList<>();
            for (DailyMatch m : o.matches) {
                if (!m.isLive()) {
                    willBeDeleted.add(m);
                }
            }
            // A tournament left with no matches stays in the array; initViews skips it through its
            // size check.
            o.matches.removeAll(willBeDeleted);
        }
        current_tournaments = tournaments.toArray(new DailyMatchTournament[0]);
    }

    private void filterNotifiedMatches() {
        List<DailyMatchTournament> tournaments = new ArrayList<>(Arrays.asList(current_tournaments));
        for (DailyMatchTournament o : tournaments) {
            ArrayList<DailyMatch> willBeDeleted = new ArrayList<>();
            for (DailyMatch m : o.matches) {
                // Keeps a match only while its notification is open and its status, compared in
                // lower case, does not contain "completed".
                if (!PushNotificationManager.isMatchNotificationOpen(m.getMatchId()) || m.getStatus().toLowerCase().contains("completed")) {
                    willBeDeleted.add(m);
                }
            }
            o.matches.removeAll(willBeDeleted);
        }
        current_tournaments = tournaments.toArray(new DailyMatchTournament[0]);
    }

    /**
     * Scans every tournament for a match with the same numeric id as the streamed one. At the
     * first hit it copies only status and scores into the stored match, rebuilds
     * current_tournaments from the unfiltered list and returns true, so initViews can apply the
     * filters again. It returns false when nothing is loaded or no id matches.
     */
    private boolean findAndReplaceMatch(DailyMatch streamedMatch) {
        if (dailyLiveMatches == null) return false;
        if (Validate.isNullOrEmpty(dailyLiveMatches.allTournaments)) return false;
        for (int i = 0; i < dailyLiveMatches.allTournaments.size(); i++) {
            DailyMatchTournament t = dailyLiveMatches.allTournaments.get(i);
            for (int q = 0; q < t.matches.size(); q++) {
                if (Integer.valueOf(t.matches.get(q).getMatchId()).equals(Integer.valueOf(streamedMatch.getMatchId()))) {
                    dailyLiveMatches.allTournaments.get(i).matches.get(q).setStatus(streamedMatch.getStatus());
                    dailyLiveMatches.allTournaments.get(i).matches.get(q).setScores(streamedMatch.getScores());
                    current_tournaments = dailyLiveMatches.allTournaments.toArray(new DailyMatchTournament[0]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ten years after now; used as the latest date the calendar dialog allows.
     */
    private Date getMaximumDateLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 10);
        return calendar.getTime();
    }

    /**
     * Ten years before now; used as the earliest date the calendar dialog allows.
     */
    private Date getMinimumDateLimit() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -10);
        return calendar.getTime();
    }

    private void filterMatchesIfNeeded() {
        if (current_tournaments != null && current_tournaments.length > 0) {
            // Both filters can apply together: the live filter runs first, then the notification
            // filter works on what is left. The live label is tinted with the theme colour while
            // its filter is on and grey otherwise.
            if (isLiveFiltered) {
                filterLiveMatches();
                text_live.setTextColor(ContextCompat.getColor(text_live.getContext(), R.color.team_theme_main_color));
            } else {
                text_live.setTextColor(ContextCompat.getColor(text_live.getContext(), R.color.general_grey));
            }
            if (isFilteredNotification) {
                filterNotifiedMatches();
            }
        }
    }

    public void initViews() {
        filterMatchesIfNeeded();
        // When nothing is loaded, the empty-state view replaces the list and the method returns
        // before it touches the adapter.
        if (!Validate.isNullOrEmpty(current_tournaments)) {
            swipeLayout.setVisibility(View.VISIBLE);
            clEmptyData.setVisibility(View.GONE);
        } else {
            swipeLayout.setVisibility(View.GONE);
            clEmptyData.setVisibility(View.VISIBLE);
            return;
        }
        if (data != null) {
            data.clear();
        }

        data = new LinkedHashMap<>();

        for (DailyMatchTournament o : current_tournaments) {
            // Tournaments emptied by a filter are left out, so data can end up empty even when
            // current_tournaments is not.
            if (o.matches.size() > 0) {
                data.put(o.tournamentName, o.matches);
            }
        }
        // Example: the live switch is on but no match is live, so every tournament is emptied,
        // data stays empty and this alert appears. Its button runs switchListener, which unchecks
        // the live switch, and that switch's listener then fetches the unfiltered day again.
        if (data.size() == 0) {
            AlertExtensionKt.showAlert(
                    activity,
                    GollerCepteBaseApp.getInstance().getGlobals().getAppName(),
                    getString(R.string.static_no_match_found),
                    "Tamam",
                    null,
                    null,
                    switchListener,
                    null,
                    null,
                    false
            );
            // The adapter's rows are cleared so matches from before the filter stop showing behind
            // the alert.
            if (adapter != null) {
                adapter.data.clear();
                adapter.reload(adapter.data, registeredMatchTags);
            }
            return;
        }
        // The first render builds the adapter, but only while an activity is attached; later
        // renders reuse it with the new map and tags.
        if (lv.getAdapter() == null) {
            if (activity != null) {
                adapter = new New_NewLiveAdapter(this, data, registeredMatchTags, this);
                lv.setAdapter(adapter);
            }
        } else {
            if (adapter != null) {
                adapter.reload(data, registeredMatchTags);
            }
        }
    }

    private void initPicker(View view) {
        picker = view.findViewById(R.id.datePicker);
        int textColor = ContextCompat.getColor(picker.getContext(), R.color.general_grey);
        picker.setDays(PICKER_DAYS)
                .setOffset(PICKER_OFFSET)
                .setDateSelectedColor(Color.BLACK)
                .setDateSelectedTextColor(Color.WHITE)
                .setMonthAndYearTextColor(Color.DKGRAY)
                .setTodayButtonTextColor(Color.GREEN)
                .setUnselectedDayTextColor(textColor)
                .setDayOfWeekTextColor(Color.DKGRAY)
                .showTodayButton(false)
                .setTodayDateBackgroundColor(Color.TRANSPARENT)
                .setListener(this)
                .setTodayDateTextColor(ContextCompat.getColor(picker.getContext(), R.color.team_theme_main_color))
                .init();
        picker.setBackgroundColor(Color.WHITE);
        picker.setDate(new DateTime().plusDays(4));
        picker.setDate(DateTime.now());

        // Each switch records itself for switchListener and fetches the day again; the filter
        // itself is applied later, in initViews, when the response arrives.
        live_matches.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            recentlySelectedSwitch = live_matches;
            this.isLiveFiltered = isChecked;
            fetchLiveMatches(selectedDate);
        });

        notificated_matches.setOnCheckedChangeListener((compoundButton, b) -> {
            recentlySelectedSwitch = notificated_matches;
            this.isFilteredNotification = b;
            fetchLiveMatches(selectedDate);
        });
    }

    private void initTasks() {
        // With no date chosen yet, today's date in yyyy-MM-dd form is used, the same format the
        // picker and dialog produce.
        if (Validate.isNullOrEmpty(selectedDate))
            selectedDate = TimeUtils.INSTANCE.dateToString(Calendar.getInstance(), "yyyy-MM-dd");

        // The match request and the tag request run side by side; whichever finishes second does
        // the render that needs both.
        fetchLiveMatches(selectedDate);
        fetchRegisteredPushTagsOnRemote();
    }

    private void fetchLiveMatches(String selectedDate) {

        showProgresses(fetchLiveMatchesMerger);
        // Set to null so the minute runnable and the tag observer leave the list alone until the
        // new response arrives.
        current_tournaments = null;

        ServiceGenerator.INSTANCE.createService(FixtureService.class)
                .getDailyMatches(selectedDate)
                .enqueue(new Callback<List<DailyMatchTournament>>() {
                    @Override
                    public void onResponse(Call<List<DailyMatchTournament>> call, Response<List<DailyMatchTournament>> response) {
                        // context is only set in onActivityCreated; a response that comes before
                        // that is dropped without dismissing the progress.
                        if (context == null) return;

                        dismissProgresses(fetchLiveMatchesMerger);
                        // Success needs a non-empty body; in any other case current_tournaments is
                        // still null, so initViews shows the empty state.
                        if (response.isSuccessful() && !Validate.isNullOrEmpty(response.body())) {
                            allTournaments = response.body().toArray(new DailyMatchTournament[0]);
                            dailyLiveMatches = new DailyLiveMatches(allTournaments, selectedDate);

                            if (!Validate.isNullOrEmpty(current_tournaments))
                                current_tournaments = new DailyMatchTournament[allTournaments.length];
                            // clone copies the array, not the tournament objects, so filters that
                            // edit a tournament's matches list also edit the list that
                            // allTournaments holds.
                            current_tournaments = allTournaments.clone();

                            // When tags are unknown, the render and the stream are left to the
                            // tags observer in onCreateView.
                            if (Validate.isNullOrEmpty(registeredMatchTags)) {
                                fetchRegisteredPushTagsOnRemote();
                            } else {
                                initViews();
                                registerSse();
                            }
                        } else
                            initViews();

                    }

                    @Override
                    public void onFailure(Call<List<DailyMatchTournament>> call, Throwable t) {
                        dismissProgresses(fetchLiveMatchesMerger);
                        // current_tournaments was set to null before the request, so a failed
                        // request ends in the empty-state view.
                        initViews();
                    }
                });


    }

    /**
     * Nothing is returned; the result arrives through the getRegisteredMatches LiveData observed
     * in onCreateView.
     */
    private void fetchRegisteredPushTagsOnRemote() {
        mPushViewModel.getRegisteredMatches(activity);
    }

    private void startUpdateTimer() {
        if (mHandler != null) {
            // 1 * 60 * 1000 = 60000 ms, one minute between ticks.
            mHandler.postDelayed(updateRemainingTimeRunnable, 1 * 60 * 1000);
        }
    }

    private void stopTimer() {
        if (mHandler != null) {
            // Resetting the flag lets the next registerSse start a new tick chain.
            isTimerStarted = false;
            mHandler.removeCallbacks(updateRemainingTimeRunnable);
        }
    }

    private void registerSse() {
        // A stream is opened only when a day is loaded, that day is today and it has at least one
        // live match; if any check fails, any open stream is closed and the timer stops.
        if (dailyLiveMatches == null) {
            unregisterSse();
            stopTimer();
            return;
        }
        if (!dailyLiveMatches.isToday()) {
            unregisterSse();
            stopTimer();
            return;
        }
        if (!dailyLiveMatches.hasLiveMatch()) {
            unregisterSse();
            stopTimer();
            return;
        }
        // isSseRegistered stops a second connection; onClosed resets it so a later call can
        // connect again.
        if (isSseRegistered) return;
        if (gson == null)
            gson = new Gson();
        isSseRegistered = true;
        if (!isTimerStarted) {
            startUpdateTimer();
            isTimerStarted = true;
        }
        // The stream URL is the stream base URL followed by fixture-stream/matches-by-date/ and
        // the selected yyyy-MM-dd date.
        sse = SseConnectionController.connectSse(Constants.INSTANCE.getSTREAM_BASE_URL().concat("fixture-stream/matches-by-date/").concat(selectedDate), new ServerSentEvent.Listener() {
            @Override
            public void onOpen(ServerSentEvent serverSentEvent, okhttp3.Response response) {
                Log.d(TAG, "onOpen: ");
                sseCount = 0;
            }

            @Override
            public void onMessage(ServerSentEvent serverSentEvent, String id, String event, final String message) {
                // Parsing and the re-render run on the UI thread, because they change adapter data
                // and views.
                activity.runOnUiThread(() -> {
                    try {
                        DailyMatch streamedMatch = gson.fromJson(message, DailyMatch.class);

                        // A message whose match id parses to 0 is dropped before any lookup.
                        if (Integer.valueOf(streamedMatch.getMatchId()) == 0)
                            return;

                        Log.d(TAG, "LiveScore Stream onMessage: " + message);

                        boolean hasReplaced = findAndReplaceMatch(streamedMatch);

                        // The list is drawn again only when the streamed match belongs to the
                        // loaded day.
                        if (hasReplaced)
                            initViews();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

            }

            @Override
            public void onComment(ServerSentEvent serverSentEvent, String comment) {
                Log.d(TAG, "onComment: ");
            }

            @Override
            public boolean onRetryTime(ServerSentEvent serverSentEvent, long milliseconds) {
                Log.d(TAG, "onRetryTime: ");
                return false;
            }

            @Override
            public boolean onRetryError(ServerSentEvent serverSentEvent, Throwable throwable, okhttp3.Response response) {
                Log.d(TAG, "onRetryError: ");
                // At most five errors are counted (sseCount goes from 0 to 5), and each one marks
                // the connection so onClosed will refetch; the log shows what is left, for example
                // 4 after the first error.
                if (sseCount <= 4) {
                    sseCount++;

                    Log.d(TAG, "onRetryError: " + (5 - sseCount) + " kez daha dene");

                    isOnRetryError = true;
                }
                return false;
            }

            @Override
            public Request onPreRetry(ServerSentEvent serverSentEvent, Request request) {
                Log.d(TAG, "onPreRetry: ");
                return null;
            }

            @Override
            public void onClosed(ServerSentEvent serverSentEvent) {
                Log.d(TAG, "onClosed: ");
                if (isOnRetryError) {
                    fetchLiveMatches(selectedDate);
                    isOnRetryError = false;
                }
                isSseRegistered = false;
            }
        });
    }

    private void unregisterSse() {
        // Only closes the connection; the sse field keeps its reference.
        if (sse != null)
            sse.close();
    }

    public static New_ND_LiveScore newInstance() {
        return new New_ND_LiveScore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // context and activity are cached here, and the fetch callbacks and progress helpers
        // depend on them.
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        activity = getActivity();

        // Pull-to-refresh reloads matches and tags, and also refreshes the unread inbox count when
        // the host is MainActivity.
        swipeLayout.setOnRefreshListener(() -> {
            swipeLayout.setRefreshing(true);

            if (activity != null) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).getPushViewModel().fetchInboxCount(PushDataSource.PushType.UNREAD);
                }
            }
            initTasks();
        });
        todayOnTvLay.setOnClickListener(v -> startActivity(new Intent(getContext(), TodayOnTvActivity.class)));
        // Runs when the no-match alert is dismissed: it unchecks the switch that emptied the list,
        // then points recentlySelectedSwitch at whichever switch is still on.
        switchListener = (dialogInterface, which) -> {
            if (recentlySelectedSwitch != null) {
                recentlySelectedSwitch.setChecked(false);
                if (live_matches.isChecked())
                    recentlySelectedSwitch = live_matches;
                if (notificated_matches.isChecked())
                    recentlySelectedSwitch = notificated_matches;
            }
        };
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here, before onActivityCreated runs, so showProgresses already has an activity
        // during early loads.
        this.activity = activity;
    }

    @Override
    public void onBottomSheetCancel() {
        // Closing the bottom sheet reloads matches and tags.
        initTasks();
    }

    @Override
    public void onClick(View v) {
        // The calendar icon's id comes from a different R class than most of this file's
        // resources.
        if (v.getId() == com.sysabex.gollercepte1907.R.id.picker_calendar) {
            showDateDialog();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initPicker, because it attaches listeners to both switches.
        View v = inflater.inflate(R.layout.nd_live_score, container, false);
        lv = v.findViewById(R.id.ls_list);
        live_matches = v.findViewById(R.id.lv_live_switch);
        notificated_matches = v.findViewById(R.id.lv_not_switch);
        todayOnTvLay = v.findViewById(R.id.today_ont_tv_lay);
        picker_month = v.findViewById(com.sysabex.gollercepte1907.R.id.tv_picker_month);
        ImageView calendarIcon = v.findViewById(com.sysabex.gollercepte1907.R.id.picker_calendar);
        ImageView pointerIcon = v.findViewById(com.sysabex.gollercepte1907.R.id.picker_pointer);
        ImageView tvIcon = v.findViewById(R.id.tv_icon);
        calendarIcon.setOnClickListener(this);
        calendarIcon.setColorFilter(ContextCompat.getColor(calendarIcon.getContext(), R.color.team_theme_main_color), PorterDuff.Mode.SRC_ATOP);
        pointerIcon.setColorFilter(ContextCompat.getColor(pointerIcon.getContext(), R.color.team_theme_main_color), PorterDuff.Mode.SRC_ATOP);
        tvIcon.setColorFilter(ContextCompat.getColor(tvIcon.getContext(), R.color.team_theme_main_color), PorterDuff.Mode.SRC_ATOP);
        favTeamTxt = v.findViewById(R.id.live_score_fav_team_txt);
        swipeLayout = v.findViewById(com.sysabex.gollercepte1907.R.id.swipe_container);
        clEmptyData = v.findViewById(com.sysabex.gollercepte1907.R.id.clEmptyData);
        text_live = v.findViewById(R.id.filter_live);
        swipeLayout.setColorSchemeResources(R.color.swipe_refresh_first_color,
                R.color.swipe_refresh_second_color,
                R.color.swipe_refresh_third_color,
                R.color.swipe_refresh_fourth_color);
        initPicker(v);
        setFavTextStyle();

        mPushViewModel = ViewModelFactory.Companion.getInstance().create(PushViewModel.class);

        // Tied to the view's lifecycle. Renders only when matches were already loaded, so tags
        // and matches may arrive in either order.
        mPushViewModel.getRegisteredMatches().observe(getViewLifecycleOwner(), matches -> {
            registeredMatchTags = matches;
            if (current_tournaments != null) {
                initViews();
                registerSse();
            }
        });

        return v;
    }

    private void setFavTextStyle() {
        // The first 22 characters are enlarged 1.5 times and made bold; setSpan throws
        // IndexOutOfBoundsException if the text is shorter than 22 characters.
        Spannable spannableString = new SpannableString(favTeamTxt.getText());
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 22, 0);// make first 22 characters bold
        favTeamTxt.setText(spannableString);
    }

    @Override
    public void onDateSelected(DateTime dateSelected) {
        // LLLL gives the stand-alone month name shown above the picker.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateSelected.getMillis());
        String monthName = TimeUtils.INSTANCE.formatDate(c.getTime(), "LLLL");
        picker_month.setText(monthName);
        mDay = dateSelected.getDayOfMonth();
        mMonth = dateSelected.getMonthOfYear();
        mYear = dateSelected.getYear();
        Calendar calendar = dateSelected.toCalendar(Locale.getDefault());
        selectedDate = TimeUtils.INSTANCE.dateToString(calendar, "yyyy-MM-dd");
        // Both filters are reset for a new day; unchecking a switch that was on also fires its
        // listener, which starts its own fetch.
        live_matches.setChecked(false);
        notificated_matches.setChecked(false);

        fetchLiveMatches(selectedDate);
        fetchRegisteredPushTagsOnRemote();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterSse();
        stopTimer();
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the stream and clears any indicator left by an unfinished fetch.
        dismissProgresses(fetchLiveMatchesMerger);

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);

            swipeLayout.destroyDrawingCache();
            swipeLayout.clearAnimation();
        }


        unregisterSse();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the fragment is visible. registerSse here checks the dailyLiveMatches
        // from the previous load, since the fetches it follows have not answered yet.
        if (!isVisible()) return;
        initTasks();
        fetchLiveMatches(selectedDate);
        fetchRegisteredPushTagsOnRemote();
        registerSse();
    }

    @Override
    public void onSaveClick() {
        // Saving reloads matches and tags, as a cancel does.
        initTasks();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterSse();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdvertisementManager.getInstance().showInterstitialAd("ad.interstitialTab2", getActivity(), getLifecycle());
    }

    @Override
    public void onWeekSelected(Week week) {
    }

    @Override
    public void onRefreshFragment() {

    }

    private void showDateDialog() {
        DatePickerDialog.OnDateSetListener mDateSetListener;

        // DatePickerDialog gives a 0-based month, so a monthOfYear of 2 becomes mMonth 3, written
        // as "03" in selectedDate.
        mDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            selectedDate = String.valueOf(mYear).concat("-").concat(String.valueOf(mMonth < 10 ? "0" + mMonth : mMonth)).concat("-").concat(String.valueOf(mDay));
            resetPicker();
        };
        // The dialog opens on the last stored day, month and year, and only dates ten years either
        // side of now can be chosen.
        DatePickerDialog dialog = new DatePickerDialog(activity, mDateSetListener, mYear, mMonth - 1, mDay);
        dialog.getDatePicker().setMinDate(getMinimumDateLimit().getTime());
        dialog.getDatePicker().setMaxDate(getMaximumDateLimit().getTime());
        dialog.show();
    }

    /**
     * Parses selectedDate and moves the picker window to start PICKER_OFFSET days earlier, so for
     * a chosen day D the 27 slots run from D-13 to D+13. After 500 ms it selects index 13, which
     * is D. A failed parse is only logged, and the picker stays where it was.
     */
    private void resetPicker() {
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (mMonth < 12)
                mMonth++;
            Date date = sourceFormat.parse(selectedDate);
            DateTime prevSelectedDate = new DateTime(date);
            DateTime secDateTime = prevSelectedDate.minusDays(PICKER_OFFSET);

            picker.resetToCurrentDate(PICKER_DAYS, secDateTime.getMillis(), true);
            mHandler.postDelayed(() -> picker.selectItem(true, PICKER_OFFSET), 500);
        } catch (Exception e) {
            Logger.INSTANCE.d(e.toString(), TAG);
        }

    }

    @Override
    public void onNotificationCancel(String matchId) {
        showProgress();
        new Handler().postDelayed(() -> {
            fetchRegisteredPushTagsOnRemote();
            dismissProgress();
        }, 600);
    }
}
