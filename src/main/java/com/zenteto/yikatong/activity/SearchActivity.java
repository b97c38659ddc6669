/*
 * Searches goods by keyword and shows the results in a pull-to-refresh list that fetches ten rows
 * per request. The search button and a pull-down both set offset to zero, empty mList and call
 * initSearch. A pull-up moves offset forward by limit and calls initSearch to append the next
 * page. initSearch reads the keyword from searchEt on each call instead of storing it. Both
 * callbacks end the refresh spinner, and a failed or rejected page moves offset back.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.RecommendGoodsBean;
import com.zenteto.yikatong.adapter.SearchAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品搜索界面
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.listView)
    PullToRefreshListView listView;

    @BindView(R.id.search_et)
    EditText searchEt;

    private SearchAdapter searchAdapter;
    /**
     * Backing list shared with searchAdapter; every change to it here is followed by
     * notifyDataSetChanged so the list view matches it.
     */
    private List<RecommendGoodsBean.DataBean> mList = new ArrayList<>();
    /**
     * Page size sent as "limit"; offset is the index of the first requested row and changes only
     * in steps of limit, so it stays a multiple of 10.
     */
    private int limit = 10;
    private int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);

        // BOTH turns on the pull-down and pull-up gestures, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        searchAdapter = new SearchAdapter(mList, mInstance);
        listView.setAdapter(searchAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and redrawn before the request, so the reply's rows start at
                // index 0 again.
                offset = 0;
                mList.clear();
                searchAdapter.notifyDataSetChanged();
                initSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first page, offset goes from 0 to 10 and rows 10 to 19 are
                // requested; a failure or a code other than 1 brings it back to 0.
                offset = offset + limit;
                initSearch();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the refresh header row that the pull-to-refresh list adds
                // above the items, so position - 1 is the index into mList.
                startActivity(new Intent(mInstance,GoodDetailsActivity.class).putExtra("good_id",""+mList.get(position-1).getId()));
            }
        });
    }

    @OnClick({R.id.left_back, R.id.right_icon_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_icon_ll:
                // An empty or spaces-only keyword shows a hint toast and returns without touching
                // offset or the list.
                if(TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_search_hint));
                    return;
                }
                // The loading dialog appears only for a button search, not for pulls; both
                // callbacks cancel it.
                ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
                offset = 0;
                mList.clear();
                searchAdapter.notifyDataSetChanged();
                initSearch();
                break;
        }
    }

    private void initSearch() {
        Map<String, String> map = new HashMap<>();
        // category_id and sort are always "0"; every value is sent as a string, including the
        // numbers.
        map.put("category_id", "0");
        map.put("offset", "" + offset);
        map.put("limit", "" + limit);
        map.put("keywords", searchEt.getText().toString().trim());
        map.put("sort", "0");

        ApiManager.getInstence().getDailyService().searchGoods(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // Runs before the body is read, so the spinner stops even when reading or
                    // parsing throws into the catch below.
                    listView.onRefreshComplete();
                    String str = response.body().string();

                    RecommendGoodsBean goodsListBean = new Gson().fromJson(str, RecommendGoodsBean.class);

                    // Rows are appended only when the server returns code 1; other codes leave the
                    // list as it was and step a pull-up's offset back.
                    if (goodsListBean.getCode() == 1) {
                        mList.addAll(goodsListBean.getData());
                    } else if (offset > 0) {
                        offset = offset - limit;
                    }
                    searchAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                // Only a pull-up can leave offset above zero, so this gives the same page back to
                // the next pull-up; offset 0 is left alone.
                if (offset > 0) {
                    offset = offset - limit;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });

    }
}
