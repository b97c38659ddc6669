/*
 * Opens one of three server article pages in a WebView, chosen by the "flag" Intent extra, and
 * sets the title to match. The back button only finishes the activity.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.StatusBarUtil;

public class WebActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.webView)
    WebView webView;

    private String flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        // Dereferenced by the comparisons below without a check, so callers are expected to always
        // pass this extra.
        flag = getIntent().getStringExtra("flag");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//将图片调整到手机屏幕的大小
        webSettings.setAllowFileAccess(true); // 允许访问文件
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        // "ys" and "gz" pick the first two pages. Any other value, including an empty string,
        // falls through to the third.
        if (flag.equals("ys")) {
            titleTv.setText("隐私政策");
            // The page is chosen only by the title query parameter appended to Constants.IP, so
            // that constant is expected to end with a path separator.
            webView.loadUrl(Constants.IP + "web/index/article?title=隐私政策");
        } else if (flag.equals("gz")){
            titleTv.setText("活动规则");
            webView.loadUrl(Constants.IP + "web/index/article?title=砍价规则");
        } else {
            titleTv.setText("用户协议");
            webView.loadUrl(Constants.IP + "web/index/article?title=用户协议");
        }
    }

    @OnClick(R.id.left_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
