/*
 * Binds fixture rows and banner ad rows for a grouped match list on top of TeamAdapter, which
 * receives the data and banner key and provides getItem and the inflater field. Each match row
 * shows the teams, a score or "-", a time or status text and a notification bell. A bell tap
 * either removes the match's push tag and tells the listener, or opens a registration dialog. A
 * row tap opens match details, and the registered-tag map decides the bell's state.
 */
package com.weltato.sysabexGollerCepte.adapter;

import static com.weltato.sysabexGollerCepte.utils.Validate.isNullOrEmpty;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltato.sysabexGollerCepte.GollerCepteBaseApp;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.advertisement.AdvertisementManager;
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager;
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch;
import com.weltato.sysabexGollerCepte.utils.Constants;
import com.sysabex.gollercepte.view.activities.MatchDetailActivity;
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment;
import com.sysabex.gollercepte.view.fragments.NotificationRegisterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class New_FixtureAdapter extends TeamAdapter {

    public static final String TAG = "New_FixtureAdapter";
    public BaseNotificationDialogFragment fragment;
    /**
     * Keyed by match id; a match counts as registered when its entry is non-null, whatever the
     * list holds.
     */
    public final HashMap<String, ArrayList<String>> registeredMatchTags;
    public final NotificationCancelListener notificationCancelListener;

    /**
     * Time of the last accepted row tap on the elapsedRealtime clock; it is shared by all rows, so
     * the throttle spans the whole list.
     */
    public long lastTimeClicked = 0;
    private static final long DELAY = 650;

    public New_FixtureAdapter(BaseNotificationDialogFragment fragment, LinkedHashMap<String, ? extends List<DailyMatch>> data, HashMap<String, ArrayList<String>> registeredMatchTags, NotificationCancelListener notificationCancelListener) {
        super(data, "ad.bannerFixture");
        this.fragment = fragment;
        this.registeredMatchTags = registeredMatchTags;
        this.notificationCancelListener = notificationCancelListener;
        // inflater is the inherited field that both getChildView and getBannerView use.
        inflater = LayoutInflater.from(fragment.getContext());
    }

    /**
     * Returns false for an empty id or a missing map, so a match without an id gets an inactive
     * bell.
     */
    private boolean checkIfTagRegistered(String matchId){
        if (isNullOrEmpty(matchId))
            return false;
        if (registeredMatchTags == null)
            return false;
        return registeredMatchTags.get(matchId) != null;
    }

    // Ignores taps that follow the previous one within DELAY milliseconds
    private boolean isClickDisabled() {
        // Example: a tap at 10000 ms is accepted and stored; one at 10400 is ignored (400 < 650)
        // and leaves the stored time unchanged, so one at 10700 is accepted (700 ≥ 650).
        if (SystemClock.elapsedRealtime() - lastTimeClicked < DELAY) {
            return true;
        }
        lastTimeClicked = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    @NotNull
    public View getChildView(final int position, View view, ViewGroup parent) {

        // The cast assumes that child positions hold DailyMatch items.
        final DailyMatch match = (DailyMatch) getItem(position);

        ItemHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.nd_fixture_item, parent, false);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // Row views are recycled, so both branches set the background; without the 0 case a reused
        // row would keep the last-item background.
        if (match.isLast()) {
            holder.row_lay.setBackgroundResource(R.drawable.bg_fixture_last_item);
        } else {
            holder.row_lay.setBackgroundResource(0);
        }

        if (match.getAwayTeam() != null && match.getAwayTeam().name != null)
            holder.away.setText(match.getAwayTeam().name);

        if (match.getHomeTeam() != null && match.getHomeTeam().name != null)
            holder.home.setText(match.getHomeTeam().name);

        // The score shows only when scores exist and the status is in the live status list or the
        // match is completed; for example, a scheduled match shows "-".
        if ((isLiveMatch(match) && !isNullOrEmpty(match.getScores())) || (match.isCompleted() && !isNullOrEmpty(match.getScores()))) {
            holder.score.setText(match.score(DailyMatch.SCORE.CURRENT));
        } else{
            holder.score.setText("-");
        }

        // The colour follows isLive, while the score check above uses the status list through
        // isLiveMatch.
        if (match.isLive()) {
            holder.status.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.new_design_green));
        } else {
            holder.status.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.black));
        }

        holder.status.setText(match.getMatchTime());

        // Completed matches hide both the bell and the status text.
        if (match.isCompleted()) {
            holder.bellLayout.setVisibility(View.INVISIBLE);
            holder.status.setVisibility(View.INVISIBLE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            // When the globals report this is not the main app, matches involving the configured
            // team hide the bell; the team id is turned into text and compared ignoring case.
            if (!GollerCepteBaseApp.getInstance().getGlobals().isMainApp() && (match.getHomeTeam().teamId.equalsIgnoreCase("" + GollerCepteBaseApp.getInstance().getGlobals().getTeamId())
                    || match.getAwayTeam().teamId.equalsIgnoreCase("" + GollerCepteBaseApp.getInstance().getGlobals().getTeamId()))) {
                holder.bellLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.bellLayout.setVisibility(View.VISIBLE);
                if (checkIfTagRegistered(match.getMatchId()))
                    holder.notification_bell.setActivated(true);
                else
                    holder.notification_bell.setActivated(false);

                // Stores the match id on the bell view.
                holder.notification_bell.setTag(match.getMatchId());
            }
        }

        ((View) holder.notification_bell.getParent()).setOnClickListener(v -> {
            // The listener is attached again on every bind so it captures this row's match; taps
            // do nothing while the bell layout is hidden.
            if (holder.bellLayout.getVisibility() != View.VISIBLE)
                return;
            // A registered match has its tag removed at once and the listener is told; otherwise
            // the registration dialog opens on the fragment's child fragment manager.
            if (checkIfTagRegistered(match.getMatchId())) {
                String tag = match.getMatchId();
                PushNotificationManager.removeTag(fragment.getActivity(), tag);
                if (notificationCancelListener != null) {
                    notificationCancelListener.onNotificationCancel(tag);
                }
            } else {
                NotificationRegisterFragment notificationRegisterFragment = NotificationRegisterFragment.Companion.getInstance(match);
                notificationRegisterFragment.show(fragment.getChildFragmentManager(), "no");
            }
        });

        // Row taps pass through the shared throttle before match details open with the fixture
        // source label.
        view.setOnClickListener(v -> {
            if (isClickDisabled())
                return;
            MatchDetailActivity.Companion.startNewIntent(v.getContext(), match, "Fikstür Puan/Fikstür");
        });

        return view;
    }

    /**
     * Passes the same banner key as the constructor, then redraws the list.
     */
    public void setData(LinkedHashMap<String, ? extends List<DailyMatch>> data) {
        setData(data, "ad.bannerFixture");
        notifyDataSetChanged();
    }

    /**
     * status is the match's value and matchStatus is the list entry; a null or empty match status
     * never matches.
     */
    private boolean isContainingStatus(String status, String matchStatus) {
        if (!isNullOrEmpty(status)) {
            return matchStatus.equalsIgnoreCase(status);
        }
        return false;
    }

    private boolean isLiveMatch(DailyMatch match) {
        // An empty status list gives false; the return on the last index gives the same result as
        // reaching the end of the loop.
        for (int i = 0; i < Constants.INSTANCE.getLiveMatchStatusList().length; i++) {
            if (isContainingStatus(match.getStatus(), Constants.INSTANCE.getLiveMatchStatusList()[i]))
                return true;
            if (i == Constants.INSTANCE.getLiveMatchStatusList().length - 1)
                return false;
        }
        return false;
    }
    /**
     * Cached in the view tag, so findViewById runs only when a row is inflated.
     */
    public class ItemHolder {
        public TextView home, away, score, status;
        public LinearLayout bellLayout;
        public ImageView notification_bell;
        public LinearLayout row_lay;

        public ItemHolder(View view) {
            away = view.findViewById(R.id.fixture_awayteam);
            bellLayout = view.findViewById(R.id.switch_lay);
            home = view.findViewById(R.id.fixture_hometeam);
            score = view.findViewById(R.id.fixture_score);
            status = view.findViewById(R.id.ls_match_status);
            notification_bell = view.findViewById(com.sysabex.gollercepte1907.R.id.notification_bell);
            row_lay = view.findViewById(R.id.parent_layout);
        }
    }

    /**
     * The owner implements this to update its state after a tag is removed here.
     */
    public interface NotificationCancelListener {
        void onNotificationCancel(String matchId);
    }

    @Override
    public @NotNull
    View getBannerView(int position, View convertView, ViewGroup parent) {
        BannerHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_banner, parent, false);
            holder = new BannerHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }

        // Uses the same banner key as the constructor and passes the position to
        // AdvertisementManager together with the container.
        AdvertisementManager.getInstance().showBannerAd("ad.bannerFixture", fragment.getActivity(), holder.flBannerContainer, position);

        return convertView;
    }

    public class BannerHolder {
        public FrameLayout flBannerContainer;

        public BannerHolder(View view) {
            flBannerContainer = view.findViewById(R.id.fl_banner_container);
        }
    }

}
