// Stand-in for CameraLibrary's CameraActivity (library not served by any registry): no camera on the host.
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.bilibili.boxing_impl.ui.BoxingActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * "Takes" a photo: writes a small solid-colour PNG into the cache dir and returns result code 101 with the
 * absolute file path in extra "path".
 */
public class CameraActivity extends Activity {
    public static final int RESULT_CAPTURE = 101;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // the caller waiting for the permission answer
    private static WeakReference<Fragment> sFragment;
    private static int sRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setResult(RESULT_CAPTURE, new Intent().putExtra("path", BoxingActivity.writeImage(this, "camera").getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Opens the camera when camera and storage are granted, else asks for them (answer: onRequestPermissionsResult). */
    public static void startCameraActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                sFragment = new WeakReference<>(fragment);
                sRequestCode = requestCode;
                fragment.requestPermissions(PERMISSIONS, requestCode);
                return;
            }
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Opens the camera for the waiting caller once every permission was granted. */
    public static void onRequestPermissionsResult(Activity activity, Intent intent, String[] permissions, int[] grantResults) {
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) return;
        Fragment fragment = sFragment == null ? null : sFragment.get();
        sFragment = null;
        if (grantResults.length > 0 && fragment != null && fragment.isAdded()) fragment.startActivityForResult(intent, sRequestCode);
    }

    public static class CameraIntent {
        private final Intent intent;

        private CameraIntent(Context context) {
            intent = new Intent(context, CameraActivity.class);
        }

        public static CameraIntent newInstance(Context context) {
            return new CameraIntent(context);
        }

        /** Photo only (no video); the stand-in only takes photos. */
        public CameraIntent onlyCapture() {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
