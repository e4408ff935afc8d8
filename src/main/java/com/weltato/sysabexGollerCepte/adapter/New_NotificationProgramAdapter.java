/*
 * Fills list rows for TV programs with name and channel, plus a switch whose state is read from
 * the saved push tags. A click on the switch is only handed to the listener with that row's
 * program; the adapter changes no tags itself.
 */
package com.weltato.sysabexGollerCepte.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager;
import com.weltato.sysabexGollerCepte.network.services.profile.TodayOnTvNotification;

import java.util.List;

/**
 * Rows of the TV programs with push notifications; the switch reports clicks to the listener.
 */
public class New_NotificationProgramAdapter extends ArrayAdapter<TodayOnTvNotification> {
    public final int resource;
    public final NotificationSwitchClickListener listener;

    public New_NotificationProgramAdapter(Context context, int resource, List<TodayOnTvNotification> programs, NotificationSwitchClickListener listener) {
        super(context, resource, programs);
        this.resource = resource;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final TodayOnTvNotification program = getItem(position);
        ((TextView) view.findViewById(R.id.np_name)).setText(program.programName);
        ((TextView) view.findViewById(R.id.np_channel)).setText(program.channel);
        SwitchCompat sw = view.findViewById(R.id.np_switch);
        // Checked only if the exact tag is saved: todayInTvId 42 gives "3_42", which a saved
        // "3_420" does not match.
        sw.setChecked(PushNotificationManager.checkIfTagEqualsRegistered("3_" + program.todayInTvId));
        // The handler is set on every bind, so a recycled row reports the program it now shows,
        // not the one it was inflated for.
        sw.setOnClickListener(v -> {
            // With no listener the click goes nowhere.
            if (listener != null) listener.onNotificationClick(program);
        });
        return view;
    }

    public interface NotificationSwitchClickListener {
        void onNotificationClick(TodayOnTvNotification todayOnTvNotification);
    }
}
