/*
 * Shows one bargain launch: the goods, the prices, how much has been cut, a progress bar, the
 * helpers list and a countdown to the end time. initData takes the launch id either from the
 * extras or from the "id" query parameter of a VIEW deep link, and it starts a one-second timer.
 * onResume then loads the details through initContent, and setData fills the views and may create
 * the handler. The timer thread posts message 1 to that handler, so the countdown only moves once
 * setData has found an active launch. The help-cut button calls launch_follow and reloads the
 * details when it succeeds. The share button only works after setData has stored the goods name.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.BargainFollowListAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BargainDetailsBean;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.StringUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.zenteto.yikatong.view.CircleImageView;
import com.zenteto.yikatong.view.HBLevelView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BargrainDetailsActivity extends BaseActivity {

    @BindView(R.id.head_iv)
    CircleImageView headIv;
    @BindView(R.id.nc_tv)
    TextView ncTv;
    @BindView(R.id.h_tv)
    TextView hTv;
    @BindView(R.id.m_tv)
    TextView mTv;
    @BindView(R.id.s_tv)
    TextView sTv;
    @BindView(R.id.mc_tv)
    TextView mcTv;
    @BindView(R.id.yj_tv)
    TextView yjTv;
    @BindView(R.id.yj_tv1)
    TextView yjTv1;
    @BindView(R.id.zdj_tv)
    TextView zdjTv;
    @BindView(R.id.zdj_tv1)
    TextView zdjTv1;
    @BindView(R.id.content_iv)
    ImageView contentIv;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.jxkj_tv)
    TextView jxkjTv;
    @BindView(R.id.qkj_tv)
    TextView qkjTv;
    @BindView(R.id.wkj_tv)
    TextView wkjTv;
    @BindView(R.id.bkj_tv)
    TextView bkjTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.levelView)
    HBLevelView levelView;
    @BindView(R.id.user_ll)
    LinearLayout userLl;

    /**
     * bargain_launch_id comes from the extras or the deep link. name and cover are filled by
     * setData. flag is "web" only when the screen was opened by a VIEW intent, and setData then
     * hides wkjTv for visitors.
     */
    private String bargain_launch_id, name, flag, cover;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bargrain_details;
    }


    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("砍价活动");
        // This value is overwritten below when the activity was started by a VIEW intent that
        // carries data.
        bargain_launch_id = getIntent().getStringExtra("bargain_launch_id");
        // The timer starts before any details exist. Ticks that fire while handler is still null
        // are dropped by the null check in task.
        timer.schedule(task, 1000, 1000);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                flag = "web";
                bargain_launch_id = uri.getQueryParameter("id");
                // Without a token the user is sent to login, but this screen stays open. When it
                // comes back, onResume runs initContent again with the new token.
                if (TextUtils.isEmpty(SPUtils.getString(mInstance,"token",""))){
                    ToastUtil.makeToast(mInstance, "请先登录");
                    goToActivity(LoginActivity.class);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details are fetched again on every resume, so cuts made elsewhere and a fresh login
        // are reflected. Each fetch shows its own loading dialog.
        initContent();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its background thread stops posting messages once the screen
        // is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * TimerTask runs on the Timer's own thread and must not touch views. It only posts a message,
     * and the handler does the UI work.
     */
    private Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    };
    /**
     * Stays null until setData sees status 1 with an end time still in the future. Each successful
     * load makes a new one, and the task posts to whichever is current.
     */
    private Handler handler;

    @OnClick({R.id.left_back, R.id.wkj_tv, R.id.bkj_tv, R.id.qkj_tv, R.id.gz_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.gz_tv:
                startActivity(new Intent(mInstance, WebActivity.class).putExtra("flag", "gz"));
                break;
            // wkj_tv closes the screen, just like the back arrow.
            case R.id.wkj_tv:
                finish();
                break;
            case R.id.bkj_tv://帮砍价
                initBkj();
                break;
            case R.id.qkj_tv:
                // name is null until the first details load, so a tap before then shares nothing.
                // The share link embeds the launch id.
                if (!TextUtils.isEmpty(name)) {
                    UMWeb umWeb = new UMWeb("https://share.example/api/index/appBargainShare?type=0&id=" + bargain_launch_id);
                    umWeb.setTitle(name);//标题
                    umWeb.setDescription("帮砍一刀");//描述
                    new ShareAction(mInstance)
                            .withMedia(umWeb)
                            .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .open();
                }
                break;
        }
    }


    /**
     * Shows a loading dialog and sends a follow request for this launch with the bearer token. It
     * always toasts the server's message, and on code 1 it reloads the details so the new cut and
     * helper appear.
     */
    private void initBkj() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().launch_follow("Bearer " + SPUtils.getString(mInstance, "token", ""), bargain_launch_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ViewUtils.cancelLoadingDialog();
                            // For a non-2xx reply body() is null. The resulting exception lands in
                            // the catch below and shows the generic failure toast.
                            String json = response.body().string();
                            Logger.getLogger().e("------" + json);
                            BaseJson bean = new Gson().fromJson(json, BaseJson.class);
                            ToastUtil.makeToast(mInstance, bean.getMsg());
                            if (bean.getCode() == 1) {
                                initContent();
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
     * Fetches the launch details with the bearer token and passes the data to setData only when
     * the code is 1. Any other code closes the dialog and shows nothing.
     */
    private void initContent() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().launch_detail("Bearer " + SPUtils.getString(mInstance, "token", ""), bargain_launch_id)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ViewUtils.cancelLoadingDialog();
                            String json = response.body().string();
                            Logger.getLogger().e("------" + json);
                            BargainDetailsBean bean = new Gson().fromJson(json, BargainDetailsBean.class);
                            if (bean.getCode() == 1) {
                                setData(bean.getData());
                            }
                        } catch (Exception e) {
                            // Parse or display errors are only logged here, with no toast, unlike
                            // in initBkj.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
                    }
                });
    }

    private void setData(BargainDetailsBean.DataBean data) {
        // The stored user_id is compared as a string with the launch owner's id. The owner sees
        // the share button and the owner header is hidden. Everyone else sees the help-cut button
        // and the owner's name and avatar, plus wkjTv unless the screen was opened from a link.
        if (SPUtils.getString(mInstance,"user_id","").equals(""+data.getUser_id())){
            qkjTv.setVisibility(View.VISIBLE);
            userLl.setVisibility(View.GONE);
        }else {
            if ("web".equals(flag)) {
                wkjTv.setVisibility(View.GONE);
            } else {
                wkjTv.setVisibility(View.VISIBLE);
            }
            bkjTv.setVisibility(View.VISIBLE);
            ncTv.setText(data.getUser().getName());
            Glide.with(mInstance).load(Constants.IP1 + data.getUser().getAvatar()).into(headIv);
        }
        name = data.getGoods().getName();
        cover = data.getGoods().getCover();
        mcTv.setText(data.getGoods().getName());
        yjTv.setText("原价:" + data.getBargain_money());
        zdjTv.setText("最低价:" + data.getBargain_min_money());
        // The countdown runs only for status 1 with an end time later than now. Every other case
        // shows placeholder dashes in all three fields.
        if (data.getStatus() == 1) {
            // The parsed end time is compared with the current time in milliseconds.
            long endTime = StringUtils.getStrTime10(data.getEnd_time());
            long now = new Date().getTime();
            if (now < endTime) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                try {
                                    // The difference string is split on ":" into hours, minutes
                                    // and seconds. An empty string keeps the previous values. Any
                                    // exception, such as fewer than three parts, is swallowed so
                                    // later ticks still run.
                                    String str = DisplayUtil.dateDiff(data.getEnd_time());
                                    if (!TextUtils.isEmpty(str)) {
                                        String split[] = str.split(":");
                                        hTv.setText(split[0]);
                                        mTv.setText(split[1]);
                                        sTv.setText(split[2]);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
            } else {
                hTv.setText("-  -");
                mTv.setText("-  -");
                sTv.setText("-  -");
            }
        } else {
            hTv.setText("-  -");
            mTv.setText("-  -");
            sTv.setText("-  -");
        }
        Glide.with(mInstance).load(Constants.IP1 + data.getGoods().getCover()).into(contentIv);
        // Amounts arrive as strings. Cut so far = (bargain_money*100 - current_money*100)/100,
        // e.g. 99.00 and 80.50 give 18.5. The cents are rounded to a whole number, so the printed
        // value carries no floating-point digits.
        tipTv.setText("已砍价" + Math.round(Double.parseDouble(data.getBargain_money()) * 100 - Double.parseDouble(data.getCurrent_money()) * 100) / 100.0 + "元，还能再砍" + data.getSurplus_money() + "元");

        // The bar runs from 0 to bargain_money minus bargain_min_money, and the progress is the
        // amount cut so far, computed in float without rounding. For example, 99.00, a minimum of
        // 50.00 and a current price of 80.50 give a maximum of 49 and progress 18.5.
        levelView.resetLevelProgress(0, Float.parseFloat(data.getBargain_money()) - Float.parseFloat(data.getBargain_min_money()),
                (Float.parseFloat(data.getBargain_money()) * 100 - Float.parseFloat(data.getCurrent_money()) * 100) / 100);
        // The layout manager and the adapter are replaced on every reload, so the list always
        // shows the latest helpers.
        recyclerView.setLayoutManager(new LinearLayoutManager(mInstance));
        BargainFollowListAdapter adapter = new BargainFollowListAdapter(data.getBargain_follow(), mInstance);
        recyclerView.setAdapter(adapter);
    }

    /**
     * When the parent must be rebuilt, or this screen is the task root (as after a deep link), the
     * parent back stack is created first. Otherwise the existing parent is brought forward with
     * CLEAR_TOP. super then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }
        super.onBackPressed();
    }

    /**
     * Share callbacks only report the outcome with a toast. Nothing happens on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(mInstance, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.makeToast(mInstance, "分享出错了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.makeToast(mInstance, "分享取消");
        }
    };
}
