/*
 * Base activity that checks the camera, microphone, fine location and external storage permissions
 * when it is created, and asks for all four together if any is missing. Subclasses read the
 * outcome from isNeedLoadData. It also hides the soft keyboard for whichever view has focus.
 */
package com.game.boom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Asks for the runtime permissions that the app needs. isNeedLoadData is true once all of them are
 * held: at create when they already are, else after the user grants them (a resume follows).
 */
public class BaseActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    protected boolean isNeedLoadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android 6.0 permissions are granted at install time and checkSelfPermission and
        // requestPermissions do not exist, so the check is skipped and data loads at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions()) {
            isNeedLoadData = true;
        } else {
            // The answer arrives later in onRequestPermissionsResult; until then isNeedLoadData
            // stays false.
            requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean hasAllPermissions() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Checks all four permissions again instead of reading grantResults, so if only some
            // are granted the flag stays false.
            isNeedLoadData = hasAllPermissions();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void closeKeymap() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
