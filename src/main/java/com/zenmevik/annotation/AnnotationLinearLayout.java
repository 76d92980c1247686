/*
 * Builds an annotation screen around a custom PhotoView: init inflates the layout, caches its
 * child views and wires the click, text and selection listeners, so every constructor goes through
 * it before any other method is used. The photo view holds the mark list, and this layout reads
 * and edits that list and shows its size in the check button's label. A selection from the photo
 * view or from the list menu goes into MarkEditTextListener, which saves the previous mark's text,
 * stores the new mark in selectedMark and fills the description panel. The confirm and delete
 * buttons then act on that stored mark.
 */
package com.zenmevik.annotation;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenmevik.annotation.GraphicAnnotation.Mark;

import java.util.List;

public class AnnotationLinearLayout extends LinearLayout {


    private TextView mCurrMatrixTv;

    private PhotoView mPhotoView;
    private RelativeLayout rl_describe;
    private EditText et_describe;
    private TextView tv_text_num;
    private TextView tv_describeok;
    private TextView tv_deletemark;
    private RecyclerView recyclerview;
    private TextView tv_close_rv;
    private TextView tv_add;
    private TextView tv_check;
    private TextView tv_title;
    private Toast mCurrentToast;

    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %% ID: %d";
    static final String FLING_LOG_STRING = "Fling velocityX: %.2f, velocityY: %.2f";
    private Context mContext;
    /**
     * Mark whose description the panel is showing, or null when nothing is selected. The text box
     * is written back into its describe field whenever the selection changes or confirm is tapped.
     */
    private Mark selectedMark;
    /**
     * Kept in a field as well as registered on the photo view, so the list menu can run the same
     * selection path as the photo view does.
     */
    private OnMarkEditTextListener mMarkEditTextListener;
    /**
     * Limit checked before a mark is added from the menu; with the default, a list that already
     * holds 10 marks shows a toast instead of growing.
     */
    private int maxMarkListSize = 10;


    public AnnotationLinearLayout(Context context) {
        super(context);
        init(context);
    }


