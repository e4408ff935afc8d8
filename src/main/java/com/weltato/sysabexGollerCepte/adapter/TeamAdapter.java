/*
 * Flattens an ordered map of groups into one row list for a ListView: each key becomes a header
 * row followed by its matches, with banner rows slotted in where rows land on ad positions. The
 * row's class decides its view type; headers are drawn here and cannot be clicked, while
 * subclasses draw match and banner rows. setData rebuilds all rows each time.
 */
package com.weltato.sysabexGollerCepte.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.advertisement.AdvertisementManager;
import com.weltato.sysabexGollerCepte.network.services.fixture.matchdetailresponse.DailyMatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grouped list rows: a header per key, the key's matches, and banner rows placed by the ad key's
 * offset and period.
 */
public abstract class TeamAdapter extends BaseAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_BANNER = 2;
    /**
     * Marker for banner rows; any row that is neither a String nor a DailyMatch counts as a
     * banner.
     */
    private static final Object BANNER = new Object();

    public LayoutInflater inflater;
    private final ArrayList<Object> rows = new ArrayList<>();

    public TeamAdapter(LinkedHashMap<String, ? extends List<DailyMatch>> data, String adKey) {
        setData(data, adKey);
    }

    public void setData(LinkedHashMap<String, ? extends List<DailyMatch>> data, String adKey) {
        rows.clear();
        if (data == null)
            return;
        // An ad key missing from the placement table gives -1 for both values, which turns banners
        // off in addRow.
        int offset = AdvertisementManager.getInstance().getBannerListOffset(adKey);
        int period = AdvertisementManager.getInstance().getBannerListPeriod(adKey);
        for (Map.Entry<String, ? extends List<DailyMatch>> entry : data.entrySet()) {
            addRow(entry.getKey(), offset, period);
            List<DailyMatch> matches = entry.getValue();
            // A group with a null or empty list shows only its header.
            if (matches == null)
                continue;
            for (int i = 0; i < matches.size(); i++) {
                // True only for the final match of each group: with three matches, indexes 0 and 1
                // get false and 2 gets true.
                matches.get(i).setLast(i == matches.size() - 1);
                addRow(matches.get(i), offset, period);
            }
        }
    }

    // Same rule as the news list: a banner at offset, then after every period rows.
    private void addRow(Object row, int offset, int period) {
        // Banners already added count in rows.size(). With offset 2 and period 4, banners go in at
        // indexes 2, 7 and 12, each followed by four other rows; a banner is only added ahead of a
        // new row, so none trails the last one.
        int n = rows.size() - offset;
        if (offset >= 0 && n >= 0 && n % (period + 1) == 0)
            rows.add(BANNER);
        rows.add(row);
    }

    public abstract View getChildView(int position, View convertView, ViewGroup parent);

    public abstract View getBannerView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three TYPE_ constants, since ListView pools recycled views by type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        return row instanceof String ? TYPE_HEADER : row instanceof DailyMatch ? TYPE_CHILD : TYPE_BANNER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // ListView only hands back a view of the same type, so a non-null view here is a
                // header and is reused as is.
                if (convertView == null)
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_adapter_header, parent, false);
                ((TextView) convertView.findViewById(R.id.team_adapter_header_text)).setText((String) getItem(position));
                return convertView;
            case TYPE_CHILD:
                return getChildView(position, convertView, parent);
            default:
                return getBannerView(position, convertView, parent);
        }
    }
}
