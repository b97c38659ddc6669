/*
 * Shows one goods category: a banner, a four-column grid of categories and a paged goods list, all
 * inside one pull-to-refresh scroll view. onBaseCreate sets up adapters over mList and mTypeList,
 * shows a loading dialog and starts three independent requests. initGoodsList's reply fills mList,
 * initCate's fills mTypeList, and initBanner's passes image paths to the banner. The page field is
 * shared by the refresh listener and the goods callbacks: pull-down resets it to 1, pull-up
 * advances it, and a failed call steps it back. Tapping a goods row opens a details screen with
 * that row's fields.
 */
package com.zenteto.yikatong.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.TaoBaoKeGoodsDetailsActivity;
import com.zenteto.yikatong.adapter.TaoBaoGoodsListAdapter;
import com.zenteto.yikatong.adapter.TaoBaoGoodsTypeAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.TaoBaoGoodsListBean;
import com.zenteto.yikatong.bean.TaoBaoIndexBean;
import com.zenteto.yikatong.bean.TkCateBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CustomListView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lint suppression covers the constructor that takes cate_id; it also keeps cate_id in the
 * arguments, which the system hands back to the no-argument constructor's fragment on re-creation.
 */
@SuppressLint("ValidFragment")
public class TaoBaoGoodsListFragment extends BaseFragment {

    @BindView(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.listView)
    CustomListView listView;
    /**
     * Page number sent as page_no; starts at 1 and is only lowered again by a pull-down reset or a
     * failed request.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every goods request.
     */
    private int page_size = 20;

    private TaoBaoGoodsListAdapter taoBaoGoodsListAdapter;
    private List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList = new ArrayList<>();
    /**
     * Full banner image URLs; filled once from the index reply and never cleared.
     */
    private List<String> listPath = new ArrayList<>();
    private List<TkCateBean.DataBean> mTypeList = new ArrayList<>();
    private TaoBaoGoodsTypeAdapter taoBaoGoodsTypeAdapter;
    private String cate_id;

    /**
     * Used on re-creation; cate_id is then read from the arguments in onBaseCreate.
     */
    public TaoBaoGoodsListFragment() {
    }

    /**
     * Stores cate_id both in the field and in the arguments bundle, so the value also reaches a
     * fragment the system re-creates with the no-argument constructor.
     */
    public TaoBaoGoodsListFragment(String cate_id) {
        this.cate_id =cate_id;
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cate_id);
        setArguments(bundle);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The field is always overwritten from the arguments, so both constructors end with the
        // same source of truth.
        cate_id = getArguments().getString("cate_id");
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setFocusable(false);
        taoBaoGoodsListAdapter = new TaoBaoGoodsListAdapter(mList, mActivity);
        listView.setAdapter(taoBaoGoodsListAdapter);
        // Categories are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        taoBaoGoodsTypeAdapter = new TaoBaoGoodsTypeAdapter(mTypeList, mActivity);
        recyclerView.setAdapter(taoBaoGoodsTypeAdapter);

        // One dialog covers all three requests, but only the goods-list callbacks dismiss it.
        ViewUtils.createLoadingDialog(mActivity,"加载");
        initGoodsList();
        initBanner();
        initCate();

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset to the first page and empty the list so the reload replaces earlier pages
                // instead of appending to them.
                page = 1;
                mList.clear();
                taoBaoGoodsListAdapter.notifyDataSetChanged();
                initGoodsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances first, then requests; if the call fails, onFailure steps page back so
                // the same page is asked for again next time.
                page++;
                initGoodsList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, so the list's rows must match mList order one
                // to one.
                startActivity(new Intent(mActivity, TaoBaoKeGoodsDetailsActivity.class)
                        .putExtra("goods_id",mList.get(position).getNum_iid())
                        .putExtra("coupon_num",mList.get(position).getCoupon_amount())
                        .putExtra("start_time",mList.get(position).getCoupon_start_time())
                        .putExtra("end_time",mList.get(position).getCoupon_end_time())
                        .putExtra("cate_id",mList.get(position).getLevel_one_category_id())
                );
            }
        });
    }

    /**
     *商品分类查询
     */
    private void initCate() {
        // Results are appended, not replaced; this is only called once, from onBaseCreate.
        ApiManager.getInstence().getDailyService().tkcate().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("------"+result);
                    TkCateBean bean = new Gson().fromJson(result, TkCateBean.class);
                    if (bean.getCode()==1){
                        mTypeList.addAll(bean.getData());
                    }

                    // Notified even when the code isn't 1; the list then just stays as it was.
                    taoBaoGoodsTypeAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mActivity,mActivity.getString(R.string.onFailure));
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tao_bao_goods_list;
    }

    /**
     * 接口初始化 banner
     */
    private void initBanner() {
        // Fetches the index data and passes only its banner entries to initBanner(List).
        ApiManager.getInstence().getDailyService().taobaoke_index().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-----"+result);
                    TaoBaoIndexBean bean = new Gson().fromJson(result, TaoBaoIndexBean.class);
                    if (bean.getCode()==1){
                        // Calls the overload below that takes the banner list, not this method
                        // again.
                        initBanner(bean.getData().getBanners());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mActivity,mActivity.getString(R.string.onFailure));
            }
        });
    }

    /**
     * banner初始化
     */
    private void initBanner(List<TaoBaoIndexBean.DataBean.BannersBean> banners) {
        // Each relative image path is prefixed with Constants.IP1 to form the URL the banner
        // loads.
        for (int i = 0; i < banners.size(); i++) {
            listPath.add(Constants.IP1+banners.get(i).getImg());
        }
        banner.setBannerStyle(0);
        banner.setImageLoader(new MyLoader());
        banner.setImages(listPath);
        banner.setBannerAnimation(Transformer.Default);
        // Each slide is shown for 3000 ms before the banner auto-advances.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(5).start();
    }

    /**
     *商品查询
     */
    private void initGoodsList() {
        // Request parameters are strings; page_no comes from page, so after two pull-ups from a
        // fresh load it is "3", and cat carries this fragment's cate_id.
        Map<String ,String > map = new HashMap<>();
        map.put("page_size",""+page_size);
        map.put("page_no",""+page);
        map.put("platform","2");
        map.put("is_tmall","false");
        map.put("sort","tk_rate_des");
        map.put("material_id","");
        map.put("cat",cate_id);
        map.put("q","");
        map.put("has_coupon","true");
        ApiManager.getInstence().getDailyService().taobaoke_goodsList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed outside the try so the dialog closes even if reading the body throws.
                ViewUtils.cancelLoadingDialog();
                try {
                    scrollView.onRefreshComplete();
                    String result = response.body().string();
                    Logger.getLogger().e("-----"+result);
                    TaoBaoGoodsListBean bean = new Gson().fromJson(result, TaoBaoGoodsListBean.class);
                    if (bean.getCode()==1){
                        // Each successful page is appended, so the list grows page by page until a
                        // pull-down clears it.
                        mList.addAll(bean.getData().getResult_list().getMap_data());
                    }
                    // Called outside the code check, so a non-1 code just redraws the unchanged
                    // list.
                    taoBaoGoodsListAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.getLogger().e("--------"+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                scrollView.onRefreshComplete();
                // Rolls back the pull-up increment: page 3 failing returns page to 2, and the next
                // pull-up asks for 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                ToastUtil.makeToast(mActivity,mActivity.getString(R.string.onFailure));
            }
        });
    }

    /**
     * 加载图片类
     */
    private class MyLoader extends ImageLoader {
        /**
         * Loads each banner path with Glide, stretched with FIT_XY to fill the whole image view
         * regardless of aspect ratio.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }

}
