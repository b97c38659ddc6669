/*
 * Searches coupon goods by the keyword in the search box and shows them in a pull-to-refresh list,
 * 20 per page. Nothing loads on open: the search button resets to page 1, clears mList and calls
 * initGoodsList. Pull-down and pull-up reuse the same request with whatever the field holds at
 * that moment. Each successful response is appended to mList, which the adapter displays. page is
 * stepped back when a later page cannot be loaded or read.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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

public class TaoBaoKeSearchActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.listView)
    PullToRefreshListView listView;

    private int page = 1;
    private int page_size = 20;
    private TaoBaoGoodsListAdapter taoBaoGoodsListAdapter;
    private List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tao_bao_ke_search;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // BOTH enables the pull-down and pull-up gestures, so both callbacks of the refresh
        // listener can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        //初始化商品列表
        taoBaoGoodsListAdapter = new TaoBaoGoodsListAdapter(mList, mInstance);
        listView.setAdapter(taoBaoGoodsListAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts from page 1; because initGoodsList reads the field at request time,
                // editing the box and pulling down searches the new text.
                page = 1;
                mList.clear();
                taoBaoGoodsListAdapter.notifyDataSetChanged();
                initGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before the request; with two pages loaded this asks for
                // page_no 3 with the same keyword.
                page++;
                initGoodsList();
            }
        });

        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the list's header row, so position 1 is mList.get(0).
                startActivity(new Intent(mInstance, TaoBaoKeGoodsDetailsActivity.class)
                        .putExtra("goods_id", mList.get(position-1).getNum_iid())
                        .putExtra("coupon_num", mList.get(position-1).getCoupon_amount())
                        .putExtra("start_time", mList.get(position-1).getCoupon_start_time())
                        .putExtra("end_time", mList.get(position-1).getCoupon_end_time())
                        .putExtra("cate_id", mList.get(position-1).getLevel_one_category_id()));
            }
        });
    }

    @OnClick({R.id.left_back, R.id.right_icon_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.right_icon_ll:
                // The emptiness check trims whitespace, so a blank or spaces-only entry only shows
                // a hint and sends no request.
                if (TextUtils.isEmpty(searchEt.getText().toString().trim())){
                    ToastUtil.makeToast(mInstance, getString(R.string.input_search_hint));
                }else {
                    // The dialog is opened only for button searches; pull gestures show the list's
                    // own indicator, and both callbacks close the dialog either way.
                    ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
                    page = 1;
                    mList.clear();
                    taoBaoGoodsListAdapter.notifyDataSetChanged();
                    initGoodsList();
                }
                break;
        }
    }

    //获取淘宝客商品列表
    private void initGoodsList(){
        Map<String, String> map = new HashMap<>();
        map.put("page_size", page_size + "");
        map.put("page_no", page + "");
        map.put("platform", "2");
        map.put("is_tmall", "false");
        map.put("sort", "tk_rate_des");
        map.put("material_id", "");
        // q carries the field text as typed, untrimmed; no cat filter is sent here, so results
        // come from the keyword alone.
        map.put("q", searchEt.getText().toString());
        map.put("has_coupon", "true");
        ApiManager.getInstence().getDailyService().taobaoke_goodsList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    listView.onRefreshComplete();
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    TaoBaoGoodsListBean taoBaoGoodsListBean = new Gson().fromJson(result, TaoBaoGoodsListBean.class);
                    // A code other than 1 adds nothing and leaves page unchanged; page is stepped
                    // back only in the catch below or on network failure.
                    if (taoBaoGoodsListBean.getCode() == 1){
                        mList.addAll(taoBaoGoodsListBean.getData().getResult_list().getMap_data());
                    }
                    taoBaoGoodsListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rolls back a page whose body could not be read or parsed, e.g. 3 back to 2,
                    // so the next pull-up asks for it again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                // Undoes the advance made in onPullUpToRefresh, keeping page at least 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

}
