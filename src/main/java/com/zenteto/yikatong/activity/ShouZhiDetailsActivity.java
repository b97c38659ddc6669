/*
 * Shows a paged list of records from the rebate log endpoint, fetched with the saved login token.
 * `offset` and `limit` are shared paging state: a pull-down resets the offset to 0 and empties the
 * list, and a pull-up moves the offset forward one page before fetching. Each reply appends its
 * records. If a fetch fails, the offset steps back one page, so the next pull-up asks for the same
 * page again. The first load runs one second after a loading dialog appears.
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

public class ShouZhiDetailsActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private List<ShouZhiDetailsBean.DataBean> mList = new ArrayList<>();
    private ShouZhiDetailsAdapter shouZhiDetailsAdapter;
    /**
     * Page size; each pull-up advances `offset` by this amount, and each failure steps it back by
     * the same amount.
     */
    private int limit = 20;
    /**
     * Index of the first record to request; 0 is the first page and is never decremented below it.
     */
    private int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shou_zhi_details;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("收支明细");
        // BOTH lets a pull-down reload the list from the start and a pull-up load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        shouZhiDetailsAdapter = new ShouZhiDetailsAdapter(mList, mInstance);
        listView.setAdapter(shouZhiDetailsAdapter);
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The first page loads one second after the dialog opens; both callbacks of `initContent`
        // close it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initContent();
            }
        }, 1 * 1000);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset, clearing the list and notifying the adapter before the
                // request keeps old rows from mixing with the reloaded first page.
                offset = 0;
                mList.clear();
                shouZhiDetailsAdapter.notifyDataSetChanged();
                initContent();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offset advances before the request; a failed request steps it back.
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

    /**
     * Requests one page at the current `offset` and `limit`, sent as string query values, and
     * appends the result to `mList`.
     */
    private void initContent() {
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        // The token saved under "token" is sent as a Bearer authorization header; if none is
        // saved, the empty default is used.
        ApiManager.getInstence().getDailyService().rebateLog("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    listView.onRefreshComplete();
                    String data = response.body().string();
                    ShouZhiDetailsBean shouZhiDetailsBean = new Gson().fromJson(data, ShouZhiDetailsBean.class);
                    // On code 1 the page is appended. On another code the offset rolls back one
                    // page, unless it is already 0: after pull-ups to 40, a rejected page leaves
                    // the offset at 20.
                    if (shouZhiDetailsBean.getCode() == 1) {
                        mList.addAll(shouZhiDetailsBean.getData());
                    } else if (offset > 0) {
                        offset -= limit;
                    }
                    // Runs on both outcomes, so the list redraws even when nothing was added.
                    shouZhiDetailsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A read or parse error also undoes the pull-up's advance, so the same page is
                    // asked for again next time.
                    if (offset > 0) {
                        offset -= limit;
                    }
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                // The `offset > 0` guard keeps a failed first-page load from driving the offset to
                // -20.
                if (offset > 0) {
                    offset -= limit;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
