/*
 * Pager adapter that pairs fragments with titles by index, so titles must hold at least as many
 * entries as fragments.
 */
package com.zenteto.yikatong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的页面适配器，标题与页面按下标对应。
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are kept by reference, so changes made by the caller show after the pager is
     * refreshed.
     */
    private final List<String> titles;
    private final List<Fragment> fragments;

    public TabPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows fragments only, so extra titles are ignored.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