    public AnnotationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public AnnotationLinearLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this layout, so
     * every findViewById lookup below depends on that step running first.
     */
    public void init(Context context) {
        mContext = context;
        //加载布局文件
        LayoutInflater.from(context)
                .inflate(R.layout.annotation_sample, this, true);
        setBackgroundColor(Color.parseColor("#001425"));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_add = (TextView)findViewById(R.id.tv_add);
        tv_check = (TextView)findViewById(R.id.tv_check);
        mPhotoView = (PhotoView) findViewById(R.id.iv_photo);
        mCurrMatrixTv = (TextView) findViewById(R.id.tv_current_matrix);
        rl_describe = (RelativeLayout) findViewById(R.id.rl_describe);
        et_describe = (EditText) findViewById(R.id.et_describe);
        tv_text_num = (TextView) findViewById(R.id.tv_text_num);
        tv_describeok = (TextView) findViewById(R.id.tv_describeok);
        tv_deletemark = (TextView) findViewById(R.id.tv_deletemark);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_close_rv = (TextView) findViewById(R.id.tv_close_rv);

        // Allows the image to be zoomed out to 80% of its fitted size.
        mPhotoView.setMinimumScale(0.8f);
        mPhotoView.setOnMarkEditTextListener(mMarkEditTextListener = new MarkEditTextListener());
        et_describe.addTextChangedListener(new DescribeTextWatcher());
        // Consumes a non-null Enter key event so it goes no further; any other editor action,
        // including one with no key event, returns false and keeps its default handling.
        et_describe.setOnEditorActionListener((v, actionId, event) -> {
            if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){//回车键
                return true;
            }
            return false;
        });
        // Confirm saves the text into the selected mark if there is one, hides the panel and
        // closes the soft keyboard using this button's window token.
        tv_describeok.setOnClickListener(v -> {
            if (selectedMark!=null){
                selectedMark.describe = et_describe.getText().toString();
            }
            rl_describe.setVisibility(GONE);

            InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });
        tv_deletemark.setOnClickListener(v -> {
            // Deletion asks for confirmation first, and only the positive button changes any data.
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("确定删除吗？")
                    .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                            }
                    )
                    .setPositiveButton("确定", (dialog, which) -> {
                                // After the selected mark is removed, the photo view is redrawn,
                                // the count label is refreshed and the menu is closed, so the menu
                                // no longer lists the removed entry.
                                if (selectedMark!=null){
                                    mPhotoView.markList.remove(selectedMark);
                                }
                                rl_describe.setVisibility(GONE);
                                mPhotoView.postInvalidate();
                                setMarkListSize();
                                setRecyclerviewGONE();
                            }
                    )
                    .show();
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        MenuRVAdapter adapter = new MenuRVAdapter(context);
        recyclerview.setAdapter(adapter);
        // One adapter serves two lists, the mark types to add and the existing marks. An item with
        // num 0 is treated as an add template, and any other num as an existing mark to select.
        adapter.setOnItemClickListener((view, position, mark) -> {
            if(mark.num==0){
                setMarkListSize();
                setRecyclerviewGONE();
                // Example: with the default limit of 10 and ten marks present, 10 >= 10, so a
                // toast is shown and nothing is added.
                if (mPhotoView.markList != null && mPhotoView.markList.size()>=maxMarkListSize){
                    showToast("标注数量不能超过"+maxMarkListSize);
                    return;
                }
                // The label is refreshed again after the add so it shows the new count.
                mPhotoView.markListAdd(mark.type);
                setMarkListSize();
                setRecyclerviewGONE();
            }else {
                // Keeps a single mark selected by clearing every flag before setting the tapped
                // one; the photo view is then redrawn to show the change.
                for (Mark markAdd: mPhotoView.markList) {
                    markAdd.isSelected = false;
                }
                mark.isSelected = true;
                // Passing true for isChange loads the mark into the panel without making the panel
                // visible.
                mMarkEditTextListener.onMarkEditText(mark,true);
                mPhotoView.postInvalidate();
            }
        });
        tv_close_rv.setOnClickListener(v->{
            setRecyclerviewGONE();
        });
        tv_add.setOnClickListener(v->{
            // Reloads the adapter with the add list each time it opens, and highlights the add
            // button.
            adapter.setNewData(GraphicAnnotation.getMarkAddList());
            setRecyclerviewVISIBLE(tv_add);
        });
        tv_check.setOnClickListener(v->{
            // The list of existing marks opens only when there is at least one mark; otherwise a
            // toast explains why and the menu is closed.
            if (mPhotoView.markList!=null && mPhotoView.markList.size()>0) {
                adapter.setNewData(mPhotoView.markList);
                setRecyclerviewVISIBLE(tv_check);
            }else {
                showToast("你还没有添加标注！");
                setRecyclerviewGONE();
            }
        });

    }

    /**
     * Highlights only the button whose id matches the one passed in and sets the other to white,
     * then shows the list together with its close button.
     */
    private void setRecyclerviewVISIBLE(TextView tv){
        tv_add.setTextColor(Color.parseColor(tv.getId()==tv_add.getId()?"#99cc99":"#ffffff"));
        tv_check.setTextColor(Color.parseColor(tv.getId()==tv_check.getId()?"#99cc99":"#ffffff"));
        tv_close_rv.setVisibility(VISIBLE);
        recyclerview.setVisibility(VISIBLE);
    }

    /**
     * The counterpart of setRecyclerviewVISIBLE: sets both buttons back to white and hides the
     * list and its close button.
     */
    private void setRecyclerviewGONE(){
        tv_add.setTextColor(Color.parseColor("#ffffff"));
        tv_check.setTextColor(Color.parseColor("#ffffff"));
        tv_close_rv.setVisibility(GONE);
        recyclerview.setVisibility(GONE);
    }

    /**
     * Writes the current count into the check button's label, so three marks give the label ending
     * in (3); it reads markList directly, so the list has to exist.
     */
    private void setMarkListSize(){
        tv_check.setText("查找(" + mPhotoView.markList.size() + ")");
    }

    public ImageView getPhotoView() {
        return mPhotoView;
    }

    public void setImageDrawable(Drawable bitmap) {
        mPhotoView.setImageDrawable(bitmap);
    }

    public void setImageResource(int resId) {
        mPhotoView.setImageResource(resId);
    }

    public void setImageURI(Uri uri) {
        mPhotoView.setImageURI(uri);
    }

    public int getMaxMarkListSize() {
        return maxMarkListSize;
    }

    public void setMaxMarkListSize(int maxMarkListSize) {
        this.maxMarkListSize = maxMarkListSize;
    }

    /**
     * Returns the photo view's own list reference, so callers share that list with the view.
     */
    public List<Mark> getMarkList() {
        return mPhotoView.markList;
    }

    public void setMarkList(List<Mark> markList) {
        mPhotoView.setMarkList(markList);
    }

    /**
     * Logs the fling velocities and returns true to report the fling as handled.
     */
    private class SingleFlingListener implements OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            Log.d("PhotoView", String.format(FLING_LOG_STRING, velocityX, velocityY));
            return true;
        }
    }

    /**
     * Shows the text of the rectangle passed with each matrix change in the matrix text view.
     */
    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
            mCurrMatrixTv.setText(rect.toString());
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // The tap coordinates arrive as fractions of the image, so 0.25 is shown as 25.00 in
            // the toast.
            float xPercentage = x * 100f;
            float yPercentage = y * 100f;

            showToast(String.format(PHOTO_TAP_TOAST_STRING, xPercentage, yPercentage, view == null ? 0 : view.getId()));
            mPhotoView.setRotationTo(90);
        }
    }

    private class MarkEditTextListener implements OnMarkEditTextListener {

        @Override
        public void onMarkEditText(Mark mark,boolean isChange) {
            // The outgoing mark's text is saved before selectedMark is replaced, so switching
            // marks keeps an edit that was not confirmed.
            if (selectedMark!=null) {
                selectedMark.describe = et_describe.getText().toString();
            }
            selectedMark = mark;
            // A null mark clears and hides the panel. A non-null mark loads its text and number
            // into the panel, which is shown only when isChange is false.
            if (mark==null){
                et_describe.setText("");
                rl_describe.setVisibility(GONE);
            }else {
                et_describe.setText(selectedMark.describe);
                tv_deletemark.setText("删除标注["+selectedMark.num+"]");
                if (!isChange){
                    rl_describe.setVisibility(VISIBLE);
                }
            }
        }
    }

    private class DescribeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Updates the counter on every edit, so 12 characters show 12/150; the setText calls
            // in this class trigger it as well.
            tv_text_num.setText(s.length()+"/150");
        }
    }


    public void setTitle(String title, View.OnClickListener listener){
        tv_title.setText(title);
        tv_title.setOnClickListener(listener);
    }

    /**
     * Cancels any toast that is still showing before making a new one, so quick messages replace
     * each other instead of queuing.
     */
    private void showToast(CharSequence text) {
        if (null != mCurrentToast) {
            mCurrentToast.cancel();
        }
        mCurrentToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mCurrentToast.show();
    }

}
