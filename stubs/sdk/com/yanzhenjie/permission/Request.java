// Stand-in for AndPermission 1.x's request (see AndPermission): send() asks the system, whose answer reaches the activity's or fragment's onRequestPermissionsResult.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class Request {

    private final Activity mActivity;
    private final Fragment mFragment;
    private int mRequestCode;
    private String[] mPermissions;

    Request(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void send() {
        if (mFragment != null) {
            mFragment.requestPermissions(mPermissions, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
        }
    }
}
