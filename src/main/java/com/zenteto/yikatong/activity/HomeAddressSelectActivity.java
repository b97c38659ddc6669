/*
 * Shows the current city from the city_name extra, then fills a plain list with every city name
 * returned by allArea, flattened province by province in response order. The adapter wraps the
 * same cities list that the response fills, so notifyDataSetChanged is what makes the new rows
 * appear. Tapping a row returns result code 100 with the name minus one trailing 市. Back closes
 * the page with no result.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.CityBean;
import com.zenteto.yikatong.bean.ProvinceBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.ToastUtil;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页选城市：列出api/allArea的所有城市，选中后以结果码100返回去掉“市”的城市名（dataName）。
 */
public class HomeAddressSelectActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.home_city_tv)
    TextView cityTv;
    @BindView(R.id.home_city_lv)
    ListView cityLv;
    /**
     * Shared by the adapter and the network callback. It is filled once and never cleared here.
     */
    private ArrayList<String> cities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_address_select;
    }

    @Override
    public void initData() {
        titleTv.setText(R.string.home_choose_city);
        String city = getIntent().getStringExtra("city_name");
        // A missing extra becomes an empty string, so the format argument is never null.
        cityTv.setText(getString(R.string.home_current_city, city == null ? "" : city));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities);
        cityLv.setAdapter(adapter);
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = cities.get(position);
                // Only one trailing 市 is cut. "杭州市" (length 3) goes through substring(0, 2) and
                // gives "杭州", while a name without 市 is returned unchanged.
                setResult(100, new Intent().putExtra("dataName", name.endsWith("市") ? name.substring(0, name.length() - 1) : name));
                finish();
            }
        });
        ApiManager.getInstence().getDailyService().allArea().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BaseJson<ArrayList<ProvinceBean>> json = new Gson().fromJson(response.body().string(),
                            new TypeToken<BaseJson<ArrayList<ProvinceBean>>>() {
                            }.getType());
                    // A code of 1 means success. Any other code shows the server message and
                    // leaves the list empty.
                    if (json.getCode() == 1) {
                        for (ProvinceBean province : json.getData()) {
                            for (CityBean city : province.getCitylist()) {
                                cities.add(city.getName());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(mInstance, json.getMsg());
                    }
                } catch (Exception e) {
                    // A parse error, a null body or a null citylist lands here and is only
                    // printed. The list may then be partly filled and not refreshed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}
