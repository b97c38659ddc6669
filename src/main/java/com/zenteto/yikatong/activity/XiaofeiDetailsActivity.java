/*
 * Pages through the user's money log in a pull-to-refresh list, 20 entries per request. The first
 * load runs one second after initData. Pulling down resets offset to 0 and clears mList, and
 * pulling up advances offset by limit before calling initContent. The callbacks of initContent
 * append successful pages to mList, which the adapter holds, and step offset back when a page
 * fails so the next pull-up asks for the same page again.
 */
package com.zenteto.yikatong.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.ShouZhiDetailsAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.ShouZhiDetailsBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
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

public class XiaofeiDetailsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.listView)
    PullToRefreshListView listView;

    /**
     * The adapter is given this same list object, so adding or clearing here followed by
     * notifyDataSetChanged updates the rows without building a new adapter.
     */
    private List<ShouZhiDetailsBean.DataBean> mList = new ArrayList<>();
    private ShouZhiDetailsAdapter shouZhiDetailsAdapter;
    /**
     * Page size sent as "limit". offset moves in steps of this amount, for example 0, 20 and 40
     * for the first three pages.
     */
    private int limit = 20;
    /**
     * Index of the first entry to request. It stays a multiple of limit because it only changes by
     * limit or resets to 0.
     */
    private int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaofei_details;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        titleTv.setText("消费明细");

        // BOTH enables pull-down to refresh and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        shouZhiDetailsAdapter = new ShouZhiDetailsAdapter(mList,mInstance);
        listView.setAdapter(shouZhiDetailsAdapter);
        // Closed by whichever callback of the first initContent call runs. Later loads call cancel
        // again while no dialog is open.
        ViewUtils.createLoadingDialog(mInstance,getString(R.string.load));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initContent();
            }
        },1000);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                // Clearing and notifying at once empties the visible list before the reloaded
                // first page arrives.
                mList.clear();
                shouZhiDetailsAdapter.notifyDataSetChanged();
                initContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offset advances before the request; a failed request steps it back.
                offset += limit;
                initContent();
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    private void initContent() {
        Map<String,String> map = new HashMap<>();
        // Sent as decimal strings, for example offset "40" and limit "20" for the third page.
        map.put("offset",offset + "");
        map.put("limit",limit + "");
        ApiManager.getInstence().getDailyService().moneyLog("Bearer " + SPUtils.getString(mInstance, "token","")
                ,map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            // Stops the refresh animation for every response. onFailure does the
                            // same for network errors.
                            listView.onRefreshComplete();
                            String result = response.body().string();
                            ShouZhiDetailsBean bean = new Gson().fromJson(result,ShouZhiDetailsBean.class);
                            if (bean.getCode() == 1) {
                                // Appends without checking for duplicates. A code other than 1
                                // leaves mList as it was.
                                mList.addAll(bean.getData());
                            } else if (offset > 0) {
                                offset -= limit;
                            }
                            shouZhiDetailsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // The same step-back applies when the body cannot be read or parsed,
                            // so a bad page is retried on the next pull-up.
                            if (offset > 0) {
                                offset -= limit;
                            }
                            e.printStackTrace();
                            ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        listView.onRefreshComplete();
                        if (offset > 0) {
                            offset -= limit;
                        }
                        ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
                    }
                });
    }
}
