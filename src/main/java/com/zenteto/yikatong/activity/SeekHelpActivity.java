/*
 * Shows two tabs, "我发布的" and "我帮助的", over a ViewPager that holds SeekHelpFra1 and SeekHelpFra2.
 * initData builds the titles list and the fragments list in the same order, so index 0 of each
 * goes with the first tab. It then hands both lists to TabPageAdapter and links the TabLayout to
 * the pager, so tab taps and swipes stay in step. The back button closes the screen.
 */
package com.zenteto.yikatong.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.TabPageAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.fragment.SeekHelpFra1;
import com.zenteto.yikatong.fragment.SeekHelpFra2;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.TabLayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助主界面
 */
public class SeekHelpActivity extends BaseActivity {

    @BindView(R.id.seek_help_tl)
    TabLayout seekHelpTl;
    @BindView(R.id.seek_help_vp)
    ViewPager seekHelpVp;

    private List<String> titles;
    private List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seek_help;
    }

    @Override
    public void initData() {

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);

        titles = new ArrayList<>();
        titles.add("我发布的");
        titles.add("我帮助的");

        fragments = new ArrayList<>();
        fragments.add(new SeekHelpFra1());
        fragments.add(new SeekHelpFra2());

        // Scrollable mode lets tabs keep their own width instead of being squeezed to fill the
        // bar.
        seekHelpTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtil.reflex(seekHelpTl);
        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager(), titles, fragments);
        seekHelpVp.setAdapter(adapter);
        // Must follow setAdapter: setupWithViewPager builds the tabs from the pager's current
        // adapter and its page titles.
        seekHelpTl.setupWithViewPager(seekHelpVp);
    }

    @OnClick(R.id.seek_help_back)
    public void onViewClicked() {
        finish();
    }
}
