// Stand-in for the PhotoView fork with image marks (library fork not served by any registry).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.zenmevik.annotation.GraphicAnnotation;
import com.zenmevik.annotation.GraphicAnnotation.Mark;
import com.zenmevik.annotation.OnMarkEditTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Zoomable image (pinch to zoom, drag to pan) that draws the marks of markList over the picture.
 * A tap on a mark selects it and reports it to the OnMarkEditTextListener (a tap elsewhere reports null);
 * dragging the selected mark moves it.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    public List<Mark> markList = new ArrayList<>();
    private final Matrix mBaseMatrix = new Matrix(), mSuppMatrix = new Matrix(), mDrawMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMinScale = 1f;
    private OnMarkEditTextListener mMarkEditTextListener;
    private Mark mDragMark;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scale = getScale(), f = d.getScaleFactor();
                f = Math.max(mMinScale / scale, Math.min(MAX_SCALE / scale, f));
                mSuppMatrix.postScale(f, f, d.getFocusX(), d.getFocusY());
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                Mark m = hitMark(e.getX(), e.getY());
                mDragMark = m != null && m.isSelected ? m : null;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pan is unbounded here, whereas PhotoView clamps the translation so the picture's
                // edges do not leave the view's edges and a picture smaller than the view stays
                // centred.
                if (mDragMark != null && mDragMark.displayRect != null) mDragMark.setComputationalRange(-dx, -dy);
                else mSuppMatrix.postTranslate(-dx, -dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Mark m = hitMark(e.getX(), e.getY());
                for (Mark mark : markList) mark.isSelected = mark == m;
                if (mMarkEditTextListener != null) mMarkEditTextListener.onMarkEditText(m, false);
                invalidate();
                return true;
            }
        });
    }

    // topmost mark whose image box holds the point
    private Mark hitMark(float x, float y) {
        for (int i = markList.size() - 1; i >= 0; i--) {
            Mark m = markList.get(i);
            if (m.bitmapRect != null && m.bitmapRect.contains(x, y)) return m;
        }
        return null;
    }

    private float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public void setMinimumScale(float minimumScale) {
        // No check here, whereas PhotoView throws IllegalArgumentException unless the minimum
        // stays below the medium zoom, which is 1.75 by default.
        mMinScale = minimumScale;
    }

    /** Absolute rotation; resets zoom and pan. */
    public void setRotationTo(float rotationDegree) {
        mSuppMatrix.setRotate(rotationDegree % 360, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void setOnMarkEditTextListener(OnMarkEditTextListener listener) {
        mMarkEditTextListener = listener;
    }

    public void setMarkList(List<Mark> list) {
        markList = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    /** Adds a mark of the type in the middle of the picture, numbered after the highest number, and selects it. */
    public void markListAdd(Mark.TYPE type) {
        int num = 0;
        for (Mark m : markList) {
            num = Math.max(num, m.num);
            m.isSelected = false;
        }
        Mark mark = new Mark(type, .5f, .5f);
        mark.num = num + 1;
        markList.add(mark);
        if (mMarkEditTextListener != null) mMarkEditTextListener.onMarkEditText(mark, false);
        invalidate();
    }

    /** The picture's rectangle on the view, after fitting, zoom, pan and rotation. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Only pinch, drag and taps are handled here, whereas PhotoView also zooms on a double tap
        // and keeps panning after a fling.
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) { // fit-centre, then the user's zoom/pan/rotation
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            setImageMatrix(mDrawMatrix);
        }
        super.onDraw(canvas);
        RectF displayRect = getDisplayRect();
        if (displayRect != null && !displayRect.isEmpty() && !markList.isEmpty()) {
            GraphicAnnotation.draw(getContext(), canvas, mPaint, getWidth(), getHeight(), displayRect, markList);
        }
    }
}
