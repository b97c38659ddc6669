/*
 * Shows the bargain screen with two vertical lists. recyclerView holds a paged list from
 * bargain_index, and recyclerView1 holds the user's own launched bargains from myLaunch. Every
 * onResume clears both lists, shows a loading dialog and fetches both again; pull-to-refresh
 * reloads only the paged list from page 1, and load-more appends the next page. A Timer posts a
 * message each second to the main-thread handler, which rebinds the second list. The timer is
 * started in onBaseCreate and cancelled in onDestroy.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.WebActivity;
import com.zenteto.yikatong.adapter.BargainListAdapter;
import com.zenteto.yikatong.adapter.BargainYkjListAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.BargainListBean;
import com.zenteto.yikatong.bean.BargainYkjListBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BargainFragment extends BaseFragment {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.left_back_iv)
    ImageView leftBackIv;

    /**
     * 1-based page sent to bargain_index as a string; reset to 1 by refresh and by onResume.
     */
    private int page = 1;
    private BargainListAdapter bargainListAdapter;
    private BargainYkjListAdapter bargainYkjListAdapter;
    /**
     * Passed to bargainListAdapter once and then cleared and refilled in place, never reassigned.
     */
    private List<BargainListBean.DataBeanX.DataBean> mList = new ArrayList<>();
    private List<BargainYkjListBean.DataBean> mYkjList = new ArrayList<>();
    /**
     * Timer runs task on its own background thread.
     */
    private Timer timer = new Timer();

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * notifyDataSetChanged runs there instead of on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 is the only what value sent, by task once per second.
                case 1:
                    bargainYkjListAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        leftBackIv.setVisibility(View.GONE);
        titleTv.setText("砍价活动");
        // 禁止滑动
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView1.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        bargainListAdapter = new BargainListAdapter(mList, mActivity);
        recyclerView.setAdapter(bargainListAdapter);

        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        bargainYkjListAdapter = new BargainYkjListAdapter(mYkjList, mActivity);
        recyclerView1.setAdapter(bargainYkjListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads only the paged list, not mYkjList; clearing first leaves the
                // list empty until the response arrives.
                page = 1;
                mList.clear();
                bargainListAdapter.notifyDataSetChanged();
                initContent();
            }
        });

        // Appends the next page to mList. page moves ahead before the request is sent, and back
        // if the request fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initContent();
            }
        });

        // First tick after 1000 ms, then every 1000 ms; task is already set because field
        // initializers run before onBaseCreate.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Each resume starts again from page 1; both requests close the same loading dialog, so it
     * closes on whichever response arrives first.
     */
    public void onResume() {
        super.onResume();
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        page = 1;
        mList.clear();
        mYkjList.clear();
        bargainListAdapter.notifyDataSetChanged();
        bargainYkjListAdapter.notifyDataSetChanged();
        initContent();
        initMyLaunch();
    }

    @Override
    public void onDestroy() {
        // Stops the ticks so the handler gets no more messages after destruction.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_bargain;
    }

    @OnClick(R.id.instructions_btn)
    public void onViewClicked() {
        startActivity(new Intent(mActivity, WebActivity.class).putExtra("flag", "gz"));
    }

    private void initMyLaunch() {
        // The token comes from SPUtils under "token"; if none is stored, the header is just
        // "Bearer ".
        ApiManager.getInstence().getDailyService().myLaunch("Bearer " + SPUtils.getString(mActivity, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();

                try {
                    // Retrofit gives a null body for non-2xx responses; the resulting exception is
                    // caught below, and the list stays as it was.
                    String str = response.body().string();
                    Logger.getLogger().e("-------" + str);

                    BargainYkjListBean jsonBase = new Gson().fromJson(str, BargainYkjListBean.class);
                    // Code 1 is treated as success; any other code adds nothing, but the adapter
                    // is still notified.
                    if (jsonBase.getCode() == 1) {
                        mYkjList.addAll(jsonBase.getData());
                    }
                    bargainYkjListAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }

    private void initContent() {
        ApiManager.getInstence().getDailyService().bargain_index("Bearer " + SPUtils.getString(mActivity, "token", ""), page + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // Both indicators are finished because the same request serves both refresh
                    // and load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    String str = response.body().string();
                    Logger.getLogger().e("-------" + str);

                    BargainListBean jsonBase = new Gson().fromJson(str, BargainListBean.class);
                    if (jsonBase.getCode() == 1) {
                        // Appends, so page 2 items follow page 1 items in mList.
                        mList.addAll(jsonBase.getData().getData());
                    }
                    bargainListAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // For example, a load-more from page 2 to 3 that fails sets page back to 2, so the
                // next load-more asks for 3 again; page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));

            }
        });
    }

    /**
     * Runs on the Timer thread, so it only posts a message and leaves the adapter to the handler's
     * thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
}
