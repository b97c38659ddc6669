/*
 * Loads messages in pages of limit items through initMessage, which sends the current offset and
 * limit along with the bearer token. Pull-down sets offset to 0, and pull-up sets it to the number
 * of messages already held. offset is therefore shared state read by both the request and the
 * response handler. The response either replaces or extends mList, which the adapter wraps, and
 * every callback ends the pull-to-refresh animation.
 */
package com.zenteto.yikatong.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.MessageAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.MessageBean;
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

/**
 * 消息中心：分页列出登录用户的消息，下拉重新加载，上拉加载下一页。
 */
public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private List<MessageBean.DataBean> mList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * Page size sent with every request. offset is the index of the first message wanted.
     */
    private int limit = 20;
    private int offset = 0;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_message_center;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("消息中心");
        // BOTH enables both the pull-down and the pull-up gesture.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        messageAdapter = new MessageAdapter(mList, mInstance);
        listView.setAdapter(messageAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                initMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts after what is already held. With 40 messages loaded, the
                // request asks for offset 40 with limit 20.
                offset = mList.size();
                initMessage();
            }
        });
        // The dialog is shown only for the first load. Later refreshes rely on the list's own
        // indicator, though every response still calls cancel.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        initMessage();
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    private void initMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("offset", offset + "");
        map.put("limit", limit + "");
        ApiManager.getInstence().getDailyService().message("Bearer " + SPUtils.getString(mInstance, "token", ""), map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        // Called before parsing so the refresh header or footer resets even when
                        // the body fails to parse.
                        listView.onRefreshComplete();
                        try {
                            MessageBean bean = new Gson().fromJson(response.body().string(), MessageBean.class);
                            if (bean.getCode() == 1) {
                                // 第一页替换列表，之后的页接在后面
                                if (offset == 0) {
                                    mList.clear();
                                }
                                // An empty page adds nothing, so the list simply stops growing
                                // once the end is reached.
                                mList.addAll(bean.getData());
                                messageAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.makeToast(mInstance, bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        listView.onRefreshComplete();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
    }
}
