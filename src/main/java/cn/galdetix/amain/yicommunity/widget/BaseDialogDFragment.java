/*
 * Extends the dialog fragment base with a public isDismiss flag that starts true and is set back
 * to true each time the dialog is dismissed.
 */
package cn.galdetix.amain.yicommunity.widget;

import android.content.DialogInterface;

import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;

public class BaseDialogDFragment extends BaseDialogFragment {
    /**
     * dialog 是否消失(是否没被打开)
     */
    public boolean isDismiss = true;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isDismiss=true;
    }
}
