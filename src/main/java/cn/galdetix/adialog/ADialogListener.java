package cn.galdetix.adialog;

import android.view.View;

import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;

/**
 * Callbacks of the dialogs in this package.
 */
public interface ADialogListener {

    // binds the views of the dialog layout once it is inflated
    interface OnDialogConvertListener {
        void convertView(ViewHolder holder, BaseDialogFragment dialog);
    }

    // binds one list row of a SelectorDialogFragment
    interface OnItemConvertListener {
        void onItemConvert(ViewHolder holder, int position, BaseDialogFragment dialog);
    }

    // a list row of a SelectorDialogFragment was tapped
    interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position, BaseDialogFragment dialog);
    }
}
