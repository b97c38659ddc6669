/*
 * Pairs each screen's entry in the shared AppManager list with its removal in onDestroy, so the
 * list follows the live screens. Subclasses provide the layout id and initData, and goToActivity
 * opens another screen by its class.
 */
package com.zenteto.yikatong.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.zenteto.yikatong.utils.AppManager;
import com.zenteto.yikatong.utils.AutoUtils;

/**
 * Base screen: sets the layout from getLayoutId, binds the views, registers with AppManager, then
 * calls initData.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    /**
     * Set in onCreate just before initData, so it is null only if read before onCreate runs.
     */
    protected Activity mInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        AutoUtils.auto(this);
        // Binding has to follow setContentView, because ButterKnife looks up the views in the
        // content that was just set; binding earlier would find none.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        mInstance = this;
        // Runs last, so a subclass can use bound views and mInstance inside initData.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, so the AppManager list no longer holds this screen
        // during the platform's teardown.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * A plain explicit Intent with no extras and no flags.
     */
    public void goToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
