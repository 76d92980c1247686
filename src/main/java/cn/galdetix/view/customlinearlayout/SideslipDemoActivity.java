/*
 * Demo screen that builds the same filter form in two hosts: a right-hand drawer that only opens
 * from a button, and a full-width dialog that slides in. Both hosts are filled by initSideslip
 * from the same option lists, inputs and periods held as fields, so a choice made in one host
 * shares those objects with the other. Pressing confirm toasts a summary of every choice, then
 * closes the drawer and the dialog if it is showing. Closing the drawer also hides the soft
 * keyboard.
 */
package cn.galdetix.view.customlinearlayout;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galdetix.adialog.Utils;
import cn.galdetix.adialog.dialogfragment.BaseDialogFragment;
import cn.galdetix.view.R;

import java.util.ArrayList;

public class SideslipDemoActivity extends AppCompatActivity {
    /**
     * Created lazily on the first dialog request and reused afterwards.
     */
    private CustomFragment dialogFragment;
    /**
     * Filled once by initData; both hosts bind to these same Option instances.
     */
    ArrayList<Option> list1;
    ArrayList<Option> list2;
    Input input1 = new Input();
    Input input2 = new Input();

    /**
     * Handed to addSideslipPeriodLayout and later read back through getPeriodText.
     */
    Period period1 = new Period();
    Period period2 = new Period();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sideslip_demo);
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//锁定
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                //关闭软键盘，防止快速关闭软键盘出偏移现象
                keyBoardCancle();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Must run before initSideslip, which receives list1 and list2.
        initData();
        // The decor view is passed as the container used by the period layouts.
        initSideslip((FilterLinearLayout) findViewById(R.id.custom_lly),(ViewGroup) getWindow().getDecorView());

        // Opening is done here because swiping is locked off above.
        findViewById(R.id.tv_test).setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        findViewById(R.id.tv_test_dialog).setOnClickListener(v -> {
            sideslipShow();
        });
    }

    /**
     * Builds five options with fids "2" to "6"; each name adds one more "测" to "待处理". The null
     * check keeps repeat calls from adding items twice.
     */
    private void initData() {
        if (list1==null){
            list1=new ArrayList<>();
            list2=new ArrayList<>();
            String s="待处理";
            for (int i = 2; i < 7; i++) {
                new Option(s,""+i);
                list1.add(new Option(s,""+i));
                list2.add(new Option(s,""+i));
                s+="测";
            }
        }
    }

    /**
     * Called once for the drawer layout and once for each new dialog view, each time with the same
     * shared data fields.
     */
    private void initSideslip(FilterLinearLayout filterLinearLayout, ViewGroup periodViewGroup) {
        filterLinearLayout.setBaseColor(Color.parseColor("#4FB391"))
                .setBaseBgColor(Color.parseColor("#F3F5F7"))
                .setBaseBlackColor(Color.parseColor("#222222"))
                .setBaseDefTxtColor(Color.parseColor("#999999"))
                .setBaseLineColor(Color.parseColor("#E5E5E5"))
                .addSideslipOptionLayout(this, "流式的布局一", list1,false)
                .addSideslipOptionLayout(this, "流式的布局二", list2)
                .addSideslipInputLayout(this, "输入框一", input1)
                .addSideslipInputLayout(this, "输入框二", input2)
                .addSideslipPeriodLayout(periodViewGroup,this, "时间段选择一", period1)
                .addSideslipPeriodLayout(periodViewGroup,this, "时间段选择二", period2)
                .addConfirmListener(v -> {
                    // Shows what was chosen, then closes the drawer, or the dialog when it is showing.
                    ToastUtil.showToast(this, "流式的布局一：" + Option.getSelNames(list1) + "\n流式的布局二：" + Option.getSelNames(list2)
                            + "\n输入框一：" + text(input1) + "\n输入框二：" + text(input2)
                            + "\n时间段选择一：" + filterLinearLayout.getPeriodText(period1)
                            + "\n时间段选择二：" + filterLinearLayout.getPeriodText(period2));
                    ((DrawerLayout) findViewById(R.id.drawerlayout)).closeDrawers();
                    // Skips dismissal when the dialog was never created or has already been
                    // dismissed.
                    if (dialogFragment != null && !dialogFragment.isDismiss) dialogFragment.dismiss();
                });
    }

    /**
     * Replaces a null text with "" so the toast never shows "null".
     */
    private static String text(Input input) {
        return input.getText() == null ? "" : input.getText();
    }


    /**
     * The dialog is configured only once; later calls just show it again.
     */
    private void sideslipShow() {
        if (dialogFragment == null) {
            dialogFragment = new CustomFragment();
            dialogFragment.setLayoutId(R.layout.dialog_sideslip_demo)
                    .setConvertListener((holder, dialog) -> {
                        LinearLayout ll_layout = holder.getView(R.id.ll_layout);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.width = Utils.getScreenWidth(this);
                        // Fills the screen below a 44dp bar and the status bar, e.g. 1920 − 132
                        // (44dp at 3x density) − 72 = 1716 px; if the status bar height is not
                        // found, −1 is subtracted, making it 1 px taller.
                        params.height = Utils.getScreenHeight(this) - Utils.dp2px(this, 44)- getStatusBarHeight(this);
                        ll_layout.setLayoutParams(params);

                        // Tapping the backdrop or the panel area closes the dialog.
                        holder.setOnClickListener(R.id.root_layout, v -> dialog.dismiss())
                                .setOnClickListener(R.id.ll_layout, v -> dialog.dismiss());

                        // Binds a fresh filter form inside the dialog to the same lists, inputs
                        // and periods used by the drawer.
                        initSideslip(holder.getView(R.id.custom_lly),holder.getView(R.id.root_layout));
                    })
                    .setDimAmount(0f)
                    .setMargin(0)//设置dialog左右距离屏幕两侧的距离
                    .setAnimStyle(R.style.SideslipRightAnimation)
                    .setGravity(Gravity.BOTTOM);
        }

        if (dialogFragment.isDismiss) {//防止快速点击时蒙版重复创建出现闪现两次现象。
            // Cleared before show so that a second quick tap is ignored until onDismiss sets it
            // back.
            dialogFragment.isDismiss = false;
            dialogFragment.show(getSupportFragmentManager());
        }
    }

    /**
     * Looks up the system status_bar_height dimension by name and returns −1 when the resource is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Uses the decor view's window token; peekDecorView returns null before a decor view exists,
     * in which case nothing is done.
     */
    public void keyBoardCancle(){
        View view=getWindow().peekDecorView();
        if(view!=null){
            InputMethodManager inputmanger=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    /**
     * isDismiss starts true so the first show is allowed; onDismiss resets it after each close.
     */
    public static class CustomFragment extends BaseDialogFragment {
        public boolean isDismiss = true;

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            isDismiss = true;
        }
    }
}
