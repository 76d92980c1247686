/*
 * Wraps children into rows. onMeasure runs the same line breaking as onLayout to sum the row
 * heights and find the widest row. onLayout places each visible child at a running x and y,
 * starting a new row when the next child would pass the right padding edge. GONE children take no
 * space in either pass.
 */
package cn.galdetix.view.customlinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when the width is used up.
 * Children are spaced by 10dp both ways.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours in a row and between rows, computed once from 10dp.
     */
    private int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = FilterLinearLayout.dp2px(context, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width the spec's size means nothing, so every child stays on one row
        // while measuring.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            // x > 0 keeps a child wider than the whole line on a row of its own, instead of
            // leaving an empty row before it.
            if (!unbounded && x > 0 && x + cw > maxWidth) {//换行
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += cw + spacing;
            // x already includes a trailing gap, which is subtracted back out; children 40 and 60
            // wide with a gap of 10 give x = 120 and width 110.
            width = Math.max(width, x - spacing);
            lineHeight = Math.max(lineHeight, ch);
        }
        // Only rows ended by a wrap were added inside the loop, so the last row's height is added
        // here.
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            // Same break rule as onMeasure, but checked against the laid-out width, with positions
            // offset by the padding.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
