/*
 * Lets the user create a new delivery address or edit an existing one, depending on the "flag"
 * intent extra. In edit mode the form, the default checkbox and the province, city and district
 * ids are prefilled from the serialized "data" extra. One second after initData, the full area
 * tree is fetched and flattened into three index-aligned lists that back a three-level picker; a
 * selection rewrites the shown address text and the ids. On confirm the form is checked in order,
 * then the fields and ids are posted with a bearer token to the add or edit endpoint, and the
 * screen closes when the reply's code is 1.
 */
package com.zenteto.yikatong.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.AddressListBean;
import com.zenteto.yikatong.bean.AllAreaBean;
import com.zenteto.yikatong.bean.AreaBean;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.CityBean;
import com.zenteto.yikatong.bean.ProvinceBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AddressManageActivity extends BaseActivity {

    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.cb_shipping)
    CheckBox cbShipping;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.address_ll)
    LinearLayout addressLl;
    private OptionsPickerView pvOptions;
    /**
     * The three option lists are aligned by index: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the districts of city j in
     * province i; the picker and its listener both depend on this.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();
    /**
     * Ids are kept as strings and sent unchanged. In add mode they stay empty until the picker
     * listener sets them, and AreaId is reset to empty when the chosen city has an empty district
     * list.
     */
    private String addressId = "";
    private String ProvinceId = "";
    private String CityId = "";
    private String AreaId = "";
    /**
     * "add" selects add mode and any other value selects edit mode, which then needs the "data"
     * extra; the extra must be present, since equals is called on it directly.
     */
    private String flag;
    /**
     * Holds 1 or 0, mirrors the checkbox and is sent as "1" or "0" in the is_default field.
     */
    private int isDefault;
    private AddressListBean.DataBean addressBean;
    @BindView(R.id.tv_remember)
    TextView tvRemember;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    public void initData() {
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("add")) {
            titleTv.setText("添加收货地址");
        } else {
            titleTv.setText("编辑收货地址");
            addressBean = (AddressListBean.DataBean) getIntent().getSerializableExtra("data");
            // Numeric ids become strings by concatenation, so an id of 12 is stored and later sent
            // as "12".
            addressId = addressBean.getId() + "";
            nameEt.setText(addressBean.getName());
            mobileEt.setText(addressBean.getMobile());
            // Uses the same "province-city-district" format that the picker listener writes.
            addressTv.setText(addressBean.getProvince_id_text() + "-" + addressBean.getCity_id_text() + "-" + addressBean.getDistrict_id_text());
            addressEt.setText(addressBean.getDetail());
            ProvinceId = addressBean.getProvince_id() + "";
            CityId = addressBean.getCity_id() + "";
            AreaId = addressBean.getDistrict_id() + "";
            // Only a value of 1 counts as default: it checks the box and turns the label yellow3;
            // any other value leaves it unchecked and black.
            if (addressBean.getIs_default() == 1) {
                isDefault = 1;
                cbShipping.setChecked(true);
                tvRemember.setTextColor(getResources().getColor(R.color.yellow3));
            } else {
                isDefault = 0;
                cbShipping.setChecked(false);
                tvRemember.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // The area tree is loaded after a 1000 ms delay on a Handler bound to the calling thread's
        // looper; until that load succeeds pvOptions stays null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAddress();
            }
        }, 1000);
    }

    @OnClick({R.id.address_ll, R.id.left_back, R.id.sure_tv, R.id.cb_shipping})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_ll:
                // Before the area load has succeeded pvOptions is null, so a tap here only hides
                // the keyboard.
                DisplayUtil.hideSoftInput(mInstance, addressLl);
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.left_back:
                finish();
                break;
            case R.id.cb_shipping:
                // The CheckBox toggles itself before the click reaches this handler, so isChecked
                // already gives the new state.
                if (cbShipping.isChecked()) {
                    isDefault = 1;
                    tvRemember.setTextColor(getResources().getColor(R.color.yellow3));
                } else {
                    isDefault = 0;
                    tvRemember.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case R.id.sure_tv:
                // Checks run in order and only the first empty field is reported; values are
                // trimmed, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_name4));
                } else if (TextUtils.isEmpty(mobileEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_sh_mobile));
                } else if (TextUtils.isEmpty(addressTv.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.choice_address));
                } else if (TextUtils.isEmpty(addressEt.getText().toString().trim())) {
                    ToastUtil.makeToast(mInstance, getString(R.string.input_details_address));
                } else {
                    if (flag.equals("add")) {
                        initAdd();
                    } else {
                        initEdit();
                    }
                }
                break;
        }
    }

    /**
     * Sends the same fields as initAdd plus "id" of the edited address; the loading dialog stays
     * up until one of the callbacks cancels it.
     */
    private void initEdit() {
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        String addressDetails = addressEt.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("province_id", ProvinceId);
        map.put("city_id", CityId);
        map.put("district_id", AreaId);
        map.put("detail", addressDetails);
        map.put("id", addressId);
        map.put("is_default", isDefault + "");
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The token is read from SPUtils under "token"; if none is stored the header is just
        // "Bearer ".
        ApiManager.getInstence().getDailyService().address_edit("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // With a non-2xx response body() is null. The exception is caught, so the
                    // screen stays open and shows the failure message.
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    // A code of 1 means success: a toast is shown and the screen closes; any other
                    // code shows the server's msg and keeps the form open for another try.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "编辑成功");
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Builds the edit payload without "id", so the server receives a new address.
     */
    private void initAdd() {
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        String addressDetails = addressEt.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("province_id", ProvinceId);
        map.put("city_id", CityId);
        map.put("district_id", AreaId);
        map.put("detail", addressDetails);
        map.put("is_default", isDefault + "");
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().address_add("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    // A missing body, unreadable stream or JSON that does not parse all end in the
                    // catch below and show the generic failure toast.
                    String string = response.body().string();
                    Logger.getLogger().e("------" + string);
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "添加成功");
                        finish();
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * Runs without a loading dialog; a network failure, a code other than 1 or a parse error only
     * logs, leaving pvOptions null so the address row stays inert.
     */
    private void initAddress() {
        ApiManager.getInstence().getDailyService().allArea().enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body().string();
                    Logger.getLogger().e("-------" + string);
                    // The reply is parsed here only to read its code; initAddressData parses the
                    // same string again with the full generic type.
                    AllAreaBean allAreaBean = new Gson().fromJson(string, AllAreaBean.class);
                    if (allAreaBean.getCode() == 1) {
                        initAddressData(string);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.getLogger().e("-----" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Appends to the option lists without clearing them first; it is reached only through
     * initAddress, which initData starts once.
     */
    private void initAddressData(String string) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic type BaseJson<ArrayList<ProvinceBean>>, so Gson builds
        // ProvinceBean and nested objects instead of plain maps.
        Type type = new TypeToken<BaseJson<ArrayList<ProvinceBean>>>() {
        }.getType();
        BaseJson<ArrayList<ProvinceBean>> baseJson = gson.fromJson(string, type);
        List<ProvinceBean> provinceBeanList = baseJson.getData();
        /**
         * 添加省份数据
         */
        for (ProvinceBean provinceBean : provinceBeanList) {
            options1Items.add(new ProvinceBean(provinceBean.getId(), provinceBean.getName(), provinceBean.getCitylist()));
            /**
             * 添加城市数据
             */
            List<CityBean> cityBeanList = provinceBean.getCitylist();
            ArrayList<CityBean> cityList = new ArrayList<>();//该省的城市列表
            /**
             * 添加地区数据
             */
            ArrayList<ArrayList<AreaBean>> cityAreaLists = new ArrayList<>();
            for (CityBean cityBean : cityBeanList) {
                cityList.add(new CityBean(cityBean.getId(), cityBean.getName(), cityBean.getDistrictlist()));//添加城市
                List<AreaBean> areaBeanList = cityBean.getDistrictlist();
                ArrayList<AreaBean> areaList = new ArrayList<>();//该城市对应地区所有数据
                // A city with a null district list gets one entry that repeats its own id and
                // name; for a city with id "5", choosing that entry sets AreaId to "5". A non-null
                // but empty list stays empty and leads to the two-part branch in the listener.
                if (areaBeanList != null) {
                    for (AreaBean areaBean : areaBeanList) {
                        areaList.add(new AreaBean(areaBean.getId(), areaBean.getName()));
                    }
                } else {
                    areaList.add(new AreaBean(cityBean.getId(), cityBean.getName()));
                }
                cityAreaLists.add(areaList);//添加该城市的地区数据
            }
            // City and district lists are added at the same position as their province in
            // options1Items, which keeps all three lists aligned.
            options3Items.add(cityAreaLists);
            options2Items.add(cityList);
        }
        //条件选择器
        pvOptions = new OptionsPickerBuilder(mInstance, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ProvinceId = options1Items.get(options1).getId();
                CityId = options2Items.get(options1).get(options2).getId();
                // An empty district list happens only when the server sent an empty one; the text
                // then has two parts and AreaId is cleared.
                if (options3Items.get(options1).get(options2).size() != 0) {
                    String tx = options1Items.get(options1).getPickerViewText()
                            + "-" + options2Items.get(options1).get(options2).getPickerViewText()
                            + "-" + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                    addressTv.setText(tx);
                    AreaId = options3Items.get(options1).get(options2).get(options3).getId();
                } else {
                    String tx = options1Items.get(options1).getPickerViewText()
                            + "-" + options2Items.get(options1).get(options2).getPickerViewText();
                    addressTv.setText(tx);
                    AreaId = "";
                }
            }
        }).setTitleText("城市选择").build();
        // The three lists are passed as linked levels, so the second and third columns follow the
        // selected province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }

}
