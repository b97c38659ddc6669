/*
 * Screen for creating or editing a delivery address, chosen by the "type" extra ("add" or "edit")
 * on the launching intent. initData sets the title and, in edit mode, fills the form and
 * selectedArea from intent extras. The area row opens AddressSelectActivity for a result, and
 * onActivityResult stores the picked text and splits it into areaParts. On commit, judge validates
 * the inputs, then addAddress or editAddress sends the form with province, city and county taken
 * from areaParts. A server code of 200 closes the screen; any other code shows the server's
 * message and keeps the form open.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.PublicBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.StringUtils;
import com.zenteto.yikatong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.public_title)
    TextView publicTitle;
    @BindView(R.id.add_address_name)
    EditText addAddressName;
    @BindView(R.id.add_address_mobile)
    EditText addAddressMobile;
    @BindView(R.id.add_address_select)
    TextView addAddressSelect;
    @BindView(R.id.add_address_details)
    EditText addAddressDetails;
    /**
     * Area text from the picker, or passed in for editing. judge treats the empty string as
     * nothing chosen, so the field starts empty rather than null.
     */
    private String selectedArea = "";
    /**
     * Province, city and county in that order, split from selectedArea by initAddressList. Both
     * submit methods read indexes 0 to 2.
     */
    private List<String> areaParts = new ArrayList<>();
    /**
     * Mode taken from the launching intent. Only "add" and "edit" lead to a request on commit.
     */
    private String type;
    /**
     * Id of the address being edited. Only editAddress sends it, and it stays null in add mode.
     */
    private String  addressId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initData() {
        //初始化状态栏
        StatusBarUtil.setStatusBarColor(AddAddressActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(AddAddressActivity.this, true);
        // The launching intent must carry a "type" extra, because it is compared directly below.
        Intent intent = getIntent();
        if (intent != null){
            type = intent.getStringExtra("type");
            if (type.equals("add")){
                publicTitle.setText("新增地址");
            }else if (type.equals("edit")){
                publicTitle.setText("编辑地址");
                Logger.getLogger().d("-----");

                // Edit mode reads the extras userName, userPhone, city, userAddress and addressId.
                // The city text is shown as-is in the area row.
                addAddressName.setText(intent.getStringExtra("userName"));
                addAddressMobile.setText(intent.getStringExtra("userPhone"));
                addAddressSelect.setText(intent.getStringExtra("city"));
                addAddressDetails.setText(intent.getStringExtra("userAddress"));
                // Prefilling selectedArea lets validation pass without reopening the picker.
                // areaParts stays empty until initAddressList runs.
                selectedArea = intent.getStringExtra("city");
                addressId = intent.getStringExtra("addressId");
            }
        }
    }

    @OnClick({R.id.add_address_commit, R.id.add_address_select, R.id.public_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.add_address_select:
                // Request code 1 is what onActivityResult matches to recognise the picker's
                // answer.
                startActivityForResult(new Intent(AddAddressActivity.this, AddressSelectActivity.class), 1);
                break;
            case R.id.add_address_commit:
                // Nothing is sent unless judge passes. A type other than add or edit passes
                // validation but sends nothing.
                if (judge()){
                    if (type.equals("add")){
                        addAddress();
                    }else if (type.equals("edit")){
                        editAddress();
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with code 2 is applied. Leaving the picker with any other code
        // keeps the previous area and areaParts.
        if (requestCode == 1 && resultCode == 2) {
            String result = data.getStringExtra("result");
            addAddressSelect.setText(result);
            selectedArea = result;
            // Splitting right away means that, in add mode, areaParts is already filled whenever
            // judge accepts a non-empty selectedArea.
            initAddressList();
        }
    }

    public void initAddressList(){
        // 重新拆分省市区，丢弃之前的选择
        areaParts.clear();
        // The regex " +" treats any run of spaces as one separator, so "A  B C" gives A, B and C.
        // A leading space would add an empty first part.
        String[] parts = selectedArea.split(" +");
        for (int i = 0; i < parts.length; i++) {
            areaParts.add(parts[i]);
        }
    }

    /**
     * Posts the new address with the stored token in a Bearer header. Because it indexes areaParts
     * 0 to 2, the picker result must have at least three space-separated parts.
     */
    public void addAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("name", addAddressName.getText().toString().trim());
        map.put("mobile", addAddressMobile.getText().toString().trim());
        map.put("province", areaParts.get(0));
        map.put("city", areaParts.get(1));
        map.put("county", areaParts.get(2));
        map.put("address", addAddressDetails.getText().toString().trim());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().address_add("Bearer " + SPUtils.getString(AddAddressActivity.this, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body or unparsable JSON throws here and is only printed, so the user
                    // sees no message in that case.
                    String json = response.body().string();
                    PublicBean bean = new Gson().fromJson(json, PublicBean.class);
                    // Both branches toast the server's data field, but only code 200 finishes the
                    // screen.
                    if (bean.getCode() == 200) {
                        ToastUtil.makeToast(AddAddressActivity.this, bean.getData());
                        finish();
                    } else {
                        ToastUtil.makeToast(AddAddressActivity.this, bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit calls this only for network-level failures. HTTP error statuses arrive
                // in onResponse instead.
                ToastUtil.makeToast(AddAddressActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * Updates an existing address. Unlike addAddress, it puts the token inside the form map rather
     * than in an Authorization header, and sends the phone under the key "phone".
     */
    public void editAddress(){
        // Edit mode may never open the picker, so the prefilled city string is split here before
        // areaParts is indexed.
        initAddressList();

        Map<String,String> map = new HashMap<>();
        map.put("token",SPUtils.getString(AddAddressActivity.this, "token", ""));
        // addressId comes only from the edit intent, so this request carries null if the screen
        // was not opened in edit mode.
        map.put("addressId",addressId);
        map.put("name",addAddressName.getText().toString().trim());
        map.put("phone",addAddressMobile.getText().toString().trim());
        map.put("province",areaParts.get(0));
        map.put("city",areaParts.get(1));
        map.put("county",areaParts.get(2));
        map.put("address",addAddressDetails.getText().toString().trim());
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().editAddress(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    PublicBean bean = new Gson().fromJson(json, PublicBean.class);
                    // Same result rule as addAddress: 200 finishes the screen, and any other code
                    // only shows the message.
                    if (bean.getCode() == 200) {
                        ToastUtil.makeToast(AddAddressActivity.this, bean.getData());
                        finish();
                    } else {
                        ToastUtil.makeToast(AddAddressActivity.this, bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(AddAddressActivity.this, "服务器无响应");
            }
        });
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, so each tap shows at
     * most one hint. The area check tests selectedArea, not the area row's text.
     */
    private boolean judge() {
        if (StringUtils.EditDataIsEmpty(addAddressName)) {
            ToastUtil.makeToast(this, "请输入收货人姓名");
            return false;
        } else if (StringUtils.EditDataIsEmpty(addAddressMobile)) {
            ToastUtil.makeToast(this, "请输入手机号");
            return false;
        } else if (selectedArea.equals("")) {
            ToastUtil.makeToast(this, "请选择省市区");
            return false;
        } else if (StringUtils.EditDataIsEmpty(addAddressDetails)) {
            ToastUtil.makeToast(this, "请输入详细地址");
            return false;
        } else return true;
    }
}
