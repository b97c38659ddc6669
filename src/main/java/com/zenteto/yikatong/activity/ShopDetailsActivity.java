/*
 * Shows one store's page: reads `store_id` from the launching intent, shows a loading dialog, and
 * after a one-second delay asks the daily service for that store's details. The response fills the
 * header images, name, notice and address, and appends the store's goods to the list behind the
 * grid adapter. A tap on a grid cell opens `GoodDetailsActivity` for the good at that position.
 * Both network callbacks close the loading dialog and end any pending refresh on the scroll view.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.ShopDetailsGoodsAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.ShopDetailsBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopDetailsActivity extends BaseActivity {


    @BindView(R.id.shop_details_top)
    ImageView shopDetailsTop;
    @BindView(R.id.shop_details_head)
    ImageView shopDetailsHead;
    @BindView(R.id.shop_details_title)
    TextView shopDetailsTitle;
    @BindView(R.id.shop_details_describe)
    TextView shopDetailsDescribe;
    @BindView(R.id.shop_details_notice)
    TextView shopDetailsNotice;
    @BindView(R.id.shop_details_address)
    TextView shopDetailsAddress;
    @BindView(R.id.shop_details_gv)
    CustomGridView shopDetailsGv;
    @BindView(R.id.shop_details_sv)
    PullToRefreshScrollView shopDetailsSv;
    /**
     * Backing list shared with `adapter`; responses append to it, so it must be cleared before any
     * refetch or goods would show twice.
     */
    private List<ShopDetailsBean.DataBean.GoodslistBean> goodsList = new ArrayList<>();
    private ShopDetailsGoodsAdapter adapter;
    /**
     * Set once in `initData` from the intent extra and sent unchanged with every detail request.
     */
    private String store_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    public void initData() {
        StatusBarUtil.setTranslucentStatus(mInstance);
        store_id = getIntent().getStringExtra("store_id");
        adapter = new ShopDetailsGoodsAdapter(goodsList, this);
        shopDetailsGv.setAdapter(adapter);
        ViewUtils.createLoadingDialog(mInstance, "加载");
        // The first fetch runs one second after the loading dialog opens; either callback of
        // `getBusinessDetail` closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBusinessDetail();
            }
        }, 1 * 1000);
        // Keeps the grid from taking focus so it does not pull the surrounding scroll view's
        // position toward itself.
        shopDetailsGv.setFocusable(false);
        // With the mode DISABLED, pull gestures are off, so the refresh listener below is
        // registered but gestures do not call it.
        shopDetailsSv.setMode(PullToRefreshBase.Mode.DISABLED);
        shopDetailsSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing first keeps the `addAll` in the response handler from stacking a second
                // copy of the goods.
                goodsList.clear();
                getBusinessDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging here, so a pull-up only ends the refresh indicator.
                shopDetailsSv.onRefreshComplete();
            }
        });
        shopDetailsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes `goodsList`, the adapter's own list, and the numeric good
                // id is sent as a string under "good_id".
                startActivity(new Intent(ShopDetailsActivity.this, GoodDetailsActivity.class).putExtra("good_id", String.valueOf(goodsList.get(position).getId())));
            }
        });

    }


    @OnClick(R.id.shop_details_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Enqueues the store-detail request for `store_id` and handles the reply on Retrofit's
     * callback.
     */
    private void getBusinessDetail() {
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().getBusinessDetail(store_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    shopDetailsSv.onRefreshComplete();
                    // Any failure while reading or parsing the body falls into the catch below,
                    // which only prints the trace; the dialog is already closed by then.
                    String data = response.body().string();
                    Logger.getLogger().e("-------" + data);
                    ShopDetailsBean shopDetailsBean = new Gson().fromJson(data, ShopDetailsBean.class);
                    // Only code 1 fills the page; any other code shows the server's message as a
                    // toast and leaves the current contents as they are.
                    if (shopDetailsBean.getCode() == 1) {
                        // Logo and background paths in the response are relative; each is prefixed
                        // with `Constants.IP1` to make the URL that Glide loads.
                        Glide.with(ShopDetailsActivity.this).load(Constants.IP1 + shopDetailsBean.getData().getStore().getLogo()).into(shopDetailsHead);
                        Glide.with(ShopDetailsActivity.this).load(Constants.IP1 + shopDetailsBean.getData().getStore().getBackground_img()).into(shopDetailsTop);
                        shopDetailsTitle.setText(shopDetailsBean.getData().getStore().getName());
                        shopDetailsNotice.setText("公告：" + shopDetailsBean.getData().getStore().getNotice());
                        shopDetailsAddress.setText("地址：" + shopDetailsBean.getData().getStore().getAddress());
                        // Goods are appended and the adapter is then told to redraw the grid.
                        goodsList.addAll(shopDetailsBean.getData().getGoodslist());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(ShopDetailsActivity.this, shopDetailsBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                shopDetailsSv.onRefreshComplete();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
