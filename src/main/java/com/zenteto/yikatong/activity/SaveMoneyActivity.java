/*
 * Shows the 如何省钱 (how to save money) article in a WebView loaded from the server base address. A
 * loading dialog covers the wait, and the back button closes the screen.
 */
package com.zenteto.yikatong.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ViewUtils;

public class SaveMoneyActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_money;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("如何省钱");
        // The dialog stays up until the chrome client below sees 100 percent progress.
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    ViewUtils.cancelLoadingDialog();
                }
            }

        });

        // The article is chosen by its title in the query string, appended to Constants.IP.
        webView.loadUrl(Constants.IP + "web/article?title=如何省钱");

    }

    @OnClick({R.id.left_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

}
