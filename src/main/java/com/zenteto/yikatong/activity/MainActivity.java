/*
 * Hosts the bottom tab bar and five fragments that share one frameLayout. One fragment is visible
 * at a time; each transaction hides all the others. Fragments are created the first time their tab
 * is chosen. onAttachFragment fills the fields with fragments the FragmentManager attaches, such
 * as ones restored after recreation, so showFragment shows them again instead of adding
 * duplicates. On start the activity sets "isFirst" to false, shows tab 0, and compares the server
 * version with the installed version name, offering a download dialog when they differ. The back
 * key needs two presses within two seconds to finish.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.UpdateBean;
import com.zenteto.yikatong.fragment.BargainFragment;
import com.zenteto.yikatong.fragment.BuyBusFragment;
import com.zenteto.yikatong.fragment.HomeFragment;
import com.zenteto.yikatong.fragment.PersonalFragment;
import com.zenteto.yikatong.fragment.TaoBaoKeFragment;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.VersionUtils;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends CheckPermissionsActivity implements RadioGroup.OnCheckedChangeListener {
    private HomeFragment homeFragment;
    private BargainFragment bargainFragment;
    private BuyBusFragment buyBusFragment;
    private PersonalFragment personalFragment;
    private TaoBaoKeFragment taoBaoKeFragment;

    @BindView(R.id.main_radioGroup)
    RadioGroup mainRadioGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        SPUtils.setBoolean(mInstance, "isFirst", false);
        // The initial tab is checked before the listener is registered, so no onCheckedChanged
        // fires; showFragment(0) is called directly instead.
        mainRadioGroup.check(R.id.rb_home_page);
        showFragment(0);
        mainRadioGroup.setOnCheckedChangeListener(this);
        androidConfig();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each field is filled only while null, so a fragment already created by showFragment is
        // never replaced.
        if (taoBaoKeFragment == null && fragment instanceof TaoBaoKeFragment) {
            this.taoBaoKeFragment = (TaoBaoKeFragment) fragment;
        }
        if (homeFragment == null && fragment instanceof HomeFragment) {
            this.homeFragment = (HomeFragment) fragment;
        }
        if (bargainFragment == null && fragment instanceof BargainFragment) {
            this.bargainFragment = (BargainFragment) fragment;
        }
        if (buyBusFragment == null && fragment instanceof BuyBusFragment) {
            this.buyBusFragment = (BuyBusFragment) fragment;
        }
        if (personalFragment == null && fragment instanceof PersonalFragment) {
            this.personalFragment = (PersonalFragment) fragment;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Button-to-index mapping: rb_home_page shows index 0, which is TaoBaoKeFragment, while
        // rb_yikatong_page shows index 1, HomeFragment.
        switch (checkedId) {
            case R.id.rb_home_page:
                showFragment(0);
                break;
            case R.id.rb_yikatong_page://一卡通
                showFragment(1);
                break;
            case R.id.rb_kj_page:
                showFragment(2);
                break;
            case R.id.rb_panda_mall_page:
                showFragment(3);
                break;
            case R.id.rb_personal_page://个人中心
                showFragment(4);
                break;
        }
    }

    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first, in the same transaction, leaves only the chosen
        // one visible after commit.
        hideFragments(transaction);
        switch (index) {
            case 0://淘宝客
                if (taoBaoKeFragment != null) {
                    transaction.show(taoBaoKeFragment);
                } else {
                    // The field is set before commit runs, so a repeated tap before the
                    // transaction executes reuses this instance.
                    taoBaoKeFragment = new TaoBaoKeFragment();
                    transaction.add(R.id.frameLayout, taoBaoKeFragment);
                }
                break;
            case 1://一卡通
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.frameLayout, homeFragment);
                }
                break;
            case 2://砍价商城
                if (bargainFragment != null) {
                    transaction.show(bargainFragment);
                } else {
                    bargainFragment = new BargainFragment();
                    transaction.add(R.id.frameLayout, bargainFragment);
                }
                break;
            case 3:
                if (buyBusFragment != null) {
                    transaction.show(buyBusFragment);
                } else {
                    buyBusFragment = new BuyBusFragment();
                    transaction.add(R.id.frameLayout, buyBusFragment);
                }
                break;
            case 4://个人中心
                if (personalFragment != null) {
                    transaction.show(personalFragment);
                } else {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.frameLayout, personalFragment);
                }
                break;
            default:
                break;
        }
        // commit runs asynchronously, so the change appears after this method returns.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (taoBaoKeFragment != null)
            ft.hide(taoBaoKeFragment);
        if (homeFragment != null)
            ft.hide(homeFragment);
        if (bargainFragment != null)
            ft.hide(bargainFragment);
        if (buyBusFragment != null)
            ft.hide(buyBusFragment);
        if (personalFragment != null)
            ft.hide(personalFragment);
    }


    /**
     * Static, so the flag is shared by every instance of this activity; the Timer below clears it
     * on its own thread.
     */
    private static boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event starts the exit logic; every key, including back, returns
        // false here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exitB2Click();
        }
        return false;
    }

    /**
     * First press sets isExit and shows the toast. A second press within 2000 ms finishes the
     * activity. After that, a TimerTask resets the flag so the next press warns again.
     */
    private void exitB2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtil.makeToast(this, "再点一次退出程序！");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @OnClick(R.id.kj_btn)
    public void onViewClicked() {
        // check only fires onCheckedChanged when the selection changes; the direct showFragment(2)
        // shows the bargain fragment even if that tab was already checked.
        mainRadioGroup.check(R.id.rb_kj_page);
        showFragment(2);
    }

    public void androidConfig() {
        // Both callbacks close this dialog; in onResponse it is closed before parsing, so a parse
        // error cannot leave it open.
        ViewUtils.createLoadingDialog(mInstance, "加载");
        String versionName = VersionUtils.getAppVersionName(this);
        // versionName is captured before the call and compared in the callback; "0" is passed to
        // getVersionInfo as given.
        ApiManager.getInstence().getDailyService().getVersionInfo("0").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Log.d("-------", result);
                    UpdateBean updateBean = new Gson().fromJson(result, UpdateBean.class);
                    // Compares by string equality only: any server num that differs from the
                    // installed version name, higher or lower, opens the dialog.
                    if (updateBean.getCode() == 1 && !versionName.equals(updateBean.getData().getNum())) {
                        showNoticeDialog("有新版本", updateBean.getData().getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(MainActivity.this, getString(R.string.onFailure));
            }
        });
    }

    private void showNoticeDialog(String contents, final String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_updata_layout, null);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView sure = view.findViewById(R.id.sure);
        title.setText("软件版本更新");
        content.setText(contents);
        cancel.setText("以后再说");
        sure.setText("下载");
        // Not cancelable, so only the two buttons can close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false).setView(view).show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Hands the download URL to whatever app handles ACTION_VIEW for it; the dialog is
                // dismissed first.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}
