/*
 * Pager adapter over a fragment list that is handed in after construction; it supplies no page
 * titles.
 */
package com.zenteto.yikatong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面适配器，标题由调用方在TabLayout上设置。
 */
public class LabaPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public LabaPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Must be called before the adapter is attached to a pager, because fragments starts null and
     * both overrides read it.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
