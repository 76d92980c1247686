/*
 * Shows text toasts through one shared static Toast, cancelling any toast still on screen so the
 * newest message replaces it instead of queueing; the View overload defers the call by 100 ms on
 * that view's queue.
 */
package cn.galdetix.abase.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    private static final String TAG = ToastUtils.class.getSimpleName();

    public static Toast mToast;

    public static void showToast(Context mContext,final String msg) {
        final Context context = mContext;
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        mToast.setText(msg);
        mToast.show();
    }

    public static void showToast(View view, final Context mContext, final String msg) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = mContext;
                // A null context skips the toast rather than failing inside makeText.
                if (context != null) {
                    ToastUtils.showToast(context, msg);
                }

            }
        }, 100);
    }
}
