package cn.galdetix.abase.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watches the window for the soft keyboard. When it opens while one of the registered EditTexts
 * has focus, the listener gets the view that should stay visible and how many px the keyboard
 * covers of it, so the screen can scroll it up.
 */
public class SoftKeyBoardUtils {
    private final View decorView;
    private final int screenHeight;
    private final OnSoftKeyBoardChangeListener listener;
    private final Map<EditText, View> scrollViews = new LinkedHashMap<>();
    private boolean isShow;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(View coveredView, int coveredHeight);

        void keyBoardHide();
    }

    private SoftKeyBoardUtils(View decorView, int screenHeight, OnSoftKeyBoardChangeListener listener) {
        this.decorView = decorView;
        this.screenHeight = screenHeight;
        this.listener = listener;
    }

    public static SoftKeyBoardUtils setListener(View decorView, int screenHeight, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardUtils utils = new SoftKeyBoardUtils(decorView, screenHeight, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(utils.layoutListener);
        return utils;
    }

    // keeps view visible above the keyboard while editText has focus
    public SoftKeyBoardUtils setScrollVisibility(EditText editText, View view) {
        scrollViews.put(editText, view);
        return this;
    }

    // as setScrollVisibility; also lets a long text scroll inside the EditText instead of the page
    public SoftKeyBoardUtils setScrollVisibilityAndEtScroll(EditText editText, View view) {
        scrollViews.put(editText, view);
        editText.setOnTouchListener((v, event) -> {
            if (ScrollUtils.canVerticalScroll(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
            }
            return false;
        });
        return this;
    }

    public void destroy() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        scrollViews.clear();
    }

    private void onLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        boolean show = screenHeight - rect.bottom > screenHeight / 5;
        if (show == isShow) return;
        isShow = show;
        if (!show) {
            listener.keyBoardHide();
            return;
        }
        for (Map.Entry<EditText, View> entry : scrollViews.entrySet()) {
            if (entry.getKey().hasFocus()) {
                int[] location = new int[2];
                entry.getValue().getLocationOnScreen(location);
                int covered = location[1] + entry.getValue().getHeight() - rect.bottom;
                if (covered > 0) {
                    listener.keyBoardShow(entry.getValue(), covered);
                }
                break;
            }
        }
    }
}
