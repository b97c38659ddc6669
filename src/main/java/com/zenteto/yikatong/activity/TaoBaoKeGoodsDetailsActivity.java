/*
 * Shows one coupon item's details, a banner of its images and recommended items from the same
 * category, all keyed by intent extras. Those extras come from the list screen or from this screen
 * itself. initData fills in the coupon text and date range, then starts the detail and
 * recommendation requests in parallel; onResume reloads the user profile to learn whether the
 * Taobao session is authorised. Once a stored token exists, the coupon, order and share buttons
 * call the link-conversion service. Type "0" copies the returned text and opens the Taobao app,
 * and type "1" copies it and shows a tip dialog.
 */
package com.zenteto.yikatong.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.TaoBaoGoodsListAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.TaoBaoGoodsListBean;
import com.zenteto.yikatong.bean.TaobaokeGoodsBean;
import com.zenteto.yikatong.bean.TklBean;
import com.zenteto.yikatong.bean.UserInfoBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.PackageUtils;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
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
 * -淘宝客商品详情页
 */
public class TaoBaoKeGoodsDetailsActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.coupon_tv)
    TextView couponTv;
    @BindView(R.id.date_tv)
    TextView dateTv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.new_tv)
    TextView newTv;
    @BindView(R.id.old_tv)
    TextView oldTv;
    @BindView(R.id.xiaoliang_tv)
    TextView xiaoliangTv;
    @BindView(R.id.listView)
    CustomListView listView;

    private TaoBaoGoodsListAdapter taoBaoGoodsListAdapter;
    /**
     * Item id used by the detail and link-conversion requests; initData replaces it with the
     * intent extra.
     */
    private String goods_id = "";
    private String coupon_num = "";
    private String start_time = "";
    private String end_time = "";

    private List<TaoBaoGoodsListBean.DataBean.ResultListBean.MapDataBean> mList = new ArrayList<>();
    private String cate_id = "";
    /**
     * Share text from the last successful type "1" conversion, which showTipDialog copies to the
     * clipboard.
     */
    private String tkl = "";
    /**
     * Stays -1 until the profile request succeeds with code 1. After that, 1 allows sharing and
     * any other value sends the user to the web authorisation screen.
     */
    private int taobao_session_enable = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tao_bao_ke_goods_details;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);

        titleTv.setText("商品详情");
        // Makes the banner square, as wide and as tall as the screen; MyLoader stretches each
        // image to fill it.
        banner.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth()));

        goods_id = getIntent().getStringExtra("goods_id");
        coupon_num = getIntent().getStringExtra("coupon_num");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        cate_id = getIntent().getStringExtra("cate_id");

        couponTv.setText(coupon_num);
        // Joins the two coupon dates with a dash; a missing extra appears as "null" in the text.
        dateTv.setText(start_time + "-" + end_time);

        taoBaoGoodsListAdapter = new TaoBaoGoodsListAdapter(mList, mInstance);
        listView.setAdapter(taoBaoGoodsListAdapter);

        // Both requests run at the same time; only the detail request shows and cancels the
        // loading dialog.
        initGoodsDetails();
        initTuijianGoods();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opens another instance of this same screen for the tapped recommendation. Unlike
                // the type list, the position is used directly as the mList index.
                startActivity(new Intent(mInstance, TaoBaoKeGoodsDetailsActivity.class).putExtra("goods_id",
                        mList.get(position).getNum_iid()).putExtra("coupon_num", mList.get(position).getCoupon_amount())
                        .putExtra("start_time", mList.get(position).getCoupon_start_time())
                        .putExtra("end_time", mList.get(position).getCoupon_end_time())
                        .putExtra("cate_id", mList.get(position).getLevel_one_category_id()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so a login or web authorisation done elsewhere
        // updates taobao_session_enable before the next share tap.
        initPersonData();
    }

    @OnClick({R.id.left_back, R.id.xiadan_iv, R.id.share_iv, R.id.lingqu_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.lingqu_tv:
                // A blank stored token counts as logged out, and the user is sent to login instead
                // of the service being called.
                if (TextUtils.isEmpty(SPUtils.getString(mInstance, "token", ""))) {
                    ToastUtil.makeToast(mInstance, "请先登录");
                    goToActivity(LoginActivity.class);
                } else {
                    // Type "0" copies the converted text and opens the Taobao app.
                    initTkl("0");
                }
                break;
            // The order button follows the same path as the coupon button.
            case R.id.xiadan_iv:
                if (TextUtils.isEmpty(SPUtils.getString(mInstance, "token", ""))) {
                    ToastUtil.makeToast(mInstance, "请先登录");
                    goToActivity(LoginActivity.class);
                } else {
                    initTkl("0");
                }
                break;
            case R.id.share_iv:
                if (TextUtils.isEmpty(SPUtils.getString(mInstance, "token", ""))) {
                    ToastUtil.makeToast(mInstance, "请先登录");
                    goToActivity(LoginActivity.class);
                } else {

                    // The share flag depends on the profile request started in onResume; until
                    // that request succeeds, the flag stays -1.
                    if (taobao_session_enable == -1) {
                        ToastUtil.makeToast(mInstance, "数据异常，请稍后重试");
                    } else if (taobao_session_enable == 1) {
                        //分享赚钱
                        initTkl("1");
                    } else {
                        //需要授权（网页授权）
                        goToActivity(TaobaokeWebActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initPersonData() {

        // The stored token is sent as a bearer header. Failures and non-1 codes leave
        // taobao_session_enable unchanged and show no message.
        ApiManager.getInstence().getDailyService().getMyInfo("Bearer " + SPUtils.getString(mInstance, "token", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-------" + result);
                    UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                    if (userInfoBean.getCode() == 1) {
                        taobao_session_enable = userInfoBean.getData().getTaobao_session_enable();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    //淘宝客商品高效转链接口(返回tpwd)
    private void initTkl(final String type) {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        ApiManager.getInstence().getDailyService().taobaoke_tkl("Bearer " + SPUtils.getString(mInstance, "token", ""), goods_id, type).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Cancelled first, so the dialog closes even if the parsing below throws.
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    TklBean tklBean = new Gson().fromJson(result, TklBean.class);
                    if (tklBean.getCode() == 1) {
                        // type is final so the callback can branch on which button started the
                        // request.
                        if (type.equals("0")) {
                            // If the Taobao app is not installed, nothing is copied and only a
                            // toast is shown.
                            if (PackageUtils.isAppInstalled(mInstance, "com.taobao.taobao")) {
                                //点击领券
                                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // The mode field of the nested result is the text placed on the
                                // clipboard, and the same field fills tkl in the share branch.
                                ClipData clipData = ClipData.newPlainText("simple text", tklBean.getData().getResult().getData().getMode());
                                cm.setPrimaryClip(clipData);

                                Intent intent = new Intent();
                                intent.setAction("Android.intent.action.VIEW");
                                // Targets the Taobao app's welcome activity by class name;
                                // NEW_TASK starts it in its own task.
                                intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                ToastUtil.makeToast(mInstance, "请先安装淘宝客户端");
                            }
                        } else {
                            //分享赚钱
                            tkl = tklBean.getData().getResult().getData().getMode();
                            showTipDialog();
                        }
                    } else {
                        // Non-1 codes show the server's own message instead of the generic failure
                        // text.
                        ToastUtil.makeToast(mInstance, tklBean.getMsg());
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

    //弹窗
    private void showTipDialog() {
        // Copies the text before building the dialog, so it is on the clipboard even if the user
        // dismisses the dialog right away.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("simple text", tkl);//文本是商品的淘口令
        cm.setPrimaryClip(clipData);

        View view = getLayoutInflater().inflate(R.layout.layout_taobaoke_tip_dialog, null);
        AutoUtils.auto(view);
        TextView sure_tv = view.findViewById(R.id.sure_tv);
        // The dialog content fills the whole window, and the layout is scaled by AutoUtils first.
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Places the window offset by the display height at full-screen size, together with the
        // animation style set above.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.onWindowAttributesChanged(wl);
        // A touch outside and the confirm button both just dismiss; the clipboard keeps the copied
        // text.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    //推荐商品
    private void initTuijianGoods() {
        Map<String, String> map = new HashMap<>();
        // Fetches a single page of 10 recommendations, filtered by cat set to the current item's
        // category with material_id left empty. The type list does the opposite and filters by
        // material_id.
        map.put("page_size", "10");
        map.put("page_no", "1");
        map.put("platform", "2");
        map.put("is_tmall", "false");
        map.put("sort", "tk_rate_des");
        map.put("material_id", "");
        map.put("cat", cate_id);
        map.put("q", "");
        map.put("has_coupon", "true");
        ApiManager.getInstence().getDailyService().taobaoke_goodsList(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    TaoBaoGoodsListBean taoBaoGoodsListBean = new Gson().fromJson(result, TaoBaoGoodsListBean.class);
                    if (taoBaoGoodsListBean.getCode() == 1) {
                        // Appends without clearing; errors and non-1 codes leave the
                        // recommendations as they were and show no message.
                        mList.addAll(taoBaoGoodsListBean.getData().getResult_list().getMap_data());
                    }
                    taoBaoGoodsListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    //获取淘宝客商品详情（简版）
    private void initGoodsDetails() {
        ViewUtils.createLoadingDialog(mInstance, "加载");
        ApiManager.getInstence().getDailyService().taobaoke_detail(goods_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-----" + result);
                    TaobaokeGoodsBean taobaokeGoodsBean = new Gson().fromJson(result, TaobaokeGoodsBean.class);
                    if (taobaokeGoodsBean.getCode() == 1) {
                        // Checks each level of the nested result for null before use. A missing
                        // image list skips the banner but still fills in the text fields.
                        if (taobaokeGoodsBean.getData().getResults() != null && taobaokeGoodsBean.getData().getResults().getN_tbk_item() != null
                                && taobaokeGoodsBean.getData().getResults().getN_tbk_item().getSmall_images() != null) {
                            initBanner(taobaokeGoodsBean.getData().getResults().getN_tbk_item().getSmall_images().getString());
                        }

                        if (taobaokeGoodsBean.getData().getResults() != null && taobaokeGoodsBean.getData().getResults().getN_tbk_item() != null) {
                            nameTv.setText(taobaokeGoodsBean.getData().getResults().getN_tbk_item().getTitle());
                            // The final price is shown as the current price, and the reserve price
                            // is struck through below as the old one.
                            newTv.setText("￥" + taobaokeGoodsBean.getData().getResults().getN_tbk_item().getZk_final_price());
                            oldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            oldTv.setText("￥" + taobaokeGoodsBean.getData().getResults().getN_tbk_item().getReserve_price());
                            xiaoliangTv.setText("销量:" + taobaokeGoodsBean.getData().getResults().getN_tbk_item().getVolume());
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, so the text views keep their layout defaults.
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

    /**
     * Called with the item's image list once the details arrive. The banner slides every 3000 ms
     * and plays on its own, and MyLoader draws each image.
     */
    private void initBanner(List<String> images) {
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔
        banner.setDelayTime(3000);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(5).start();
        //banner设置方法全部调用完毕时最后调用
    }

    /**
     * Banner image loader: stretches each image with FIT_XY to the square banner and lets Glide
     * load whatever path object the banner passes in.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Returns true only when the package manager finds pkgName; for an absent package,
     * NameNotFoundException leaves packageInfo null and the result is false.
     */
    public boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 抛出找不到的异常，说明该程序已经被卸载
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
