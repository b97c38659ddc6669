/*
 * Shows the user's transaction records in a pull-to-refresh list whose adapter reads mList. The
 * first load starts one second after setup under a loading dialog. Pulling down clears the list
 * and reloads it, while pulling up only ends the refresh indicator. Each reply with code 200
 * appends its records to mList and refreshes the adapter.
 */
package com.zenteto.yikatong.activity;

import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.RecordListAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.RecordListBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.record_lv)
    PullToRefreshListView recordLv;
    /**
     * The adapter is given this same list, so changes made here appear after notifyDataSetChanged.
     */
    private List<RecordListBean.DataBean> mList = new ArrayList<>();
    private RecordListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("交易记录");
        // BOTH enables the pull-down and pull-up gestures; only pull-down fetches data.
        recordLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new RecordListAdapter(mList, mInstance);
        recordLv.setAdapter(adapter);
        ViewUtils.createLoadingDialog(this, getString(R.string.load));
        // The Handler is created on the main thread, so consumeList starts there after 1000 ms
        // while the dialog shown just above stays visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                consumeList();
            }
        }, 1000);

        recordLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request makes a reload replace the rows rather than
                // duplicate them, since the response appends with addAll.
                mList.clear();
                adapter.notifyDataSetChanged();
                consumeList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Completing at once stops the footer indicator; no further data is requested.
                recordLv.onRefreshComplete();
            }
        });

    }


    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    private void consumeList() {
        // Both callbacks dismiss the dialog and end the refresh state, since either the first load
        // or a pull-down can have started this call.
        ApiManager.getInstence().getDailyService().consumeList(SPUtils.getString(this, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    recordLv.onRefreshComplete();
                    String string = response.body().string();
                    Logger.getLogger().e("999999—" + string);
                    RecordListBean bean = new Gson().fromJson(string, RecordListBean.class);
                    // Only code 200 adds rows; any other code leaves the list unchanged and shows
                    // no message.
                    if (bean.getCode() == 200) {
                        mList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                recordLv.onRefreshComplete();
                ToastUtil.makeToast(RecordActivity.this, getString(R.string.onFailure));
            }
        });
    }
}
