/*
 * Shows the signed-in user's help requests in a pull-to-refresh list paged by offset and limit,
 * and opens a detail screen for a tapped row. initData binds the adapter to the shared mList and
 * starts the first fetch. Pull-down, onRestart and pull-up all go through helpList, which appends
 * each returned page to mList. offset is the shared paging cursor: it is reset to 0 wherever the
 * list is cleared, advanced by limit before a pull-up fetch, and stepped back when a fetch fails.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.SeekHelpListAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.SeekHelpListBean;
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

public class MySeekHelpActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.my_seek_help_lv)
    PullToRefreshListView mySeekHelpLv;
    /**
     * Shared with the adapter, which reads it directly, so each change here is followed by
     * notifyDataSetChanged.
     */
    private List<SeekHelpListBean.DataBean> mList = new ArrayList<>();
    private SeekHelpListAdapter adapter;
    /**
     * Start index of the next page requested; limit is the page size sent with it.
     */
    private int offset = 0;
    private int limit = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_seek_help;
    }

    @Override
    protected void onRestart() {
        // Returning to this screen reloads from the first page: the list is emptied at once and
        // the fetch runs after a one-second delay, under a loading dialog that helpList's
        // callbacks dismiss.
        ViewUtils.createLoadingDialog(this, getString(R.string.load));
        offset = 0;
        mList.clear();
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                helpList();
            }
        }, 1000);
        super.onRestart();
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("求助");
        // BOTH enables both gestures handled below: pull-down reloads from the start and pull-up
        // loads the next page.
        mySeekHelpLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new SeekHelpListAdapter(mList, this);
        mySeekHelpLv.setAdapter(adapter);
        helpList();
        mySeekHelpLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                offset = 0;
                mList.clear();
                adapter.notifyDataSetChanged();
                helpList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                offset = offset + limit;
                // Offset is advanced before fetching, so from offset 0 the second page requests
                // offset 20 with limit 20; onFailure undoes this step.
                helpList();
            }
        });

        mySeekHelpLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MySeekHelpActivity.this, SeekHelpDetailActivity.class);
                // The list view's positions run one ahead of mList indices, so every lookup uses
                // position - 1. A null avatar is sent as an empty string, so the detail screen
                // always receives a value.
                if (mList.get(position - 1).getUser().getAvatar() != null) {
                    intent.putExtra("headIv", mList.get(position - 1).getUser().getAvatar());
                } else {
                    intent.putExtra("headIv", "");
                }
                intent.putExtra("id", String.valueOf(mList.get(position - 1).getId()));
                intent.putExtra("name", mList.get(position - 1).getUser().getName());
                intent.putExtra("time", mList.get(position - 1).getCreated_at());
                intent.putExtra("title", mList.get(position - 1).getName());
                intent.putExtra("content", mList.get(position - 1).getContent());
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.left_back, R.id.my_seek_help_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.my_seek_help_iv:
                startActivity(new Intent(this, ReleaseHelpActivity.class));
                break;
        }
    }

    private void helpList() {
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        // The stored token, or "" when none is saved, is sent as-is, along with offset and limit
        // as string parameters.
        ApiManager.getInstence().getDailyService().helpList(SPUtils.getString(this, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The refresh indicator and dialog are closed before the body is read, so they
                    // still close when reading or parsing throws into the catch below.
                    mySeekHelpLv.onRefreshComplete();
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    SeekHelpListBean helpListBean = new Gson().fromJson(string, SeekHelpListBean.class);
                    // Only code 1 appends the page. Any other code leaves mList unchanged, and an
                    // empty page adds nothing.
                    if (helpListBean.getCode() == 1) {
                        mList.addAll(helpListBean.getData());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                mySeekHelpLv.onRefreshComplete();
                // Undoes the pull-up advance so the next pull-up retries the same page: offset 40
                // falls back to 20, and offset 0 stays 0.
                if (offset > 0) {
                    offset = offset - limit;
                }
                ToastUtil.makeToast(MySeekHelpActivity.this, getString(R.string.onFailure));
            }
        });
    }
}
