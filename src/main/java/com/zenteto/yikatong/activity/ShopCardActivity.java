/*
 * Lists the vouchers bound to the signed-in account. The data is reloaded on every onResume: mList
 * is emptied, a loading dialog is shown, and after a 1000 ms delay initCard requests the bind log
 * with the stored token as a Bearer header. The add button opens BinDingDaijinquanActivity, and
 * coming back from it runs onResume again, so the list is fetched fresh. The adapter is created
 * once in initData and only told to redraw afterwards.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.DaijinquanListAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.DaijinquanListBean;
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

/**
 * 代金券列表
 */
public class ShopCardActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    /**
     * Shared with daijinquanListAdapter; only onResume clears it and only initCard fills it.
     */
    private List<DaijinquanListBean.DataBean> mList = new ArrayList<>();
    private DaijinquanListAdapter daijinquanListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_card;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // onResume calls notifyDataSetChanged on this adapter, so it must exist before the first
        // resume.
        daijinquanListAdapter = new DaijinquanListAdapter(mList, mInstance);
        listView.setAdapter(daijinquanListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here stops each resume from adding a second copy of the rows.
        mList.clear();
        daijinquanListAdapter.notifyDataSetChanged();
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The Handler is created on the main thread in onResume, so initCard runs there after one
        // second; the loading dialog stays up until a callback cancels it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initCard();
            }
        }, 1000);
    }

    @OnClick({R.id.left_back, R.id.shop_card_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.shop_card_add:
                startActivity(new Intent(mInstance, BinDingDaijinquanActivity.class));
                break;
        }
    }

    private void initCard() {

        ApiManager.getInstence().getDailyService().ticket_bindLog("Bearer " + SPUtils.getString(mInstance, "token", ""))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ViewUtils.cancelLoadingDialog();
                        try {
                            String str = response.body().string();
                            Logger.getLogger().e("------" + str);
                            DaijinquanListBean daijinquanListBean = new Gson().fromJson(str, DaijinquanListBean.class);
                            // Only code 1 adds rows; any other code leaves the list empty with no
                            // message, and the adapter is redrawn either way.
                            if (daijinquanListBean.getCode() == 1) {
                                mList.addAll(daijinquanListBean.getData());
                            }
                            daijinquanListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure the list stays empty and only the failure toast is
                        // shown.
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
    }
}
