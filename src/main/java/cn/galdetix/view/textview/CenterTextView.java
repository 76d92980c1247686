package cn.galdetix.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that draws its left drawable and its text together in the middle of the view,
 * instead of the drawable at the left edge.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        this(context, null);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        float textWidth = getPaint().measureText(getText().toString());
        float contentWidth = textWidth + (left == null ? 0 : left.getIntrinsicWidth() + getCompoundDrawablePadding());
        float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
        canvas.save();
        if (dx > 0) canvas.translate(dx, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
