/*
 * Shows a two-level product browser: a list of child categories for the category id passed in the
 * intent, beside a pull-to-refresh grid of goods for the selected child category. initData binds
 * both adapters to the shared typeList and list fields. After a one-second delay it calls
 * getCategoryList, which makes the first child category current in cateId and then calls
 * getGoodsList. getGoodsList fetches pages by offset and limit and appends them to list. Category
 * clicks and pull-down reset offset and clear list first, pull-up moves offset forward by limit,
 * and a failed or rejected page moves it back.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.GoodsListAdapter;
import com.zenteto.yikatong.adapter.RecommendGoodsBean;
import com.zenteto.yikatong.adapter.TypeAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BusinessCategoryBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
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

public class GoodsListActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.goods_list_gv)
    PullToRefreshGridView goodsListGv;
    private TypeAdapter typeAdapter;
    /**
     * Backing list for typeAdapter, filled by getCategoryList; category clicks read the id of the
     * tapped row by its position here.
     */
    private List<BusinessCategoryBean.DataBean> typeList = new ArrayList<>();
    private String categoryId;
    private GoodsListAdapter adapter;
    /**
     * Backing list for the grid adapter; every page from getGoodsList is appended, so it must be
     * cleared whenever offset goes back to 0 or old and new goods mix.
     */
    private List<RecommendGoodsBean.DataBean> list = new ArrayList<>();
    /**
     * Page size sent as limit; pull-up and the failure rollback both step offset by this amount.
     */
    private int limit = 10;
    /**
     * Index of the first item of the next request; for example, after two successful pull-ups from
     * the first page it is 20.
     */
    private int offset = 0;
    /**
     * Child category id sent as category_id; it stays 0 until getCategoryList or a category click
     * sets it.
     */
    private int cateId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        categoryId = getIntent().getStringExtra("categoryId");
        titleTv.setText(getIntent().getStringExtra("categoryTitle"));
        // BOTH enables the pull-down and pull-up callbacks of the OnRefreshListener2 registered
        // below.
        goodsListGv.setMode(PullToRefreshBase.Mode.BOTH);
        typeAdapter = new TypeAdapter(typeList, mInstance);
        listView.setAdapter(typeAdapter);
        adapter = new GoodsListAdapter(list, mInstance);
        goodsListGv.setAdapter(adapter);
        // This dialog stays open across both requests; getCategoryList closes it only when it will
        // not call getGoodsList.
        ViewUtils.createLoadingDialog(mInstance, "加载");
        // Handler() binds to the looper of the thread running initData, so getCategoryList starts
        // there one second later while the dialog is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCategoryList();
            }
        }, 1000);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the chosen row to the adapter and redraws the category list.
                typeAdapter.setPos(position);
                typeAdapter.notifyDataSetChanged();
                cateId = typeList.get(position).getId();
                // Switching category restarts paging: offset goes to 0 and the old goods are
                // cleared before the first page of the new category is requested.
                offset = 0;
                list.clear();
                ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
                getGoodsList();
            }
        });
        goodsListGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down reloads from the first page of the current cateId.
                offset = 0;
                list.clear();
                getGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests the next page, e.g. offset 10 becomes 20; getGoodsList undoes this step
                // if the request fails or the code is not 1.
                offset = offset + limit;
                getGoodsList();
            }
        });
        goodsListGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The grid position indexes list directly; the good's numeric id is sent as a
                // string extra under "good_id".
                startActivity(new Intent(mInstance, GoodDetailsActivity.class).putExtra("good_id", String.valueOf(list.get(position).getId())));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    //两级分类列表
    private void getCategoryList() {
        // Sends the stored token as a Bearer header with the categoryId taken from the intent.
        ApiManager.getInstence().getDailyService().getChildCategory("Bearer " + SPUtils.getString(mInstance, "token", ""), categoryId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    BusinessCategoryBean businessCategoryBean = new Gson().fromJson(result, BusinessCategoryBean.class);
                    if (businessCategoryBean.getCode() == 1) {
                        // With data, the first child category becomes current and its goods load;
                        // the dialog is left open for getGoodsList to close.
                        if (businessCategoryBean.getData().size() > 0) {
                            cateId = businessCategoryBean.getData().get(0).getId();
                            typeList.addAll(businessCategoryBean.getData());
                            typeAdapter.notifyDataSetChanged();
                            getGoodsList();
                        } else {
                            ViewUtils.cancelLoadingDialog();
                        }
                    } else {
                        ViewUtils.cancelLoadingDialog();
                    }
                } catch (Exception e) {
                    // Parsing errors, including a null body, which Retrofit returns for non-2xx
                    // responses, still close the dialog.
                    e.printStackTrace();
                    ViewUtils.cancelLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    private void getGoodsList() {
        // All parameters are strings; keywords is always empty and sort always "0".
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "" + cateId);
        map.put("offset", "" + offset);
        map.put("limit", "" + limit);
        map.put("keywords", "");
        map.put("sort", "0");
        ApiManager.getInstence().getDailyService().searchGoods(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog and the refresh indicator are ended before parsing, so they close
                    // even if parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    goodsListGv.onRefreshComplete();
                    String result = response.body().string();
                    Logger.getLogger().e("------" + result);
                    RecommendGoodsBean bean = new Gson().fromJson(result, RecommendGoodsBean.class);
                    // Only code 1 appends data. Otherwise, a page past the first undoes its
                    // pull-up step, e.g. offset 20 back to 10, so the next pull-up asks for that
                    // page again.
                    if (bean.getCode() == 1) {
                        list.addAll(bean.getData());
                    } else if (offset > 0) {
                        offset = offset - limit;
                    }
                    // Redraws in both branches, so a cleared list shows as empty when the reload
                    // is rejected.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                goodsListGv.onRefreshComplete();
                // Same rollback as a rejected response; a first-page failure leaves offset at 0.
                if (offset > 0) {
                    offset = offset - limit;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
}
