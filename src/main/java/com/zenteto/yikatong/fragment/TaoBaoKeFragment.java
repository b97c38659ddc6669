/*
 * Fetches a category list once the fragment is created and builds one TaoBaoGoodsListFragment per
 * category inside a ViewPager. The pages are mirrored as scrollable tabs named after each
 * category. After the tabs exist, setIndicator uses reflection on TabLayout's private views to
 * size each tab to its text. Two header buttons open the search and category screens.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.TaoBaoKeSearchActivity;
import com.zenteto.yikatong.activity.TaoBaoTypeActivity;
import com.zenteto.yikatong.adapter.LabaPagerAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.SimpleCateBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaoBaoKeFragment extends BaseFragment {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private SimpleCateBean simpleCateBean;

    @Override
    public void onBaseCreate(Bundle bundle) {
        // initType is asynchronous, so the pager and tabs stay empty until the network reply
        // arrives.
        initType();


    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tao_bao_ke;
    }

    private void initType() {
        // simpleCate() returns a raw ResponseBody, so the JSON is parsed by hand with Gson rather
        // than by the Retrofit converter.
        final Call<ResponseBody> call = ApiManager.getInstence().getDailyService().simpleCate();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // For a non-2xx reply Retrofit's body() is null, so this line throws and the
                    // catch below only prints the stack trace, leaving the pager without pages.
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    simpleCateBean = new Gson().fromJson(json, SimpleCateBean.class);
                    // Only code 1 builds the pager; any other code leaves the screen unchanged and
                    // shows no message.
                    if (simpleCateBean.getCode() == 1) {

                        ArrayList<Fragment> fragments = new ArrayList<>();


                        // Pages are added in data-list order, so page i, tab i and category i line
                        // up in the tab-naming loop below.
                        for (int i = 0; i < simpleCateBean.getData().size(); i++) {

                            if (simpleCateBean.getData() != null && simpleCateBean.getData().size() > 0) {

                                fragments.add(new TaoBaoGoodsListFragment(simpleCateBean.getData().get(i).getCid()));
                            }

                        }
                        LabaPagerAdapter adapter = new LabaPagerAdapter(getChildFragmentManager());

                        adapter.setFragments(fragments);

                        viewPager.setAdapter(adapter);
                        // setupWithViewPager creates one tab per adapter page, so it must follow
                        // setAdapter; the next loop then overwrites each tab's text with its
                        // category name.
                        tabLayout.setupWithViewPager(viewPager);

                        for (int i = 0; i < simpleCateBean.getData().size(); i++) {

                            if (simpleCateBean.getData() != null && simpleCateBean.getData().size() > 0) {

                                tabLayout.getTabAt(i).setText(simpleCateBean.getData().get(i).getName());
                            }

                        }

                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        // With an empty category list there is no tab 0, so getTabAt returns null
                        // and the resulting exception lands in the catch.
                        tabLayout.getTabAt(0).select();

                        // Runs last because the reflection walks the tab views that
                        // setupWithViewPager just created.
                        setIndicator();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only shows a toast; nothing retries the request.
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }

    @OnClick({R.id.search_ll, R.id.more_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_ll:

                startActivity(new Intent(mActivity, TaoBaoKeSearchActivity.class));
                break;
            case R.id.more_ll:
                startActivity(new Intent(mActivity, TaoBaoTypeActivity.class));
                break;
        }
    }

    /**
     * Reads the private mTabStrip and each tab's mTextView by name. If either field is absent in
     * the TabLayout in use, the exception is printed and the tabs keep their default look.
     */
    public void setIndicator() {
        try {

            Field tabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStripField.get(tabLayout);
            // Each tab gets the same margin on both sides, so neighbouring labels end up separated
            // by twice this value.
            int left = DisplayUtil.dip2px(10);
            int right = DisplayUtil.dip2px(10);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);

                Field textViewField = child.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(child);


                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                child.setPadding(0, 0, 0, 0);

                int width = textView.getWidth();


                // Before first layout the width is 0; measure(0, 0) passes UNSPECIFIED specs,
                // giving the label's natural text width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = width;
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
