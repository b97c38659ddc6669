/*
 * Gets one location fix from the AMap client, keeps its latitude and longitude as strings, and
 * passes the coordinates to a RegeocodeTask whose listener is this activity. When onRegecodeGet
 * delivers a PositionEntity, the city name, city code and address are stored and the address is
 * shown. The confirm button returns nothing until address is set, so the flow is fix, then reverse
 * geocode, then confirm. Back closes the page without a result.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.map.OnLocationGetListener;
import com.zenteto.yikatong.map.PositionEntity;
import com.zenteto.yikatong.map.RegeocodeTask;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;

/**
 * 店铺地点：定位当前位置，经RegeocodeTask转成地址显示；确定后以结果码100带回lat、lon、city_name、
 * city_code和address。
 */
public class ApplyRzAddressSelectActivity extends BaseActivity implements AMapLocationListener, OnLocationGetListener {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.mine_address_tv)
    TextView addressTv;

    private RegeocodeTask regeocodeTask;
    /**
     * All five stay null until their callbacks run: lat and lon come from the fix, and the other
     * three come from the reverse-geocode result.
     */
    private String lat, lon, cityName, cityCode, address;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_address_select;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("店铺地点");
        regeocodeTask = new RegeocodeTask(this);
        regeocodeTask.setOnLocationGetListener(this);
        AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // setOnceLocation(true) asks the client for a single fix instead of repeated updates.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 means the fix succeeded. On any other code the coordinates stay
        // unset, the error text is shown and no geocode search starts, so confirm keeps refusing.
        if (location.getErrorCode() == 0) {
            lat = location.getLatitude() + "";
            lon = location.getLongitude() + "";
            regeocodeTask.search(location.getLatitude(), location.getLongitude());
        } else {
            addressTv.setText("定位失败：" + location.getErrorInfo());
        }
    }

    /**
     * Left empty because only the reverse-geocode result is used here.
     */
    @Override
    public void onLocationGet(PositionEntity position) {
    }

    @Override
    public void onRegecodeGet(PositionEntity position) {
        cityName = position.getCity();
        cityCode = position.getCityCode();
        address = position.getAddress();
        addressTv.setText(address);
    }

    @OnClick({R.id.left_back, R.id.mine_sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.mine_sure_tv:
                // address is the last value to be set, so null here means the reverse geocode has
                // not come back yet or location failed.
                if (address == null) {
                    ToastUtil.makeToast(this, "正在获取位置，请稍候");
                    return;
                }
                setResult(100, new Intent().putExtra("lat", lat).putExtra("lon", lon).putExtra("city_name", cityName)
                        .putExtra("city_code", cityCode).putExtra("address", address));
                finish();
                break;
        }
    }
}
