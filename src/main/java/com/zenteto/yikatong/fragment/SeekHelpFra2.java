/*
 * Shows the user's help-money records in a pull-to-refresh list. onBaseCreate attaches an adapter
 * built on mList and issues the first request. A pull-down clears mList and requests again.
 * myHelpMoneyList sends the stored token through ApiManager, parses the reply into SeekHelpBean2,
 * and appends its data to mList when the reply code is 1.
 */
package com.zenteto.yikatong.fragment;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.SeekHelp2Adapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.SeekHelpBean2;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述 求助金记录
 */
public class SeekHelpFra2 extends BaseFragment {

    @BindView(R.id.help_fra_lv)
    PullToRefreshListView helpFraLv;
    private SeekHelp2Adapter adapter;
    /**
     * Shared with the adapter by reference, so it is only cleared or appended to, each time
     * followed by notifyDataSetChanged.
     */
    private List<SeekHelpBean2.DataBean> mList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.seek_help_fra;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Both gestures are enabled, but pull-up only closes its indicator and loads nothing.
        helpFraLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new SeekHelp2Adapter(mList,getActivity());
        helpFraLv.setAdapter(adapter);
        myHelpMoneyList();
        helpFraLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared first so the reload replaces the records rather than duplicating them.
                mList.clear();
                adapter.notifyDataSetChanged();
                myHelpMoneyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without this call the pull-up indicator would stay visible, since no request
                // follows.
                helpFraLv.onRefreshComplete();
            }
        });
    }

    /**
     *我的求助金记录
     */
    private void myHelpMoneyList() {
        ViewUtils.createLoadingDialog(getActivity(),getString(R.string.load));
        // An empty default token makes the header just "Bearer ".
        ApiManager.getInstence().getDailyService()
                .myHelpMoneyList("Bearer "+ SPUtils.getString(getActivity(),"token",""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Closed before parsing so a throw below can't leave the dialog or
                            // refresh indicator showing.
                            ViewUtils.cancelLoadingDialog();
                            helpFraLv.onRefreshComplete();
                            String string = response.body().string();
                            Logger.getLogger().e("5555555—"+string);
                            SeekHelpBean2 bean = new Gson().fromJson(string,SeekHelpBean2.class);
                            // A code other than 1 leaves mList as it was.
                            if (bean.getCode()==1){
                                mList.addAll(bean.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            // A null or unparsable body is only printed here; unlike onFailure, no
                            // toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        helpFraLv.onRefreshComplete();
                        ToastUtil.makeToast(mActivity,"服务器异常，请稍后重试！");
                    }
                });

    }
}
