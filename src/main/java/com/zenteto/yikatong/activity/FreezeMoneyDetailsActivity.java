/*
 * Shows a paged list of commission records in a pull-to-refresh list. mList is shared by the
 * adapter and the network callback: initData binds the adapter, shows a loading dialog and loads
 * the first page after one second; pulling down resets the offset and clears the list before
 * reloading, and pulling up advances the offset by one page. initContent sends offset and limit
 * with the stored token, appends the returned rows to mList on code 1 and refreshes the adapter.
 * When the code is not 1, the body fails to parse or the request fails, the offset steps back one
 * page if above zero, so the next pull up asks for the same page again.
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
import com.zenteto.yikatong.adapter.FreezeMoneyDetailsAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.FreezeMoneyDetailsBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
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

public class FreezeMoneyDetailsActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.listView)
    PullToRefreshListView listView;
    private FreezeMoneyDetailsAdapter freezeMoneyDetailsAdapter;
    /**
     * Created once and only cleared or appended to, never reassigned, because the adapter holds
     * this same list instance and must see every change.
     */
    private List<FreezeMoneyDetailsBean.DataBean> mList = new ArrayList<>();
    /**
     * Page size sent as limit; offset is the index of the first row requested and only moves in
     * steps of this size.
     */
    private int limit = 20;
    private int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_freeze_money_details;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("淘宝返佣明细");
        // BOTH enables pulling down and pulling up, which drive the two refresh callbacks set
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        freezeMoneyDetailsAdapter = new FreezeMoneyDetailsAdapter(mList, mInstance);
        listView.setAdapter(freezeMoneyDetailsAdapter);
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initContent();
            }
        }, 1000);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset and clear happen before the request, so the list is empty until the
                // first page arrives and the appended rows cannot duplicate earlier ones.
                offset = 0;
                mList.clear();
                freezeMoneyDetailsAdapter.notifyDataSetChanged();
                initContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offset moves forward before the call. For example, after the first page it
                // becomes 20, asking for rows 20 to 39. A failed request steps it back.
                offset = offset + limit;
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
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        ApiManager.getInstence().getDailyService().taobaoCommission("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // The refresh indicator is stopped before parsing so it ends even when the
                    // lines below throw.
                    listView.onRefreshComplete();
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    FreezeMoneyDetailsBean freezeMoneyDetailsBean = new Gson().fromJson(string, FreezeMoneyDetailsBean.class);
                    if (freezeMoneyDetailsBean.getCode() == 1) {
                        mList.addAll(freezeMoneyDetailsBean.getData());
                    } else if (offset > 0) {
                        // The step back happens only above zero so offset never goes negative; for
                        // example, a rejected page at offset 40 returns it to 20, while a rejected
                        // first page leaves it at 0.
                        offset -= limit;
                    }
                    freezeMoneyDetailsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    if (offset > 0) {
                        offset -= limit;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                if (offset > 0) {
                    offset -= limit;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
