/*
 * Shows the home screen. On creation it sets up the shop grid and pull-down refresh, starts a
 * single high-accuracy AMap location fix, and shows a loading dialog. A successful fix stores the
 * city and coordinates and triggers initHomeData, which fetches that city's home data and fills
 * the banner, notice text, category grid and recommended goods. city_name is the shared key:
 * tapping the location opens a city picker for request 99, and a returned city replaces city_name
 * and reloads the same data. mShopList is shared with homeShopAdapter, so it is cleared before
 * each reload and appended to on each response.
 */
package com.zenteto.yikatong.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.GoodDetailsActivity;
import com.zenteto.yikatong.activity.GoodsListActivity;
import com.zenteto.yikatong.activity.HomeAddressSelectActivity;
import com.zenteto.yikatong.activity.MySeekHelpActivity;
import com.zenteto.yikatong.activity.SearchActivity;
import com.zenteto.yikatong.adapter.HomeMenuAdapter;
import com.zenteto.yikatong.adapter.HomeShopAdapter;
import com.zenteto.yikatong.app.MyApplication;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.HomeDataBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CustomGridView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements AMapLocationListener {
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.shop_gv)
    CustomGridView shopGv;
    @BindView(R.id.refrshScrollView)
    PullToRefreshScrollView refreshScrollView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.home_gv)
    CustomGridView homeGv;

    /**
     * Full banner image URLs, rebuilt on each home-data response.
     */
    private List<String> listPath = new ArrayList<>();
    private HomeShopAdapter homeShopAdapter;
    /**
     * Backing list passed to homeShopAdapter and indexed by position in the grid's click handler.
     */
    private List<HomeDataBean.DataBean.RecGoodsBean> mShopList = new ArrayList<>();

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * Set from the location fix or the city picker and sent to home_index; it is null until one of
     * these happens.
     */
    private String city_name;
    private String latitude;
    private String longitude;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        shopGv.setFocusable(false);
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // The location request starts before initData, but the fix arrives later through
        // onLocationChanged. The loading dialog shown in initData therefore stays up until home
        // data or a location error arrives.
        initLocation();
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }


    @OnClick({R.id.search_tv, R.id.location_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location_tv:
                // Request code 99 is matched in onActivityResult; the current city_name, possibly
                // null, goes along as the city_name extra.
                startActivityForResult(new Intent(mActivity, HomeAddressSelectActivity.class).putExtra("city_name", city_name), 99);
                break;
            case R.id.search_tv:
                startActivity(new Intent(mActivity, SearchActivity.class).putExtra("store_id",""));
                break;
        }
    }

    /**
     * With once-only location on, a single result reaches onLocationChanged, so the city is not
     * updated afterwards as the device moves.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(mActivity);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is a successful fix; any other code is logged and ends the loading
            // dialog, and no home data is requested until a city is picked.
            if (aMapLocation.getErrorCode() == 0) {
                // The label and city_name both take the city from this fix, so the first home
                // request uses the located city.
                locationTv.setText(aMapLocation.getCity());
                latitude = aMapLocation.getLatitude() + "";
                longitude = aMapLocation.getLongitude() + "";
                MyApplication.setLatitude(aMapLocation.getLatitude());
                MyApplication.setLongitude(aMapLocation.getLongitude());
                city_name = aMapLocation.getCity();
                initHomeData();
            } else {
                //定位失败
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Logger.getLogger().e("AmapErr:" + errText);
                ViewUtils.cancelLoadingDialog();
            }
        }
    }

    private void initData() {
        // The dialog is dismissed by initHomeData's callbacks or by a failed location fix, so each
        // of these paths must cancel it.
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        homeShopAdapter = new HomeShopAdapter(mShopList, mActivity);
        shopGv.setAdapter(homeShopAdapter);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Cleared here because the response appends to mShopList; without this, a refresh
                // would repeat the goods.
                mShopList.clear();
                initHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The mode set in onBaseCreate does not enable pull-up; if it fires anyway, the
                // refresh indicator is simply ended.
                refreshScrollView.onRefreshComplete();
            }
        });

        shopGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShopList directly, so the grid and the list must stay in the
                // same order; the id is sent as a string.
                startActivity(new Intent(mActivity, GoodDetailsActivity.class).putExtra("good_id", String.valueOf(mShopList.get(position).getId())));
            }
        });
    }


    /**
     * Sends city_name to home_index and handles the reply in the callback. Code 1 means success;
     * any other code changes nothing on screen except ending the loading and refresh indicators.
     */
    private void initHomeData() {
        ApiManager.getInstence().getDailyService().home_index(city_name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog and refresh indicator end before parsing, so they also end when
                    // the body cannot be read or parsed.
                    ViewUtils.cancelLoadingDialog();
                    refreshScrollView.onRefreshComplete();
                    String string = response.body().string();
                    Logger.getLogger().e("-----" + string);
                    // Any exception while reading or parsing, including a null body or missing
                    // data, is caught below and only printed.
                    HomeDataBean homeDataBean = new Gson().fromJson(string, HomeDataBean.class);
                    if (homeDataBean.getCode() == 1) {
                        initBanner(homeDataBean.getData().getBanner());
                        getNotice(homeDataBean.getData().getNotice());
                        getCategoryList(homeDataBean.getData().getCategory());
                        mShopList.addAll(homeDataBean.getData().getRecGoods());
                    }
                    // The adapter is notified even on a non-1 code, so a list cleared by a refresh
                    // shows as empty.
                    homeShopAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                refreshScrollView.onRefreshComplete();
                // On a network failure both indicators end and a toast is shown. mShopList keeps
                // its state, so after a pull-down it stays empty.
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }

    /**
     * Rebuilds listPath from scratch on each call. Each image path is prefixed with Constants.IP1,
     * so a banner img of "a.png" becomes Constants.IP1 followed by "a.png".
     */
    private void initBanner(List<HomeDataBean.DataBean.BannerBean> bannerBean) {
        listPath.clear();
        for (int i = 0; i < bannerBean.size(); i++) {
            listPath.add(Constants.IP1 + bannerBean.get(i).getImg());
        }
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置图片网址或地址的集合
        banner.setImages(listPath);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        //设置是否为自动轮播，默认是true
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(5).start();
    }

    private void getCategoryList(final List<HomeDataBean.DataBean.CategoryBean> goodsCategoryBean) {
        HomeMenuAdapter gridAdapter = new HomeMenuAdapter(getActivity(),goodsCategoryBean);
        homeGv.setAdapter(gridAdapter);
        homeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at the position equal to the category count, one past the last category,
                // opens MySeekHelpActivity. For example, with 7 categories, positions 0 to 6 open
                // GoodsListActivity and position 7 opens the help screen.
                if (position == goodsCategoryBean.size()){
                    startActivity(new Intent(mActivity, MySeekHelpActivity.class));
                }else {
                    Intent intent = new Intent(mActivity, GoodsListActivity.class);
                    intent.putExtra("categoryId",String.valueOf(goodsCategoryBean.get(position).getId()));
                    intent.putExtra("categoryTitle",goodsCategoryBean.get(position).getName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Banner image loader: stretches each image to the view's bounds with FIT_XY and loads the
     * path through Glide.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Titles are joined with no separator, so titles "A" and "B" give "AB"; an empty notice list
     * sets empty text.
     */
    private void getNotice(List<HomeDataBean.DataBean.NoticeBean> noticeBean) {
        String content = "";
        for (int i = 0; i < noticeBean.size(); i++) {
            content = content + noticeBean.get(i).getTitle();
        }
        noticeTv.setText(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from request 99 counts. The picked name gets 市 appended, so "X"
        // becomes "X市" for both the label and city_name; the goods are then cleared and reloaded
        // without a loading dialog.
        if (requestCode == 99 && resultCode == 100) {
            String dataName = data.getStringExtra("dataName");
            locationTv.setText(dataName + "市");
            city_name = dataName + "市";
            mShopList.clear();
            initHomeData();
        }
    }
}
