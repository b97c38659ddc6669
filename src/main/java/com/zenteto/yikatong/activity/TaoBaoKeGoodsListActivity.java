/*
 * Shows the coupon goods of one category, given by the cate_id and cate_name extras, as a
 * pull-to-refresh list filled 20 items per page from taobaoke_goodsList. initData binds the
 * adapter to mList and starts the first load. It wires pull-down (back to page 1, cleared list)
 * and pull-up (next page) to initGoodsList, which appends each returned page to mList. page is
 * shared between the listeners and the async callbacks, which step it back when a load fails.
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

public class TaoBaoKeGoodsListActivity extends BaseActivity {

    @BindView(R.id.listView)
    PullToRefreshListView listView;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Sent as page_no; raised before a pull-up request and lowered again by the callbacks if that
     * request fails, never going below 1.
     */
    private int page = 1;
    private int page_size = 20;
    private String cate_id, cate_name;
    private TaoBaoGoodsListAdapter taoBaoGoodsListAdapter;
    /**
     * Shared with the adapter and only cleared or appended in place, followed by a notify, so the
     * adapter always reads the current rows.
     */
    private List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tao_bao_ke_goods_list;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        cate_id = getIntent().getStringExtra("cate_id");
        cate_name = getIntent().getStringExtra("cate_name");
        titleTv.setText(cate_name);

        //初始化商品列表
        taoBaoGoodsListAdapter = new TaoBaoGoodsListAdapter(mList, mInstance);
        listView.setAdapter(taoBaoGoodsListAdapter);
        // Closed by whichever callback of the first initGoodsList request runs.
        ViewUtils.createLoadingDialog(mInstance, "加载");
        initGoodsList();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first means the page 1 response is appended to an empty list rather
                // than after stale rows.
                page = 1;
                mList.clear();
                taoBaoGoodsListAdapter.notifyDataSetChanged();
                initGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request, so after page 2 is shown a pull-up asks for page_no
                // 3.
                page++;
                initGoodsList();
            }
        });

        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh list's leading header row, so the first
                // goods row arrives as position 1 and maps to mList.get(0).
                startActivity(new Intent(mInstance, TaoBaoKeGoodsDetailsActivity.class)
                .putExtra("goods_id", mList.get(position-1).getNum_iid())
                .putExtra("coupon_num", mList.get(position-1).getCoupon_amount())
                .putExtra("start_time", mList.get(position-1).getCoupon_start_time())
                .putExtra("end_time", mList.get(position-1).getCoupon_end_time())
                .putExtra("cate_id", mList.get(position-1).getLevel_one_category_id()));
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    //获取淘宝客商品列表
    private void initGoodsList(){
        // Results are filtered by the category id in cat; q is sent empty.
        Map<String, String> map = new HashMap<>();
        map.put("page_size", page_size + "");
        map.put("page_no", page + "");
        map.put("platform", "2");
        map.put("is_tmall", "false");
        map.put("sort", "tk_rate_des");
        map.put("material_id", "");
        map.put("cat", cate_id);
        map.put("q", "");
        map.put("has_coupon", "true");
        ApiManager.getInstence().getDailyService().taobaoke_goodsList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // Stops the refresh indicator before reading the body, so it stops even if
                    // parsing below throws.
                    listView.onRefreshComplete();
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    TaoBaoGoodsListBean taoBaoGoodsListBean = new Gson().fromJson(result, TaoBaoGoodsListBean.class);
                    // Only code 1 counts as success; any other code on a later page rolls page
                    // back, e.g. a rejected page 3 leaves page at 2 so the next pull-up asks for 3
                    // again.
                    if (taoBaoGoodsListBean.getCode() == 1){
                        mList.addAll(taoBaoGoodsListBean.getData().getResult_list().getMap_data());
                    } else if (page > 1) {
                        page--;
                    }
                    taoBaoGoodsListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getLogger().e("------" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                // A network failure undoes the pull-up advance in the same way, keeping page at
                // the last loaded page and at least 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
