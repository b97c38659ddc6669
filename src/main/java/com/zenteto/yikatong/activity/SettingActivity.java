/*
 * Settings screen with buttons to change passwords, cancel the account, or sign out. Both password
 * buttons open ModifyPwdActivity, and the "flag" extra picks the mode. Cancelling the account asks
 * for confirmation, then initZx sends a delete request using the stored token as a Bearer header.
 * Only a reply with code 1 clears the token. Signing out needs no request: showOutDialog's confirm
 * button clears the "token" entry in SPUtils. Both paths then start LoginActivity.
 */
package com.zenteto.yikatong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        titleTv.setText(getString(R.string.set));
    }

    @OnClick({R.id.left_back, R.id.setting_login_pwd, R.id.setting_pay_pwd, R.id.setting_outApp, R.id.zx_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.setting_login_pwd:
                // The login password button sends flag "change"; the pay password button below
                // sends "trade".
                startActivity(new Intent(mInstance, ModifyPwdActivity.class).putExtra("flag", "change"));
                break;
            case R.id.setting_pay_pwd:
                startActivity(new Intent(mInstance, ModifyPwdActivity.class).putExtra("flag", "trade"));
                break;
            case R.id.zx_ll:
                // The request goes out only after "确定" is pressed; "取消" has a null listener, so it
                // just closes the dialog.
                new AlertDialog.Builder(mInstance).setMessage("确定注销该账号吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                initZx();
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.setting_outApp:
                showOutDialog();
                break;
        }
    }

    private void initZx() {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        // The token comes from SPUtils with "" as the default, so with no stored token the header
        // is just "Bearer ".
        ApiManager.getInstence().getDailyService().delete("Bearer " + SPUtils.getString(mInstance, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is cancelled before the body is read, so it closes even if
                    // reading or parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    String str = response.body().string();
                    Logger.getLogger().e("-----"+str);
                    BaseJson baseJson = new Gson().fromJson(str,BaseJson.class);
                    // Code 1 clears the token and opens the login screen; any other code shows the
                    // server's msg and keeps the token.
                    if(baseJson.getCode() == 1){
                        ToastUtil.makeToast(mInstance,"操作成功");
                        SPUtils.setString(mInstance,"token","");
                        startActivity(new Intent(mInstance,LoginActivity.class));
                    }else {
                        ToastUtil.makeToast(mInstance,baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                // A network failure changes nothing stored; it only shows the failure toast.
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    private void showOutDialog() {
        // The view is inflated with no parent, so the MATCH_PARENT LayoutParams passed to
        // setContentView decide its size.
        View view = getLayoutInflater().inflate(R.layout.layout_out_dialog, null);
        AutoUtils.auto(view);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        TextView sureBtn = (TextView) view.findViewById(R.id.sure_btn);
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the confirm button clears the token; cancel and an outside tap just
                // dismiss.
                SPUtils.setString(mInstance, "token", "");
                startActivity(new Intent(mInstance, LoginActivity.class));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // x 0, y set to the display height, and full width and height are written into the window
        // params, then applied through onWindowAttributesChanged before show.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
