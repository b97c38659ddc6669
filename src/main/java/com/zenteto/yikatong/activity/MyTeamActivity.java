/*
 * Lists the members of the user's team in a pull-to-refresh list, with a label showing the member
 * count. initData binds the adapter to mList and, after a one-second delay under a loading dialog,
 * calls initTeam. A pull-down clears mList and calls initTeam again. initTeam fetches the whole
 * team in one request, so there is no paging and pull-up only ends the gesture.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.MyTeamAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.MyTeamBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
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

public class MyTeamActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.team_lv)
    PullToRefreshListView teamLv;
    @BindView(R.id.my_team_num)
    TextView myTeamNum;
    private MyTeamAdapter myTeamAdapter;
    /**
     * Shared with the adapter; initTeam appends to it and then notifies.
     */
    private List<MyTeamBean.DataBean.ListBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText(getString(R.string.my_team));
        teamLv.setMode(PullToRefreshBase.Mode.BOTH);
        myTeamAdapter = new MyTeamAdapter(mList, mInstance);
        teamLv.setAdapter(myTeamAdapter);
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The first fetch waits one second after the loading dialog appears; initTeam's callbacks
        // close the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initTeam();
            }
        }, 1000);
        teamLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared before refetching, because the full list that comes back is appended and
                // would otherwise follow the old rows.
                mList.clear();
                initTeam();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There are no further pages, so the pull-up gesture is simply closed.
                teamLv.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }


    private void initTeam() {
        // The stored token, or "" when none is saved, is the only argument to the request.
        ApiManager.getInstence().getDailyService().myTeam(SPUtils.getString(this, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The refresh indicator and dialog are closed before the body is read, so they
                    // close even if parsing throws.
                    teamLv.onRefreshComplete();
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    MyTeamBean myTeamBean = new Gson().fromJson(string, MyTeamBean.class);
                    // On code 1 the rows are appended and the label shows the server's total. For
                    // example, a count of 5 becomes 共5人. Other codes change nothing on screen.
                    if (myTeamBean.getCode() == 1) {
                        mList.addAll(myTeamBean.getData().getList());
                        myTeamAdapter.notifyDataSetChanged();
                        myTeamNum.setText("共" + myTeamBean.getData().getCount() + "人");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reading or parsing the body lands here. If the raw HTTP status
                    // is 4001, the user is told to log in and LoginActivity is opened.
                    if (response.raw().code() == 4001) {
                        ToastUtil.makeToast(mInstance, "请先登录！");
                        startActivity(new Intent(mInstance, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                teamLv.onRefreshComplete();
                ToastUtil.makeToast(mInstance, "服务器异常，请稍后重试！");
            }
        });
    }
}
