/*
 * Both public methods go through snackbar and differ only in the background colour resource.
 */
package cn.galdetix.abase.common;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.galdetix.abase.R;

/**
 * Short tips shown as a Snackbar at the bottom of the given view's window.
 */
public class DialogHelper {

    public static void successSnackbar(View view, String msg) {
        snackbar(view, msg, R.color.base_snackbar_success);
    }

    public static void warningSnackbar(View view, String msg) {
        snackbar(view, msg, R.color.base_snackbar_warning);
    }

    private static void snackbar(View view, String msg, int colorRes) {
        // A null view, such as a fragment's getView() after its view is gone, shows nothing
        // instead of reaching Snackbar.make.
        if (view == null) return;
        Snackbar snackbar = Snackbar.make(view, msg == null ? "" : msg, Snackbar.LENGTH_SHORT);
        // The colour is resolved with the view's own context.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        snackbar.show();
    }
}
