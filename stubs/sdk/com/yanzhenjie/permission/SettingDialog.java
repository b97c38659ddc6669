// Stand-in for AndPermission 1.x's settings dialog (see AndPermission): its button opens the app's system settings for a result.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {

    private final Activity mActivity;
    private final int mRequestCode;
    private final AlertDialog.Builder mBuilder;

    SettingDialog(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
        mBuilder = new AlertDialog.Builder(activity);
    }

    public SettingDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        mBuilder.setPositiveButton(text, (dialog, which) -> mActivity.startActivityForResult(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mActivity.getPackageName(), null)), mRequestCode));
        return this;
    }

    public void show() {
        mBuilder.show();
    }
}
