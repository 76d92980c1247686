package cn.galdetix.view.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size shrinks so that one line of text fits into the width given by
 * setTextMaxLen (px). The size set in XML is the largest it uses.
 */
public class AdaptionSizeTextView extends TextView {
    private int textMaxLen;//文字最大宽度(px)，0 = 不限
    private float maxTextSize;
    private Paint testPaint = new Paint();

    public AdaptionSizeTextView(Context context) {
        this(context, null);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setTextMaxLen(int textMaxLen) {
        this.textMaxLen = textMaxLen;
        refitText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text);
    }

    private void refitText(CharSequence text) {
        if (textMaxLen <= 0 || text == null || maxTextSize <= 0) return;
        float size = maxTextSize;
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // 每次缩小1px直到放得下，最小8px
        while (size > 8 && testPaint.measureText(text.toString()) > textMaxLen) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
