/*
 * Builds the personal-center screen: three grids of menu entries, a header with the user's name
 * and avatar, and two shortcut views. Every entry sends a user with no stored token to
 * LoginActivity instead of its target. initPersonData fetches the profile on every resume and
 * whenever the fragment is shown again, which also refreshes the store_id used by the shop entry.
 * The scan entry first asks AndPermission for camera and storage access. The answer comes back
 * through onRequestPermissionsResult to listener, which either opens the scanner or points the
 * user to settings.
 */
package com.zenteto.yikatong.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.AddressActivity;
import com.zenteto.yikatong.activity.BusinessHzActivity;
import com.zenteto.yikatong.activity.CustomerServiceActivity;
import com.zenteto.yikatong.activity.LoginActivity;
import com.zenteto.yikatong.activity.MessageActivity;
import com.zenteto.yikatong.activity.MessageCenterActivity;
import com.zenteto.yikatong.activity.MyCodeActivity;
import com.zenteto.yikatong.activity.MyOrderActivity;
import com.zenteto.yikatong.activity.PaymentCodeActivity;
import com.zenteto.yikatong.activity.RebateMoneyActivity;
import com.zenteto.yikatong.activity.SettingActivity;
import com.zenteto.yikatong.activity.ShopCardActivity;
import com.zenteto.yikatong.activity.ShopDetailsActivity;
import com.zenteto.yikatong.activity.TotalIncomeActivity;
import com.zenteto.yikatong.adapter.MineMenuAdapter;
import com.zenteto.yikatong.base.BaseFragment;
import com.zenteto.yikatong.bean.UserInfoBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CustomGridView;
import com.zenteto.yikatong.view.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalFragment extends BaseFragment {
    @BindView(R.id.head_iv)
    ImageView headIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.mine_page_gv1)
    CustomGridView minePageGv1;
    @BindView(R.id.mine_page_gv2)
    CustomGridView minePageGv2;
    @BindView(R.id.mine_page_gv3)
    CustomGridView minePageGv3;
    /**
     * Filled from each successful profile response.
     */
    private String user_money, rebate;
    private List<String> mList1 = new ArrayList<>();
    /**
     * Each image array is paired by index with its label list inside MineMenuAdapter. A new label
     * therefore needs an image at the same index; images3 and mList3 both have seven entries.
     */
    private Integer[] images1 = {R.mipmap.mine_iv1, R.mipmap.mine_iv2, R.mipmap.mine_iv3, R.mipmap.mine_iv4};

    private List<String> mList2 = new ArrayList<>();
    private Integer[] images2 = {R.mipmap.mine_iv5, R.mipmap.mine_iv6, R.mipmap.mine_iv7, R.mipmap.mine_iv8};

    private List<String> mList3 = new ArrayList<>();
    private Integer[] images3 = {R.mipmap.mine_iv10, R.mipmap.mine_iv11, R.mipmap.mine_iv13, R.mipmap.mine_iv14, R.mipmap.mine_iv15, R.mipmap.mine_iv16, R.mipmap.ic_message_icon};
    /**
     * Stays 0 until a profile response with code 1 arrives. At 0 the shop entry opens
     * BusinessHzActivity instead of the store details.
     */
    private int store_id;

    @Override
    public int getLayout() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the name, avatar and store_id reflect changes made in other
        // screens.
        initPersonData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment through a transaction does not call onResume, so the profile
        // is reloaded here as well.
        if (!hidden) {
            initPersonData();
        }
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // The order of labels added here fixes the positions that the click switch below relies
        // on.
        mList1.add("扫一扫");
        mList1.add("付款码");
        mList1.add("余额钱包");
        mList1.add("返利钱包");
        minePageGv1.setAdapter(new MineMenuAdapter(getActivity(), mList1, images1));
        minePageGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty stored token means the user is not logged in. A toast is shown and
                // login opens in place of the chosen entry.
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, "请先登录！");
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    switch (position) {
                        case 0:
                            initPermission();
                            break;
                        case 1:
                            //付款码
                            startActivity(new Intent(mActivity, PaymentCodeActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(mActivity, TotalIncomeActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(mActivity, RebateMoneyActivity.class));
                            break;
                    }
                }

            }
        });
        mList2.add("待付款");
        mList2.add("待发货");
        mList2.add("待收货");
        mList2.add("已完成");
        minePageGv2.setAdapter(new MineMenuAdapter(getActivity(), mList2, images2));
        minePageGv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, "请先登录！");
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // The flag is position plus one: the first entry sends "1" and the fourth
                    // sends "4". The all-orders view sends "0".
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("flag", (position + 1) + ""));
                }
            }
        });
        mList3.add("我的推广");
        mList3.add("我的店铺");
        mList3.add("绑定代金券");
        mList3.add("地址管理");
        mList3.add("客服");
        mList3.add("设置");
        mList3.add("消息中心");
        minePageGv3.setAdapter(new MineMenuAdapter(getActivity(), mList3, images3));
        minePageGv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
                    ToastUtil.makeToast(mActivity, "请先登录！");
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(mActivity, MyCodeActivity.class));
                            break;
                        case 1:
                            // A store_id of 0 opens BusinessHzActivity. Any other value is passed
                            // as a string extra to ShopDetailsActivity.
                            if (store_id == 0) {
                                startActivity(new Intent(mActivity, BusinessHzActivity.class));
                            } else {
                                startActivity(new Intent(mActivity, ShopDetailsActivity.class).putExtra("store_id", String.valueOf(store_id)));
                            }
                            break;
                        case 2:
                            //绑定代金券
                            startActivity(new Intent(mActivity, ShopCardActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(mActivity, AddressActivity.class).putExtra("flag", "personalfragment"));
                            break;
                        case 4:
                            startActivity(new Intent(mActivity, CustomerServiceActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(mActivity, SettingActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(mActivity, MessageCenterActivity.class));
                            break;
                    }
                }

            }
        });
    }

    /**
     * Both views share the same token check as the grids before choosing a screen by view id.
     */
    @OnClick({R.id.mine_page_detail, R.id.my_order_all})
    public void onViewClicked(View view) {
        if (TextUtils.isEmpty(SPUtils.getString(mActivity, "token", ""))) {
            ToastUtil.makeToast(mActivity, "请先登录！");
            startActivity(new Intent(mActivity, LoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.mine_page_detail:
                    startActivity(new Intent(mActivity, MessageActivity.class));
                    break;
                case R.id.my_order_all:
                    startActivity(new Intent(mActivity, MyOrderActivity.class).putExtra("flag", "0"));
                    break;
            }
        }
    }

    /**
     * Sends the stored token as a Bearer header. A response with code 1 fills the name, avatar,
     * money fields and store_id and saves the mobile number. Any other code shows the server's
     * msg.
     */
    private void initPersonData() {
        ViewUtils.createLoadingDialog(mActivity, getString(R.string.load));
        ApiManager.getInstence().getDailyService().getMyInfo("Bearer " + SPUtils.getString(getActivity(), "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog closes before parsing, so it also closes when parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    String string = response.body().string();
                    UserInfoBean userInfoBean = new Gson().fromJson(string, UserInfoBean.class);
                    if (userInfoBean.getCode() == 1) {
                        user_money = userInfoBean.getData().getUser_money();
                        rebate = userInfoBean.getData().getRebate();
                        store_id = userInfoBean.getData().getStore_id();
                        nameTv.setText(userInfoBean.getData().getName());
                        SPUtils.setString(mActivity, "phone", userInfoBean.getData().getMobile());
                        // The avatar field holds a path that is joined to Constants.IP1 to form
                        // the URL Glide loads.
                        Glide.with(mActivity).load(Constants.IP1 + userInfoBean.getData().getAvatar()).into(headIv);
                    } else {
                        ToastUtil.makeToast(mActivity, userInfoBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.onFailure));
            }
        });
    }

    /**
     * Both permissions are requested together under code 100, and the system's answer arrives at
     * onRequestPermissionsResult.
     */
    private void initPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to AndPermission, which calls onSucceed or onFailed on listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // The scanner opens only after both permissions are granted.
            startActivity(new Intent(getActivity(), CaptureActivity.class));
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                // 103 is the request code of the settings dialog. A plain denial without that flag
                // shows nothing, so the user can tap scan again to be asked again.
                AndPermission.defaultSettingDialog(mActivity, 103)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

}
