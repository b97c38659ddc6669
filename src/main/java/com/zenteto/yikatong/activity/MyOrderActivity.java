/*
 * Shows the user's orders in five tabs: a ViewPager of OrderAllFragment instances with status
 * arguments "0" to "4", linked to a scrollable TabLayout. The "flag" extra chooses the starting
 * tab. onStart posts setIndicator so it runs after layout. setIndicator reaches TabLayout's
 * internal tab views by reflection and sizes each tab to its text width, with 16dp margins on each
 * side.
 */
package com.zenteto.yikatong.activity;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.LabaPagerAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.fragment.OrderAllFragment;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private String flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);

        titleTv.setText(getString(R.string.my_order));

        flag = getIntent().getStringExtra("flag");
        ArrayList<Fragment> list = new ArrayList<>();

        // The fragment at index i gets status string i, so tab position, label and fragment
        // argument must stay in the same order.
        list.add(new OrderAllFragment("0"));
        list.add(new OrderAllFragment("1"));
        list.add(new OrderAllFragment("2"));
        list.add(new OrderAllFragment("3"));
        list.add(new OrderAllFragment("4"));

        LabaPagerAdapter pagerAdapter = new LabaPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the labels can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("待付款");
        tabLayout.getTabAt(2).setText("待发货");
        tabLayout.getTabAt(3).setText("待收货");
        tabLayout.getTabAt(4).setText("已完成");
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // flag must be present; a value outside "0" to "4" leaves the first tab selected.
        if (flag.equals("0")) {
            tabLayout.getTabAt(0).select();
        } else if (flag.equals("1")) {
            tabLayout.getTabAt(1).select();
        } else if (flag.equals("2")) {
            tabLayout.getTabAt(2).select();
        } else if (flag.equals("3")) {
            tabLayout.getTabAt(3).select();
        } else if (flag.equals("4")){
            tabLayout.getTabAt(4).select();
        }

    }

    @OnClick(R.id.left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting delays setIndicator until the TabLayout has been laid out, so the text widths
        // read there are usually already measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator();
            }
        });
    }

    public void setIndicator() {
        try {
            Class<?> tabLayoutClass = tabLayout.getClass();

            // Depends on the private field names mTabStrip and mTextView. If a lookup fails it
            // throws, the catch below logs it, and tabs not yet processed keep their default
            // layout.
            Field tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);

            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
            int dp16 = DisplayUtil.dip2px(16.0F);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                Field textField = child.getClass().getDeclaredField("mTextView");
                textField.setAccessible(true);
                TextView mTextView = (TextView) textField.get(child);
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                child.setPadding(0, 0, 0, 0);

                int width = mTextView.getWidth();
                // A width of 0 means the view is not laid out yet. measure(0, 0) passes
                // unspecified size specs, so the measured width is the text's natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Example: with text 120 px wide and dp16 equal to 48 px on a 3x screen, the tab
                // is 120 px wide with 48 px on each side, so the indicator, which spans the tab
                // view, matches the text.
                params.width = width ;

                params.leftMargin = dp16;
                params.rightMargin = dp16;
                child.setLayoutParams(params);

                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
