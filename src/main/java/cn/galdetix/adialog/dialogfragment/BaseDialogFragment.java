package cn.galdetix.adialog.dialogfragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.galdetix.adialog.ADialogListener;
import cn.galdetix.adialog.R;
import cn.galdetix.adialog.Utils;
import cn.galdetix.adialog.ViewHolder;

/**
 * A dialog built by chained setters: the layout, a convert listener that binds its views, and
 * the window's dim, side margin (dp), gravity, height (dp; 0 = wrap) and animation.
 */
public class BaseDialogFragment extends DialogFragment {
    @LayoutRes
    protected int layoutId;
    private float dimAmount = 0.5f;
    private int margin;
    private int height;
    private int gravity = Gravity.CENTER;
    @StyleRes
    private int animStyle;
    private ADialogListener.OnDialogConvertListener convertListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ADialogStyle);
        // The layout and listeners come from the screen that showed the dialog and are not kept when
        // the system rebuilds it, so a rebuilt dialog shows nothing and closes.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
        if (view != null && convertListener != null) {
            convertListener.convertView(new ViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.gravity = gravity;
        lp.width = Utils.getScreenWidth(getContext()) - 2 * Utils.dp2px(getContext(), margin);
        lp.height = height > 0 ? Utils.dp2px(getContext(), height) : WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(lp);
    }

    public BaseDialogFragment setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseDialogFragment setConvertListener(ADialogListener.OnDialogConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public BaseDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    // distance (dp) of the dialog from the left and right screen edges
    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    // returns the caller's own type, so a chain ending here can be assigned to a subclass field
    @SuppressWarnings("unchecked")
    public <T extends BaseDialogFragment> T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    // height in dp
    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseDialogFragment show(FragmentManager manager) {
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
