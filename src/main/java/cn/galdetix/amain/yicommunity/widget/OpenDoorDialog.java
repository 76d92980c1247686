/*
 * Shows a door-opening dialog with three states. setOpenDoor shows the spinner and a waiting text.
 * setSuccess and setError both go through showState, which hides the spinner and shows a green or
 * red icon with the result text.
 */
package cn.galdetix.amain.yicommunity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galdetix.amain.R;

/**
 * 开门对话框：正在开门 → 开门成功 / 开门失败。点击对话框外关闭。
 */
public class OpenDoorDialog extends Dialog {
    private ProgressBar pb_open;
    private ImageView iv_state;
    private TextView tv_tips;

    public OpenDoorDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_open_door);
        setCanceledOnTouchOutside(true);
        pb_open = findViewById(R.id.pb_open);
        iv_state = findViewById(R.id.iv_state);
        tv_tips = findViewById(R.id.tv_tips);
    }

    public void setOpenDoor() {
        pb_open.setVisibility(View.VISIBLE);
        iv_state.setVisibility(View.GONE);
        tv_tips.setText("正在开门…");
    }

    public void setSuccess() {
        showState(R.drawable.ic_alert_green, "开门成功！");
    }

    public void setError() {
        showState(R.drawable.ic_alert_red, "开门失败！");
    }

    /**
     * Shared by both outcomes, so the spinner is always hidden while an icon shows; setOpenDoor
     * reverses this for another attempt.
     */
    private void showState(int iconRes, String tips) {
        pb_open.setVisibility(View.GONE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(iconRes);
        tv_tips.setText(tips);
    }
}
