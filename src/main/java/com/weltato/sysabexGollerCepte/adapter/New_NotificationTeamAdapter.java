/*
 * Shows followed teams as grid cells, each with a formation image, a name and a small option menu
 * holding edit and delete actions. The adapter keeps its own copy of the team list and reads a
 * team's registered tag list from the shared teamTags map only when editing. Edit opens the
 * registration screen through the owning ND_Notification fragment, so the result returns to that
 * fragment. Delete removes the team's push tag and reports through
 * TeamNotificationRemovedListener; the adapter never removes the cell itself, so the grid changes
 * only when its owner reloads and builds a new adapter.
 */
package com.weltato.sysabexGollerCepte.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.weltato.sysabexGollerCepte.GollerCepteBaseApp;
import com.weltato.sysabexGollerCepte.New_NotificationRegisterActivity;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.fonttextview.LatoRegularTextView;
import com.weltato.sysabexGollerCepte.fragment.ND_Notification;
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager;
import com.weltato.sysabexGollerCepte.network.services.profile.TeamNotfication;
import com.weltato.sysabexGollerCepte.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class New_NotificationTeamAdapter extends BaseAdapter {


    public Context context;
    public ArrayList<TeamNotfication> teams;
    /**
     * Maps a team id string to the list passed as the "events" extra when that team is edited; a
     * team with no entry yields null for that extra.
     */
    public HashMap<String, ArrayList<String>> teamTags;
    /**
     * Serves both as the context for the edit intent and as the launcher of
     * startActivityForResult, so the result is delivered to this fragment rather than to its
     * activity.
     */
    public ND_Notification fragment;
    /**
     * Pixel size of the square team image, derived once from 80 dp for the current screen density
     * so that every bind resizes to the same bounds.
     */
    public int teamIconTargetWidth;
    public int teamIconTargetHeight;
    /**
     * May be null; the delete click checks it before calling.
     */
    public final TeamNotificationRemovedListener teamNotificationRemovedListener;

    public New_NotificationTeamAdapter(
            List<TeamNotfication> teams,
            Context context,
            HashMap<String, ArrayList<String>> teamTags,
            ND_Notification fragment,
            TeamNotificationRemovedListener teamNotificationRemovedListener) {
        this.context = context;
        // Copies the list, so later changes to the caller's list do not alter what this adapter
        // shows until a new adapter is built.
        this.teams = new ArrayList<>(teams);
        this.teamTags = teamTags;
        this.fragment = fragment;
        this.teamNotificationRemovedListener = teamNotificationRemovedListener;
        this.teamIconTargetWidth = Utils.dpToPixel(context, 80);
        this.teamIconTargetHeight = Utils.dpToPixel(context, 80);
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int i) {
        return teams.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final TeamNotfication team = teams.get(position);
        ViewHolder holder;
        Picasso picasso = GollerCepteBaseApp.getInstance().getPicasso();

        // Inflates a cell and creates its ViewHolder only when no view is recycled; a recycled
        // view already carries its holder in its tag, so findViewById runs once per cell.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.notificaiton_team_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The default uniform drawable shows until the image arrives, and resize decodes the
        // bitmap into the 80 dp square computed in the constructor.
        picasso.load(team.formationImageUrl)
                .placeholder(R.drawable.default_uniform)
                .resize(teamIconTargetWidth, teamIconTargetHeight)
                .into(holder.teamIcon);

        holder.teamName.setText(team.name);

        // Listeners are set again on every bind, so a recycled cell acts on the team now at this
        // position. A recycled cell's option menu starts closed.
        holder.teamOptionMenu.setVisibility(View.GONE);
        holder.teamOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.teamOptionMenu.getVisibility() == View.GONE)
                    holder.teamOptionMenu.setVisibility(View.VISIBLE);
                else
                    holder.teamOptionMenu.setVisibility(View.GONE);
            }
        });

        // In a non-main app, the delete option is hidden for the app's own team. Integer.parseInt
        // throws NumberFormatException if teamId is not numeric.
        if (!GollerCepteBaseApp.getInstance().getGlobals().isMainApp() && Integer.parseInt(team.teamId)
                == GollerCepteBaseApp.getInstance().getGlobals().getTeamId()) {
            holder.deleteNotf.setVisibility(View.GONE);
        } else {
            holder.deleteNotf.setVisibility(View.VISIBLE);
        }
        holder.deleteNotf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.teamOptionMenu.setVisibility(View.GONE);
                // Team tags take the form "1_<teamId>_", so teamId "42" removes the tag "1_42_".
                // The teams list is left as it is; the owner's reload replaces the whole adapter.
                PushNotificationManager.removeTag(context, "1".concat("_").concat(team.teamId).concat("_"));
                if (teamNotificationRemovedListener != null)
                    teamNotificationRemovedListener.onTeamNotificationRemoved();
            }
        });
        holder.editNotf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.teamOptionMenu.setVisibility(View.GONE);
                Intent detailIntent = new Intent(fragment.getContext(), New_NotificationRegisterActivity.class);
                Bundle b = new Bundle();
                b.putString("eventtype", "team");
                b.putString("comesFrom", "Profil/Bildirim");
                // Long.parseLong throws NumberFormatException if teamId is not numeric, like the
                // Integer.parseInt check that decides whether delete is shown.
                b.putLong("eventId", Long.parseLong(team.teamId));
                b.putString("title", team.name);
                b.putString("from", "Notification");
                b.putStringArrayList("events", teamTags.get(team.teamId));
                detailIntent.putExtras(b);
                // This request code lets ND_Notification.onActivityResult recognise the
                // registration screen and reload the tags after it returns RESULT_OK.
                fragment.startActivityForResult(detailIntent, New_NotificationRegisterActivity.REQUEST_NOTIFICATION_REGISTER);
            }
        });
        return view;
    }

    /**
     * Holds the cell's child views; one is created per inflated cell and stored in that cell's
     * tag.
     */
    public class ViewHolder {
        public ImageView teamIcon;
        public LatoRegularTextView teamName;
        public LatoRegularTextView editNotf;
        public LatoRegularTextView deleteNotf;
        public ImageView teamOptionButton;
        public CardView teamOptionMenu;

        public ViewHolder(View view) {
            teamIcon = view.findViewById(R.id.team_item_image);
            teamName = view.findViewById(R.id.lm_team_name);
            teamOptionButton = view.findViewById(R.id.team_option);
            teamOptionMenu = view.findViewById(R.id.notf_option_menu);
            editNotf = view.findViewById(R.id.notf_team_edit);
            deleteNotf = view.findViewById(R.id.notf_team_delete);
        }
    }

    /**
     * Called after a team's tag has been removed, so the owner can reload its lists.
     */
    public interface TeamNotificationRemovedListener {
        void onTeamNotificationRemoved();
    }
}
