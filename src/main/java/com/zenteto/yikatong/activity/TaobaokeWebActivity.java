/*
 * Opens the Taobao OAuth authorization page in an in-app WebView so the user can grant access.
 * initData sets up the WebView for JavaScript, storage and fit-to-screen layout, then loads the
 * authorization URL with the saved user id appended.
 */
package com.zenteto.yikatong.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.SPUtils;

//淘宝授权
public class TaobaokeWebActivity extends BaseActivity {

    /**
     * The URL ends in "state=", so the text appended in initData becomes the state parameter that
     * the redirect carries back.
     */
    private static final String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://card.example/api/taobaoke/taobaoCallback&state=";
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_web;
    }

    @Override
    public void initData() {
        titleTv.setText("淘宝授权");
        WebSettings setting = webView.getSettings();
        // The authorization page needs JavaScript and DOM storage to run in the WebView.
        setting.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        setting.setAppCacheEnabled(true);//启动应用缓存
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        setting.setDomStorageEnabled(true);//设置dom缓存
        setting.setDatabaseEnabled(true);//设置database缓存
        setting.setUseWideViewPort(true);//支持viewport
        setting.setLoadWithOverviewMode(true);//自适应屏幕
        setting.setAllowFileAccess(true);//设置可以访问文件
        setting.setTextZoom(100);//设置文本字体大小
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置排版引擎
        webView.setWebChromeClient(new WebChromeClient());//设置网页加载回调
        // Setting a WebViewClient keeps navigation, including the redirect, inside this WebView
        // instead of handing it to a browser. The loaded URL puts the stored user_id (empty if
        // none) into state, then appends view=wap.
        webView.setWebViewClient(new WebViewClient());
        //加载地址
        webView.loadUrl(url + SPUtils.getString(mInstance, "user_id", "") + "&view=wap");
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }
}
