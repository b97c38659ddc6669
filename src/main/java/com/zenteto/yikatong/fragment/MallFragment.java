/*
 * Shows a two-pane store browser: the left list holds top-level categories, and the right
 * pull-to-refresh list holds the stores of the selected category, loaded a page at a time.
 * getCategoryList fills the categories and, if there are any, makes the first one cateId and loads
 * its stores. Category clicks, pull-down and pull-up all go through initContent, which sends
 * offset, limit and a category id and appends the reply to contentList. offset and cateId are the
 * shared paging state, and each path that starts a new list sets offset to 0 and clears
 * contentList first.
 */
package com.zenteto.yikatong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.ShopDetailsActivity;
import com.zenteto.yikatong.adapter.ContentAdapter;
import com.zenteto.yikatong.adapter.TypeAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.BusinessCategoryBean;
import com.zenteto.yikatong.bean.BusinessListBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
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

public class MallFragment extends BaseFragment {
    @BindView(R.id.type_lv)
    ListView typeLv;
    @BindView(R.id.content_lv)
    PullToRefreshListView contentLv;
    private TypeAdapter typeAdapter;
    private List<BusinessCategoryBean.DataBean> typeList = new ArrayList<>();
    private List<BusinessListBean.DataBean> contentList = new ArrayList<>();
    private ContentAdapter contentAdapter;
    /**
     * Start index of the next page; it grows by limit on each pull-up, so pages start at 0, 10, 20
     * and so on.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Category whose stores are shown, reused by refresh and paging; it stays 0 until the category
     * list arrives.
     */
    private int cateId;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        contentLv.setMode(PullToRefreshBase.Mode.BOTH);
        typeAdapter = new TypeAdapter(typeList, mActivity);
        typeLv.setAdapter(typeAdapter);
        contentAdapter = new ContentAdapter(contentList, mActivity);
        contentLv.setAdapter(contentAdapter);

        getCategoryList();

        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setPos marks the clicked row for the type adapter before it redraws.
                typeAdapter.setPos(position);
                typeAdapter.notifyDataSetChanged();
                cateId = typeList.get(position).getId();
                // Cleared because initContent appends; the new category loads from its first page.
                offset = 0;
                contentList.clear();
                contentAdapter.notifyDataSetChanged();
                // Only category clicks show the loading dialog; pulls rely on the list's own
                // indicator.
                ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
                initContent(typeList.get(position).getId());
            }
        });

        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list's header row takes position 0, so one is subtracted to
                // index contentList.
                startActivity(new Intent(mActivity, ShopDetailsActivity.class).putExtra("store_id", "" + contentList.get(position - 1).getId()));
            }
        });

        contentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                contentList.clear();
                contentAdapter.notifyDataSetChanged();
                initContent(cateId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after the first page offset is 0; a pull-up requests offset 10 with
                // limit 10, and the next pull-up requests 20. If a request fails, onFailure steps
                // offset back.
                offset = offset + limit;
                initContent(cateId);
            }
        });


    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mall;
    }

    private void getCategoryList() {
        ApiManager.getInstence().getDailyService().topCategory().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("-----" + string);
                    BusinessCategoryBean businessCategoryBean = new Gson().fromJson(string, BusinessCategoryBean.class);
                    if (businessCategoryBean.getCode() == 1) {
                        // The first category becomes the default, and its stores are requested
                        // before typeList is filled; an empty list leaves the content pane empty.
                        if (businessCategoryBean.getData().size()>0){
                            cateId = businessCategoryBean.getData().get(0).getId();
                            initContent(businessCategoryBean.getData().get(0).getId());
                        }
                        typeList.addAll(businessCategoryBean.getData());
                        typeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only a toast is shown: no categories and no default store load.
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }

    /**
     * Reads offset when called, so callers must set offset first; all values are sent as strings.
     * Replies are appended, and a non-1 code shows the server's msg as a toast.
     */
    private void initContent(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", "" + offset);
        map.put("limit", "" + limit);
        map.put("category_id", id + "");
        ApiManager.getInstence().getDailyService().store_index(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The indicators end before parsing, so a bad body cannot leave them running.
                    ViewUtils.cancelLoadingDialog();
                    contentLv.onRefreshComplete();
                    String string = response.body().string();
                    Logger.getLogger().e("-----" + string);
                    BusinessListBean businessListBean = new Gson().fromJson(string, BusinessListBean.class);
                    if (businessListBean.getCode() == 1) {
                        contentList.addAll(businessListBean.getData());
                        contentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mActivity, businessListBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed page load ends the loading state and steps a pull-up's offset back; no
                // message is shown.
                ViewUtils.cancelLoadingDialog();
                contentLv.onRefreshComplete();
                // The check keeps offset from going below 0 when a first page fails. For example,
                // a failed request at offset 20 returns it to 10.
                if (offset > 0) {
                    offset = offset - limit;
                }
            }
        });
    }
}
