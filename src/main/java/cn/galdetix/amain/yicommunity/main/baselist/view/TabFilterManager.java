/*
 * Lays out and drives a filter strip: initView binds its cells and labels from a root view, hides
 * the strip, sizes it through setView and wires the time cell. Picking a period in the dialog
 * writes both dates into the strip. setVisibility later shows or hides it, so initView must run
 * first.
 */
package cn.galdetix.amain.yicommunity.main.baselist.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.view.textview.AdaptionSizeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TabFilterManager {
    private String menuCode;
    private Context context;
    private LinearLayout tab_filter, ll_time, ll_tab1, ll_tab2, ll_tab3, ll_tab4;
    private AdaptionSizeTextView tv_start_time, tv_end_time, tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private DialogManager dialogManager;

    public void initView(View rootView, String menuCode, DialogManager dialogManager) {
        context = rootView.getContext();
        this.menuCode = menuCode;
        this.dialogManager = dialogManager;
        tab_filter = (LinearLayout) rootView.findViewById(R.id.tab_filter);
        tab_filter.setVisibility(View.GONE);
        ll_time = (LinearLayout) rootView.findViewById(R.id.ll_time);
        ll_tab1 = (LinearLayout) rootView.findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) rootView.findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) rootView.findViewById(R.id.ll_tab3);
        ll_tab4 = (LinearLayout) rootView.findViewById(R.id.ll_tab4);
        tv_start_time = (AdaptionSizeTextView) rootView.findViewById(R.id.tv_start_time);
        tv_end_time = (AdaptionSizeTextView) rootView.findViewById(R.id.tv_end_time);
        tv_tab1 = (AdaptionSizeTextView) rootView.findViewById(R.id.tv_tab1);
        tv_tab2 = (AdaptionSizeTextView) rootView.findViewById(R.id.tv_tab2);
        tv_tab3 = (AdaptionSizeTextView) rootView.findViewById(R.id.tv_tab3);
        tv_tab4 = (AdaptionSizeTextView) rootView.findViewById(R.id.tv_tab4);
        setView();
        initListener();
    }

    public void setVisibility(int visibility) {
        tab_filter.setVisibility(visibility);
    }

    /**
     * 动态设置各标签的宽度和文字的最大长度。
     */
    public void setView() {
        // Integer third of the screen width less 2 px, e.g. 1080 / 3 - 2 = 358.
        int lab_width = DensityUtils.getDisplayWidth(context) / 3 - 2;
        // One params object shared by all five cells gives each that width and the full parent
        // height.
        LinearLayout.LayoutParams labParam_4 = new LinearLayout.LayoutParams(lab_width, LinearLayout
                .LayoutParams.MATCH_PARENT);
        ll_time.setLayoutParams(labParam_4);
        ll_tab1.setLayoutParams(labParam_4);
        ll_tab2.setLayoutParams(labParam_4);
        ll_tab3.setLayoutParams(labParam_4);
        ll_tab4.setLayoutParams(labParam_4);

        // Text limit for all six labels; if dp2px(context, 28) returns 84, then 358 becomes 274.
        lab_width -= DensityUtils.dp2px(context, 28);
        tv_start_time.setTextMaxLen(lab_width);
        tv_end_time.setTextMaxLen(lab_width);
        tv_tab1.setTextMaxLen(lab_width);
        tv_tab2.setTextMaxLen(lab_width);
        tv_tab3.setTextMaxLen(lab_width);
        tv_tab4.setTextMaxLen(lab_width);

        // The two date labels get 20 dp less again, replacing the limit just set for them; with 60
        // px for 20 dp, 274 becomes 214.
        lab_width -= DensityUtils.dp2px(context, 20);
        tv_start_time.setTextMaxLen(lab_width);
        tv_end_time.setTextMaxLen(lab_width);
    }

    /**
     * Each tap on the time cell opens a new period picker, whose callback receives the chosen
     * start, the chosen end and the dialog.
     */
    private void initListener() {
        /**
         * 选择时间
         */
        ll_time.setOnClickListener(view ->
                dialogManager.showPeriod(context, "", (startDate, endDate, dialog) -> {
                    // Formats through a Date built from getTime(), so the day shown follows the
                    // device's default time zone.
                    tv_start_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(startDate.getTime())));
                    // Shows the end label whenever a period is picked.
                    tv_end_time.setVisibility(View.VISIBLE);
                    tv_end_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(endDate.getTime())));
                }));
    }
}
