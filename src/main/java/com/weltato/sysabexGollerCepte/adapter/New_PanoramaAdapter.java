/*
 * Binds a ranked list of leadership players to rows showing the rank, the player's name, a match
 * count and a goal or assist figure. The list reference is held directly and replaced wholesale by
 * refreshData, which redraws every row. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder.
 */
package com.weltato.sysabexGollerCepte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.fonttextview.LatoBoldTextView;
import com.weltato.sysabexGollerCepte.fonttextview.LatoRegularTextView;
import com.weltato.sysabexGollerCepte.network.services.fixture.panoramaresponse.LeadershipPlayerResponse;
import com.weltato.sysabexGollerCepte.utils.Validate;
import com.sysabex.gollercepte.view.activities.PlayerActivityKt;

import java.util.List;

public class New_PanoramaAdapter extends RecyclerView.Adapter<New_PanoramaAdapter.ItemHolder> {

    public List<LeadershipPlayerResponse> items;
    public LayoutInflater inflater;

    public New_PanoramaAdapter(List<LeadershipPlayerResponse> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps in the new reference without copying it and signals a full data change, so every
     * visible row is bound again.
     */
    public void refreshData(List<LeadershipPlayerResponse> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        LeadershipPlayerResponse itemData = items.get(position);
        // A null entry skips binding, so that row keeps whatever its views last showed.
        if (itemData != null) {

            // The rank comes from the position alone, so position 0 shows "1" whatever the item
            // holds.
            holder.rate.setText(position + 1 + "");
            holder.player.setText(itemData.name);
            holder.match.setText(itemData.matchCount + "");
            // Shows goalCount unless it is null or empty, and then falls back to assistCount; a
            // row with goalCount "" and assistCount "3" shows "3".
            String goalAsist = Validate.isNullOrEmpty(itemData.goalCount) ? itemData.assistCount : itemData.goalCount;
            holder.value.setText(goalAsist + "");
            PlayerActivityKt.startPlayerActivity(holder.itemView, itemData.id, "Panorama/Futbolcu Detay");
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.panorama_row, parent, false);
        return new New_PanoramaAdapter.ItemHolder(itemView);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LatoRegularTextView rate;
        public LatoBoldTextView player;
        public LatoRegularTextView match;
        public LatoRegularTextView value;

        public ItemHolder(View view) {
            super(view);
            rate = (LatoRegularTextView) view.findViewById(R.id.panorama_item_rate);
            player = (LatoBoldTextView) view.findViewById(R.id.panorama_item_player);
            value = (LatoRegularTextView) view.findViewById(R.id.panorama_item_goal_asist);
            match = (LatoRegularTextView) view.findViewById(R.id.panorama_item_match);
        }
    }
}
