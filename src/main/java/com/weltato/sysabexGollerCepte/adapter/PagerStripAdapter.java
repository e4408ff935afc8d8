/*
 * Serves ViewPager pages from two parallel arrays: page i is fragments[i] titled titles[i], and
 * the page count is the length of fragments, so titles must be at least as long.
 */
package com.weltato.sysabexGollerCepte.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of a ViewPager, one fragment per title.
 */
public class PagerStripAdapter extends FragmentPagerAdapter {

    public final String[] titles;
    public final Fragment[] fragments;

    public PagerStripAdapter(Context context, FragmentManager fm, Activity activity, String[] titles, Fragment[] fragments) {
        // Only the shown page's fragment is resumed; the others stop at the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
