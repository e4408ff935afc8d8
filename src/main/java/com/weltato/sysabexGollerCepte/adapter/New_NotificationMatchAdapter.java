/*
 * Fills list rows for matches that have notifications, one MatchNotfication per row in the list's
 * order. Each row shows the two team names joined by a dash and the start date text as given.
 */
package com.weltato.sysabexGollerCepte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.fragment.ND_Notification;
import com.weltato.sysabexGollerCepte.network.services.profile.MatchNotfication;

import java.util.List;

/**
 * Rows of the matches with push notifications: "home - away" and the start date.
 */
public class New_NotificationMatchAdapter extends ArrayAdapter<MatchNotfication> {
    public final int resource;

    public New_NotificationMatchAdapter(ND_Notification fragment, int resource, List<MatchNotfication> matches) {
        // Takes the fragment's context now, so the adapter should be built while the fragment is
        // attached.
        super(fragment.getContext(), resource, matches);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        MatchNotfication match = getItem(position);
        ((TextView) view.findViewById(R.id.nm_teams)).setText(match.homeTeamName + " - " + match.awayTeamName);
        ((TextView) view.findViewById(R.id.nm_date)).setText(match.startDate);
        return view;
    }
}
