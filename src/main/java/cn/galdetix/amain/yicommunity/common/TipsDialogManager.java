/*
 * Builds confirmation dialogs on a fragment's child FragmentManager: a two-button confirm, a
 * one-button notice and a choice between two labeled options. Each static method creates a new
 * BaseDialogFragment and binds the tip text and button clicks inside its convert callback. The
 * confirm tap is reported through one of two callback interfaces, and the second of these also
 * carries the chosen option index. No state is kept between calls.
 */
package cn.galdetix.amain.yicommunity.common;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.amain.R;

public class TipsDialogManager {

    /**
     * Receives the dialog, so a caller that passed isDismiss false can close it itself.
     */
    public interface OnComfirmClickListener {
        void onComfirmClick(DialogFragment dialog);
    }

    /**
     * status is 0 for the first option and 1 for the second.
     */
    public interface OnComfirmSelClickListener {
        void onComfirmClick(DialogFragment dialog, int status);
    }

    /**
     * two buttons
     */
    public static void show(Fragment fragment, String tips, OnComfirmClickListener listener) {
        // Dismisses before calling back.
        show(fragment, tips, listener, true);
    }

    /**
     * With isDismiss false, a confirm tap leaves the dialog open and the listener decides when to
     * dismiss. Cancel and a tap on the root layout always dismiss without calling back. A null
     * listener is allowed.
     */
    public static void show(Fragment fragment, String tips, OnComfirmClickListener listener, boolean isDismiss) {
        BaseDialogFragment dialogFragment = new BaseDialogFragment();
        dialogFragment
                .setLayoutId(R.layout.dialog_tow_bottom)
                .setConvertListener((holder, dialog) -> {

                    // Sizes the root layout to the full display width and height, so the root
                    // covers the whole screen and a tap on it dismisses the dialog.
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.width = DensityUtils.getDisplayWidth(fragment.getContext());
                    layoutParams.height = DensityUtils.getDisplayHeight(fragment.getContext());
                    holder.getView(R.id.ll_root_layout).setLayoutParams(layoutParams);

                    holder.setText(R.id.tv_content, tips)
                            .setOnClickListener(R.id.ll_root_layout, v -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_cancel, v -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_comfirm, v -> {
                                if (isDismiss)dialog.dismiss();
                                if (listener != null) listener.onComfirmClick(dialog);
                            });
                })
                .setDimAmount(0.5f)//背景透明度。
                .setMargin(0)
                .setGravity(Gravity.CENTER)
                .show(fragment.getChildFragmentManager());
    }

    /**
     * one button
     */
    public static void showOneBtn(Fragment fragment, String tips, OnComfirmClickListener listener) {
        // Confirm always dismisses first and then notifies the listener, if one was given. There
        // is no cancel button.
        BaseDialogFragment dialogFragment = new BaseDialogFragment();
        dialogFragment
                .setLayoutId(R.layout.dialog_one_bottom)
                .setConvertListener((holder, dialog) -> {

                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.width = DensityUtils.getDisplayWidth(fragment.getContext());
                    layoutParams.height = DensityUtils.getDisplayHeight(fragment.getContext());
                    holder.getView(R.id.ll_root_layout).setLayoutParams(layoutParams);

                    holder.setText(R.id.tv_content, tips)
                            .setOnClickListener(R.id.ll_root_layout, v -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_comfirm, v -> {
                                dialog.dismiss();
                                if (listener != null) listener.onComfirmClick(dialog);
                            });
                })
                .setDimAmount(0.5f)//背景透明度。
                .setMargin(0)
                .setGravity(Gravity.CENTER)
                .show(fragment.getChildFragmentManager());
    }

    /**
     * two options to select from
     */
    public static void showTowSelected(Fragment fragment, String tips, String status1, String status2, OnComfirmSelClickListener listener) {
        // Unlike the other two, this dialog uses a margin of 40 and a lighter 0.3 dim, and it does
        // not resize the root layout.
        BaseDialogFragment dialogFragment = new BaseDialogFragment();
        dialogFragment
                .setLayoutId(R.layout.dialog_two_selected)
                .setConvertListener((holder, dialog) -> {
                    // A one-element array holds the choice, because the click lambdas cannot
                    // assign a captured local. It starts at 0, so confirming without tapping
                    // either option reports the first option.
                    int[] status = {0};
                    holder.setText(R.id.tv_content, tips)
                            .setText(R.id.tv_status1, status1)
                            .setText(R.id.tv_status2, status2)
                            .setOnClickListener(R.id.ll_root_layout, v -> dialog.dismiss())
                            .setOnClickListener(R.id.btn_cancel, v -> dialog.dismiss())
                            .setOnClickListener(R.id.tv_status1, v -> {
                                // Choosing an option records its index, gives it the base20
                                // background and gives the other option the plain one.
                                status[0] = 0;
                                holder.getView(R.id.tv_status1).setBackground(fragment.getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
                                holder.getView(R.id.tv_status2).setBackground(fragment.getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));
                            })
                            .setOnClickListener(R.id.tv_status2, v -> {
                                status[0] = 1;
                                holder.getView(R.id.tv_status2).setBackground(fragment.getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base_base20));
                                holder.getView(R.id.tv_status1).setBackground(fragment.getContext().getResources().getDrawable(R.drawable.shape_bg_frame_radius_base));

                            })
                            .setOnClickListener(R.id.btn_comfirm, v -> {
                                // The dialog closes before the listener receives the chosen index.
                                dialog.dismiss();
                                if (listener != null) listener.onComfirmClick(dialog, status[0]);
                            });
                })
                .setDimAmount(0.3f)//背景透明度。
                .setMargin(40)
                .setGravity(Gravity.CENTER)
                .show(fragment.getChildFragmentManager());
    }

}
