/*
 * Shows a paged, pull-to-refresh list of coupon goods for one material category, with the category
 * id and title passed in as intent extras. initData binds the adapter to mList, and the adapter
 * keeps using that same list. Each load builds a query for the current page and appends the parsed
 * items to mList, then notifies the adapter. Pulling down resets to page one and clears the list
 * first; pulling up moves to the next page, and a failed load steps the page back so the next pull
 * asks for it again. Tapping a row opens the detail screen with that item's id, coupon and
 * category.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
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
import com.zenteto.yikatong.adapter.TaoBaoGoodsListAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.TaoBaoGoodsListBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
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
 * -淘宝客某一类型的商品集合
 */
public class TaoBaoGoodsTypeListActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private TaoBaoGoodsListAdapter taoBaoGoodsListAdapter;
    /**
     * Next page to request, starting at 1; pull-up advances it and a failed request rolls it back.
     */
    private int page = 1;
    private int page_size = 20;
    /**
     * The adapter reads this same list, so every change here must be followed by
     * notifyDataSetChanged on the main thread, which is where Retrofit's Android callbacks run.
     */
    private List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList = new ArrayList<>();

    private String cate_id;
    private String cate_name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tao_bao_goods_type_list;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // cate_id becomes the material_id filter of every list request; an absent extra gives
        // null.
        cate_id = getIntent().getStringExtra("cate_id");
        cate_name = getIntent().getStringExtra("cate_name");
        titleTv.setText(cate_name);

        taoBaoGoodsListAdapter = new TaoBaoGoodsListAdapter(mList, mInstance);

        listView.setAdapter(taoBaoGoodsListAdapter);

        // Only the first load shows this dialog; refreshes rely on the list's own indicator, and
        // both callbacks cancel the dialog.
        ViewUtils.createLoadingDialog(mInstance, "加载");
        initGoodsList();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request keeps stale rows from showing, and
                // stops the new first page being appended after the old items.
                page = 1;
                mList.clear();
                taoBaoGoodsListAdapter.notifyDataSetChanged();
                initGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page += 1;
                initGoodsList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the refreshable list reports one row ahead of the data:
                // position 1 maps to mList index 0.
                startActivity(new Intent(mInstance, TaoBaoKeGoodsDetailsActivity.class).putExtra("goods_id",
                        mList.get(position - 1).getNum_iid()).putExtra("coupon_num", mList.get(position - 1).getCoupon_amount())
                        .putExtra("start_time", mList.get(position - 1).getCoupon_start_time())
                        .putExtra("end_time", mList.get(position - 1).getCoupon_end_time())
                        .putExtra("cate_id", mList.get(position - 1).getLevel_one_category_id()));
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    //淘宝客商品集合
    private void initGoodsList() {
        Map<String, String> map = new HashMap<>();
        // page_size stays 20, so page 3 asks for items 41 to 60 of the server-side result.
        map.put("page_size", page_size + "");
        map.put("page_no", page + "");
        map.put("platform", "2");
        map.put("is_tmall", "false");
        map.put("sort", "tk_rate_des");
        map.put("material_id", cate_id); //物料id
        map.put("cat", "0");
        map.put("q", "");
        map.put("has_coupon", "true");
        ApiManager.getInstence().getDailyService().taobaoke_goodsList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ViewUtils.cancelLoadingDialog();

                try {
                    listView.onRefreshComplete();
                    // A missing body throws here and is handled like a bad reply: a toast and a
                    // page rollback.
                    String result = response.body().string();

                    Logger.getLogger().e("-----" + result);
                    TaoBaoGoodsListBean taoBaoGoodsListBean = new Gson().fromJson(result, TaoBaoGoodsListBean.class);
                    // Any other code leaves the list unchanged, though the adapter is still
                    // notified.
                    if (taoBaoGoodsListBean.getCode() == 1) {
                        mList.addAll(taoBaoGoodsListBean.getData().getResult_list().getMap_data());
                    }

                    taoBaoGoodsListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getLogger().e("--------" + e.getMessage());
                    // Undoes the increment from a failed pull-up. For example, if page 3 fails the
                    // page returns to 2, so the next pull requests 3 again; page 1 is never
                    // lowered.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
