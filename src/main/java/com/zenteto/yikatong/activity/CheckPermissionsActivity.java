/*
 * Base activity that, on creation, checks each of five runtime permissions and requests only the
 * ungranted ones in a single call. Subclasses get this behaviour by extending it.
 */
package com.zenteto.yikatong.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zenteto.yikatong.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app declares (location, camera, storage) that are not yet
 * granted.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before Android 6.0 (API 23) permissions are granted at install time, so there is nothing
        // to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> needed = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (!needed.isEmpty()) {
            // Only the missing permissions are requested, so no dialog appears when all five are
            // already granted. Request code 0 identifies this batch in any later result callback.
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), 0);
        }
    }
}
