/*
 * Binds live-score rows and banner ad rows for a grouped match list on top of TeamAdapter, much
 * like the fixture list but with a bet code column, its own score formatting and handling of
 * postponed matches. reload swaps in new matches and registered tags, then redraws. A bell tap
 * removes a registered match's push tag and informs the listener, or opens a registration dialog.
 * A row tap, throttled, opens match details.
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
import com.weltato.sysabexGollerCepte.network.services.fixture.matchesresponse.Score;
import com.sysabex.gollercepte.view.activities.MatchDetailActivity;
import com.sysabex.gollercepte.view.fragments.BaseNotificationDialogFragment;
import com.sysabex.gollercepte.view.fragments.NotificationRegisterFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class New_NewLiveAdapter extends TeamAdapter {

    public BaseNotificationDialogFragment mBaseFragment;
    /**
     * Not final, because reload may replace it; keyed by match id, and a non-null entry means
     * registered.
     */
    public HashMap<String, ArrayList<String>> registeredMatchTags;
    /**
     * Assigned only by the constructor.
     */
    public LinkedHashMap<String, ? extends List<DailyMatch>> data;
    public final NotificationCancelListener notificationCancelListener;

    /**
     * Time of the last accepted row tap, shared by every row of the list.
     */
    public long lastTimeClicked = 0;
    private static final long DELAY = 650;

    public New_NewLiveAdapter(BaseNotificationDialogFragment mBaseFragment,
                              LinkedHashMap<String, List<DailyMatch>> data,
                              HashMap<String, ArrayList<String>> registeredMatchTags,
                              NotificationCancelListener notificationCancelListener) {
        super(data, "ad.bannerLiveScore");
        this.notificationCancelListener = notificationCancelListener;
        // When the fragment has no activity, construction stops here: only the super call and the
        // listener take effect, and data, inflater, mBaseFragment and registeredMatchTags stay
        // unset.
        if (mBaseFragment.getActivity() == null)
            return;
        this.data = data;

        inflater = LayoutInflater.from(mBaseFragment.getContext());
        this.mBaseFragment = mBaseFragment;
        this.registeredMatchTags = registeredMatchTags;
    }

    private boolean checkIfTagRegistered(String matchId){
        if (isNullOrEmpty(matchId))
            return false;
        if (registeredMatchTags == null)
            return false;
        return registeredMatchTags.get(matchId) != null;
    }

    public void reload(LinkedHashMap<String, ? extends List<DailyMatch>> data, HashMap<String, ArrayList<String>> registeredMatchTags){
        // A non-empty current map is refilled in place, so anything else holding that same map
        // object sees the new tags; an empty or null one is replaced by a copy of the argument.
        if (!isNullOrEmpty(this.registeredMatchTags)){
            this.registeredMatchTags.clear();
            this.registeredMatchTags.putAll(registeredMatchTags);
        } else {
            this.registeredMatchTags = new HashMap<>(registeredMatchTags);
        }
        // Same banner key as the constructor.
        setData(data, "ad.bannerLiveScore");
        notifyDataSetChanged();
    }

    // Ignores taps that follow the previous one within DELAY milliseconds
    private boolean isClickDisabled() {
        // Example: a tap at 5000 ms is accepted; one at 5600 is ignored (600 < 650), and one at
        // 5650 is accepted because 650 is not below the delay.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < DELAY) {
            return true;
        }
        lastTimeClicked = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    @NotNull
    public View getChildView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes that child positions hold DailyMatch items.
        final DailyMatch match = (DailyMatch) getItem(position);

        ItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.live_score_row_content, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Both teams must be non-null here, because their names are read directly.
        holder.home.setText(match.getHomeTeam().name);
        holder.away.setText(match.getAwayTeam().name);
        holder.betCode.setText(match.getCode());
        // Rows are recycled, so the background is reset when the match is not the last one.
        if (match.isLast()) {
            holder.row_lay.setBackgroundResource(R.drawable.bg_fixture_last_item);
        } else {
            holder.row_lay.setBackgroundResource(0);
        }

        holder.status.setText(match.getMatchTime());

        if (match.isLive()) {
            holder.status.setTextColor(ContextCompat.getColor(mBaseFragment.getContext(), R.color.new_design_green));
        } else {
            holder.status.setTextColor(ContextCompat.getColor(mBaseFragment.getActivity(), R.color.black));
        }

        // && binds tighter than ||, so this reads as (live or postponed, with scores) or (status
        // containing "completed", with scores); for example, status "Postponed" with a scores list
        // reaches the loop.
        if ((match.isLive() || match.getStatus().equalsIgnoreCase("postponed")) && !isNullOrEmpty(match.getScores()) || (match.getStatus() != null && match.getStatus().toLowerCase().contains("completed")) && !isNullOrEmpty(match.getScores())) {

            // Set first, because the loop below writes only when it finds a usable entry.
            holder.score.setText("-");
            for (Score score : match.getScores()) {
                // Only a "Current" entry with a home value is used; for example, home "2" and away
                // "1" give "2 - 1". A later matching entry overwrites an earlier one; without one
                // the row shows "-".
                if (score.type.equalsIgnoreCase("Current")) {
                    if (!isNullOrEmpty(score.homeTeam)) {
                        String scoreText = String.format("%s - %s", score.homeTeam, score.awayTeam);
                        holder.score.setText(scoreText);
                    }
                }
            }
        } else {
            holder.score.setText("-");
        }

        // Case-insensitive substring test, so any status containing "completed" hides the bell;
        // unlike the fixture list, the status text stays visible.
        if (match.getStatus().toLowerCase().contains("completed")) {
            holder.bellLayout.setVisibility(View.INVISIBLE);
        } else {
            // Postponed matches also hide the bell, as do matches of the configured team when the
            // globals report this is not the main app.
            if (match.getStatus().equalsIgnoreCase("postponed") || (!GollerCepteBaseApp.getInstance().getGlobals().isMainApp()
                    && (match.getHomeTeam().teamId.equalsIgnoreCase("" + GollerCepteBaseApp.getInstance().getGlobals().getTeamId())
                    || match.getAwayTeam().teamId.equalsIgnoreCase("" + GollerCepteBaseApp.getInstance().getGlobals().getTeamId())))) {
                holder.bellLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.bellLayout.setVisibility(View.VISIBLE);
                if (checkIfTagRegistered(match.getMatchId()))
                    holder.notification_bell.setActivated(true);
                else
                    holder.notification_bell.setActivated(false);

                holder.notification_bell.setTag(match.getMatchId());
            }
        }

        ((View) holder.notification_bell.getParent()).setOnClickListener(v -> {
            // The guard reads the bell image's own visibility, not that of bellLayout.
            if (holder.notification_bell.getVisibility() != View.VISIBLE)
                return;
            // A registered match loses its tag at once and the listener is told; any other match
            // gets the registration dialog.
            if (checkIfTagRegistered(match.getMatchId())) {
                String tag = match.getMatchId();
                PushNotificationManager.removeTag(mBaseFragment.getActivity(), tag);
                if (notificationCancelListener != null) {
                    notificationCancelListener.onNotificationCancel(tag);
                }
            } else {
                NotificationRegisterFragment.Companion.getInstance(match).show(mBaseFragment.getChildFragmentManager(), "no");
            }
        });

        // Row taps pass through the shared throttle before match details open with the live-score
        // source label.
        convertView.setOnClickListener(v -> {
            if (isClickDisabled())
                return;
            MatchDetailActivity.Companion.startNewIntent(v.getContext(), match, "Canlı Skor");
        });

        return convertView;
    }

    /**
     * Cached in the view tag like the fixture holder; here bellLayout is a FrameLayout, and there
     * is an extra bet code field.
     */
    public class ItemHolder {
        public TextView
                home,
                away,
                score,
                status,
                betCode;
        public FrameLayout bellLayout;
        public ImageView notification_bell;
        public LinearLayout row_lay;

        public ItemHolder(View view) {

            away = view.findViewById(R.id.ls_awayteam);
            bellLayout = view.findViewById(R.id.ls_notification_lay);
            home = view.findViewById(R.id.ls_hometeam);
            score = view.findViewById(R.id.ls_score);
            status = view.findViewById(R.id.ls_match_status);
            betCode = view.findViewById(R.id.ls_betcode);
            notification_bell = view.findViewById(com.sysabex.gollercepte1907.R.id.notification_bell);
            row_lay = view.findViewById(R.id.ls_new_design_row);
        }
    }

    /**
     * Separate from the fixture adapter's interface of the same shape, so an owner must implement
     * this one to hear about tags removed here.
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

        // Uses the live-score banner key and the activity of mBaseFragment.
        AdvertisementManager.getInstance().showBannerAd("ad.bannerLiveScore", mBaseFragment.getActivity(), holder.flBannerContainer, position);

        return convertView;
    }

    public class BannerHolder {
        public FrameLayout flBannerContainer;

        public BannerHolder(View view) {
            flBannerContainer = view.findViewById(R.id.fl_banner_container);
        }
    }



}
