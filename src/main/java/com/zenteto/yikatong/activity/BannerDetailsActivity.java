/*
 * Shows the web page whose address arrives in the "href" intent extra inside a WebView, under a
 * fixed title, with a back button that finishes the activity.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.utils.StatusBarUtil;

public class BannerDetailsActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.webView)
    WebView webView;
    private String href;
    @Override
    public int getLayoutId() {
        return R.layout.activity_banner_details;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this,true);
        titleTv.setText("详情");
        href = getIntent().getStringExtra("href");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps pages that the loaded site navigates to inside this WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(href);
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
