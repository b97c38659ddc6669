/*
 * Shows one product: after a short delay it fetches the product's details and fills the banner,
 * text, shop row and an HTML description view, and on every resume it fetches a share poster path.
 * The product id comes from the launching intent's good_id extra or, for a VIEW intent, from the
 * link's id and type query parameters. Spec choices, quantity and the joined spec key live in
 * fields shared by the spec dialog, the add-to-cart request and the order-screen launch. Buying,
 * adding to cart and sharing first check for a stored token, and send the user to the login screen
 * when it is empty.
 */
package com.zenteto.yikatong.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.GoodTypeAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.GoodsDetailsBean;
import com.zenteto.yikatong.bean.ShowSpecsBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.AutoUtils;
import com.zenteto.yikatong.utils.DisplayUtil;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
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
 * Screen state is kept in fields rather than passed between methods: the network callbacks write
 * them and the click handlers and dialog read them, all on the main thread, since Retrofit on
 * Android delivers enqueue callbacks there.
 */
public class GoodDetailsActivity extends BaseActivity {


    @BindView(R.id.left_back_iv)
    ImageView leftBackIv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.goods_value)
    TextView goodsValue;
    @BindView(R.id.goods_num)
    TextView goodsNum;
    @BindView(R.id.shop_logo_iv)
    ImageView shopLogoIv;
    @BindView(R.id.shopName_tv)
    TextView shopNameTv;
    @BindView(R.id.guige_tv)
    TextView guigeTv;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Full image URLs for the banner, each built as Constants.IP1 plus an image path; filled by
     * setData.
     */
    private List<String> listPath = new ArrayList<>();
    /**
     * Spec groups of the product; each group holds values whose check flag marks the user's
     * choice. An empty list means the product has no specs.
     */
    private List<GoodsDetailsBean.DataBean.SpecListBean> attribute_list = new ArrayList<>();

    /**
     * Ids and display values of the checked spec values, rebuilt in group order on every tap in
     * the dialog; the tap rules keep at most one entry per group, so a size equal to
     * attribute_list's means every group has a choice.
     */
    private ArrayList<String> selectIdList = new ArrayList<>();
    private ArrayList<String> selectValueList = new ArrayList<>();

    /**
     * Comma-joined selected ids, sent as the spec key to the price lookup, the cart and the order
     * screen; empty until a choice is made.
     */
    private String itemId = "";
    /**
     * Space-joined selected display values, shown in the spec row once the dialog is confirmed.
     */
    private String itemValue = "";
    private String cover = "";              //商品图片
    /**
     * Set from the intent extra, then replaced by the link's id when the screen is opened through
     * a VIEW intent.
     */
    private String good_id;
    /**
     * Stays null until a poster response with code 1 arrives; sharing is refused while it is
     * empty.
     */
    private String poster_url;
    private String shop_price = "";         //商品价格
    /**
     * Quantity as text, starting at one; replaced by the dialog's count on confirm.
     */
    private String good_num = "1";         //商品数量

    /**
     * Zero until the details response arrives, so the shop link sends "0" if tapped earlier.
     */
    private int store_id;                   //店铺ID

    /**
     * Views from the most recently opened spec dialog; initPrice writes its result into priceTv.
     */
    private TextView priceTv;
    private TextView havaTv;
    /**
     * Non-empty only when the screen was opened through a VIEW link carrying a type parameter; it
     * decides how the back arrow leaves.
     */
    private String type = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_details;
    }

    @Override
    public void initData() {
        // Lets the layout draw beneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A 60 by 60 pixel box placed 40 from the left and 20 below the status bar height, so the
        // arrow stays clear of the translucent bar.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                60,                  //宽
                60                   //高
        );
        rlp.setMargins(40, DisplayUtil.getStatusBarHeight(mInstance) + 20, 0, 0);
        leftBackIv.setLayoutParams(rlp);
        good_id = getIntent().getStringExtra("good_id");
        //显示加载中
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // The details request runs a second later; because the Runnable only runs after this
        // method returns, the link parameters read below have already replaced good_id by then.
        // The loading dialog opened above is closed in initDetails's callbacks.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initDetails();
            }
        }, 1000);

        //第三方跳转过来取值
        Intent intent = getIntent();
        String action = intent.getAction();
        // For a link such as one ending in ?id=5&type=x, good_id becomes "5" and type becomes
        // non-empty.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                good_id = uri.getQueryParameter("id");
                type = uri.getQueryParameter("type");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on each resume, using whatever good_id and stored token hold at that moment.
        initPoster();
    }

    @OnClick({R.id.left_back_iv, R.id.share_ll, R.id.buy_tv, R.id.guige_ll, R.id.bus_tv, R.id.enter_shop_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_iv:
                // With no link type the screen just closes; for a link launch onBackPressed first
                // sets up a parent screen.
                if (TextUtils.isEmpty(type)) {
                    finish();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.guige_ll:
                showGGDialog("guige");
                break;
            case R.id.bus_tv:                                   //加入购物车
                if (TextUtils.isEmpty(SPUtils.getString(mInstance, "token", ""))) {
                    ToastUtil.makeToast(mInstance, "请先登录！");
                    goToActivity(LoginActivity.class);
                } else {
                    // Goes straight to the cart when every spec group has a choice, or when the
                    // product has no specs and the spec row already shows a confirmed quantity;
                    // otherwise the dialog opens and its confirm adds to cart. Example: two groups
                    // with one choice made compares 2 with 1, so the dialog opens.
                    if (attribute_list.size() != 0 && attribute_list.size() == selectIdList.size()) {
                        initAddCart();
                    } else if (attribute_list.size() == 0 && !TextUtils.isEmpty(guigeTv.getText().toString().trim())) {
                        initAddCart();
                    } else {
                        showGGDialog("bus");
                    }
                }
                break;
            case R.id.buy_tv:
                if (TextUtils.isEmpty(SPUtils.getString(mInstance, "token", ""))) {
                    ToastUtil.makeToast(mInstance, "请先登录！");
                    goToActivity(LoginActivity.class);
                } else {
                    // Same test as the cart path, but success opens the order screen with flag
                    // buy_now, the joined spec key and the quantity.
                    if (attribute_list.size() != 0 && attribute_list.size() == selectIdList.size()) {
                        startActivity(new Intent(mInstance, SureOrderActivity.class).putExtra("goods_id", good_id).putExtra("flag", "buy_now").putExtra("item_id", itemId).putExtra("goods_num", good_num));
                    } else if (attribute_list.size() == 0 && !TextUtils.isEmpty(guigeTv.getText().toString().trim())) {
                        startActivity(new Intent(mInstance, SureOrderActivity.class).putExtra("goods_id", good_id).putExtra("flag", "buy_now").putExtra("item_id", itemId).putExtra("goods_num", good_num));
                    } else {
                        showGGDialog("buy");
                    }
                }
                break;

            case R.id.enter_shop_ll:
                startActivity(new Intent(mInstance, ShopDetailsActivity.class).putExtra("store_id", store_id + ""));
                break;
            case R.id.share_ll:
                if (TextUtils.isEmpty(SPUtils.getString(mInstance, "token", ""))) {
                    ToastUtil.makeToast(mInstance, "请先登录");
                    goToActivity(LoginActivity.class);
                } else {
                    // poster_url is filled asynchronously by initPoster; until it arrives, or if
                    // that request failed, the share sheet is not opened.
                    if (TextUtils.isEmpty(poster_url)) {
                        ToastUtil.makeToast(mInstance, "数据异常，请稍后重试");
                    } else {
                        // Shares the poster image, addressed as Constants.IP1 plus the returned
                        // path, and offers only the WeChat moments and chat targets.
                        new ShareAction(mInstance).
                                withMedia(new UMImage(mInstance, Constants.IP1 + poster_url))
                                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener)
                                .open();
                    }
                }
                break;
        }
    }

    /**
     * 商品海报
     */
    private void initPoster() {
        // The token goes in a Bearer header even when empty; only a code of 1 stores a poster
        // path, and failures leave the previous value in place without any message.
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().goods_poster("Bearer " + SPUtils.getString(mInstance, "token", ""), good_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson baseJson = new Gson().fromJson(json, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        // The data field is cast to String, so a non-string payload throws and is
                        // swallowed by the catch below.
                        poster_url = (String) baseJson.getData();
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

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.makeToast(mInstance, "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.makeToast(mInstance, "分享出错了");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.makeToast(mInstance, "分享取消");
        }
    };

    /**
     * Adds good_num units of this product with the joined spec key to the cart. A code other than
     * 1 shows the server's message, and the loading dialog is closed on both response and failure.
     */
    private void initAddCart() {
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", good_id);
        map.put("goods_num", good_num);
        map.put("spec_key", itemId);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().cart_add("Bearer " + SPUtils.getString(mInstance, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closed before parsing so a parse error cannot leave the spinner showing.
                    ViewUtils.cancelLoadingDialog();
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    BaseJson baseJson = new Gson().fromJson(json, BaseJson.class);
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(mInstance, "添加成功");
                    } else {
                        ToastUtil.makeToast(mInstance, baseJson.getMsg());
                    }
                } catch (Exception e) {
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
     * Loads the product by good_id without a token. On code 1 the cover, price and store id are
     * kept for the spec dialog and shop link before setData fills the views; a null body or parse
     * error ends in the failure toast.
     */
    private void initDetails() {
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().getGoodDetail(good_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("----------" + json);
                    GoodsDetailsBean bean = new Gson().fromJson(json, GoodsDetailsBean.class);
                    if (bean.getCode() == 1) {
                        cover = bean.getData().getCover();
                        shop_price = bean.getData().getShop_price();
                        store_id = bean.getData().getStore_id();
                        setData(bean.getData());
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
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

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setData(GoodsDetailsBean.DataBean data) {
        //添加图片
        if (data.getImages() != null && data.getImages().size() > 0) {
            for (int i = 0; i < data.getImages().size(); i++) {
                listPath.add(Constants.IP1 + data.getImages().get(i));
            }
            initBanner();
        }
        //设置文字
        titleTv.setText(data.getName());
        moneyTv.setText(data.getShop_price());
        goodsValue.setText(data.getCommision_money());
        goodsNum.setText(String.valueOf(data.getSales_count()));

        // A null store throws into the caller's catch, which shows the failure toast.
        shopNameTv.setText(data.getStore().getName());
        Glide.with(mInstance).load(Constants.IP1 + data.getStore().getLogo()).into(shopLogoIv);
        // Spec groups are appended for the dialog and the click checks; a null list leaves the
        // product treated as having no specs.
        if (data.getSpec_list() != null) {
            attribute_list.addAll(data.getSpec_list());
        }

        //Webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持与JS交互
        webSettings.setAppCacheEnabled(true);   //设置app的缓存是否可用
        webSettings.setDomStorageEnabled(true); //Dom Storage（存储机制）是否可用
        webSettings.setDatabaseEnabled(true);   //设置数据库存储API是否是可用的
        webSettings.setUseWideViewPort(false);  //设置WebView是否支持viewport属性
        webSettings.setLoadWithOverviewMode(true);//设置当前WebView是否加载页面预览模式
        webSettings.setAllowFileAccess(true);   //设置WebView是否支持文件访问
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.setWebViewClient(new WebViewClient());
        // The description is an HTML string loaded directly; the plain WebViewClient set above
        // keeps link taps inside this view instead of handing them to a browser.
        webView.loadData(data.getContent(), "text/html", "UTF-8");
    }

    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());
        //设置图片集合
        banner.setImages(listPath);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置播放间隔时间
        banner.setDelayTime(3000);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(5).start();
    }

    /**
     * Loads each banner entry, a full URL from listPath, with Glide, stretching the image to fill
     * its slot.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Builds a full-screen dialog for choosing specs and quantity. flag decides what confirm does:
     * "buy" opens the order screen, "bus" adds to cart, and "guige" only records the choice; the
     * first two act only when every spec group has a choice.
     */
    private void showGGDialog(String flag) {
        View layout = getLayoutInflater().inflate(R.layout.layout_guige_dialog, null);
        AutoUtils.auto(layout);
        ImageView cancelIv = (ImageView) layout.findViewById(R.id.cancel_iv);
        ImageView headIv = (ImageView) layout.findViewById(R.id.head_iv);
        // Kept in fields so the asynchronous price lookup can update the dialog that is currently
        // open.
        priceTv = (TextView) layout.findViewById(R.id.price_tv);
        havaTv = (TextView) layout.findViewById(R.id.have_tv);
        ListView mListView = (ListView) layout.findViewById(R.id.type_lv);
        TextView sureTv = (TextView) layout.findViewById(R.id.sure_tv);
        TextView tipTv = (TextView) layout.findViewById(R.id.tip_tv);
        View lineView = layout.findViewById(R.id.lineView);
        ImageView addIv = (ImageView) layout.findViewById(R.id.add_iv);
        ImageView jianIv = (ImageView) layout.findViewById(R.id.jian_iv);
        TextView numEt = (TextView) layout.findViewById(R.id.num_et);
        final Dialog dialog = new Dialog(mInstance, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Quantity and spec row are updated before acting; values Red and L with count 2
                // show "Red L x2". With no spec groups both sizes are 0, so buy and cart go ahead
                // with an empty spec key.
                good_num = numEt.getText().toString().trim();
                guigeTv.setText(itemValue + " x" + good_num);

                if (flag.equals("buy")) {
                    if (attribute_list.size() == selectIdList.size()) {
                        startActivity(new Intent(mInstance, SureOrderActivity.class).putExtra("goods_id", good_id).putExtra("flag", "buy_now").putExtra("item_id", itemId).putExtra("goods_num", good_num));
                    }
                } else if (flag.equals("bus")) {
                    if (attribute_list.size() == selectIdList.size()) {
                        initAddCart();
                    }
                }
            }
        });
        // Header image and starting price come from the details response; before it arrives both
        // are empty.
        Glide.with(mInstance).load(Constants.IP1 + cover).into(headIv);
        priceTv.setText("￥" + shop_price);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count rises with no upper limit; numEt must hold a whole number or parseInt
                // throws.
                int num = Integer.parseInt(numEt.getText().toString().trim()) + 1;
                numEt.setText(num + "");
            }
        });
        jianIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never goes below one; at one a toast is shown instead.
                if (Integer.parseInt(numEt.getText().toString().trim()) > 1) {
                    int num = Integer.parseInt(numEt.getText().toString().trim()) - 1;
                    numEt.setText(num + "");
                } else {
                    ToastUtil.makeToast(mInstance, "数量最少为1");
                }
            }
        });
        // Products without specs hide the spec list and its divider.
        if (attribute_list.size() == 0) {
            mListView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            // Every value is unchecked each time the dialog opens, so the list starts with nothing
            // ticked; the selection lists are rebuilt only on the next tap.
            for (int i = 0; i < attribute_list.size(); i++) {
                for (int j = 0; j < attribute_list.get(i).getValue().size(); j++) {
                    attribute_list.get(i).getValue().get(j).setCheck(false);
                }
            }
            GoodTypeAdapter adapter = new GoodTypeAdapter(attribute_list, mInstance);
            mListView.setAdapter(adapter);

            adapter.setCheckInterface(new GoodTypeAdapter.CheckInterface() {
                @Override
                public void checkGroup(int position, int selectPos) {
                    selectValueList.clear();
                    selectIdList.clear();
                    for (int i = 0; i < attribute_list.size(); i++) {
                        for (int j = 0; j < attribute_list.get(i).getValue().size(); j++) {
                            if (i == position && j == selectPos) {
                                if (attribute_list.get(i).getValue().get(j).isCheck()) {
                                    attribute_list.get(i).getValue().get(j).setCheck(false);
                                } else {
                                    attribute_list.get(i).getValue().get(j).setCheck(true);
                                }
                            } else if (i == position && j != selectPos) {
                                attribute_list.get(i).getValue().get(j).setCheck(false);
                            }
                        }
                    }
                    // Ids and values are gathered group by group, which fixes the order of the
                    // joined key.
                    for (int i = 0; i < attribute_list.size(); i++) {
                        for (int j = 0; j < attribute_list.get(i).getValue().size(); j++) {
                            if (attribute_list.get(i).getValue().get(j).isCheck()) {
                                selectIdList.add(attribute_list.get(i).getValue().get(j).getId() + "");
                                selectValueList.add(attribute_list.get(i).getValue().get(j).getValue() + "");
                            }
                        }
                    }

                    // The ids are joined with commas. For example, ids 12 then 34 give "12,34".
                    // This is the key that the price lookup, the cart and the order screen
                    // receive. With nothing chosen both are empty.
                    itemId = "";
                    itemValue = "";
                    for (int i = 0; i < selectIdList.size(); i++) {
                        if (i == 0) {
                            itemId = selectIdList.get(i);
                        } else {
                            itemId = itemId + "," + selectIdList.get(i);
                        }
                    }
                    for (int i = 0; i < selectValueList.size(); i++) {
                        if (i == 0) {
                            itemValue = selectValueList.get(i);
                        } else {
                            itemValue = itemValue + " " + selectValueList.get(i);
                        }
                    }
                    // The tip line shows the prompt when nothing is chosen, else the joined
                    // values; a new price is requested after every tap, even with an empty key.
                    if (selectValueList.size() == 0) {
                        tipTv.setText("请选择 规格");
                    } else {
                        tipTv.setText("已选择：" + itemValue);
                    }
                    initPrice(itemId);
                }
            });
        }

        // The window fills the screen, is positioned with y at the display height and uses the
        // slide animation style; a tap outside closes it without confirming.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogFragmentAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 宽高铺满
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks the server for the price of the given spec key for this product. Code 1 writes the
     * returned price, or only the currency sign when it is empty, into the open dialog's price
     * view; other codes show the server message.
     */
    private void initPrice(String codeValue) {
        Map<String, String> map = new HashMap<>();
        map.put("key", codeValue);
        map.put("goods_id", good_id);
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().skuChoice(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    ShowSpecsBean bean = new Gson().fromJson(json, ShowSpecsBean.class);
                    if (bean.getCode() == 1) {
                        if (!TextUtils.isEmpty(bean.getData())) {
                            priceTv.setText("￥" + bean.getData());
                        } else {
                            priceTv.setText("￥");
                        }
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When the up target needs a new task or this screen is alone in its task, as after a link
        // launch, the parent stack is created fresh; otherwise the existing parent is brought
        // forward with FLAG_ACTIVITY_CLEAR_TOP.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }
        // Finishes this screen after the parent navigation has been started.
        super.onBackPressed();
    }
}
