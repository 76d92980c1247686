/*
 * Maps the integer codes of report, work-sheet, examine and material records onto labels, icons,
 * text colours and backgrounds for Android views. Each code table is a List of AttributeBean
 * pairing a name with a string fid. Parallel int arrays hold resource ids at matching positions.
 * Report and work-sheet setters look up position state - 1. The examine and material setters index
 * by state directly, so position 0 is a placeholder. Codes outside a setter's range either hide
 * the view or show "其他" in the default text colour.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.amain.R;

import java.util.Arrays;
import java.util.List;

public class Constant {

    /**
     * {"报修",1},{"投诉",2},{"承接查验",3},{"设备损坏",4},{"设备报警",5}
     */
    public static final int REPAIR_APPLY = 1;
    /**
     * These values equal the fids in reportTypes, because setOriginAndType reads reportTypes at
     * type - 1; for example REPAIR_APPLY gives index 0, "报修".
     */
    public static final int COMPLAINT = 2;
    public static final int CHECK_APPLY = 3;
    public static final int EQUIPMENT_APPLY = 4;
    public static final int SHALARM = 5;

    /**
     * {"待派单",1},{"待接单",2},{"待处理",3},{"处理中",4},{"已结单",5},{"已销单",6}
     */
    public static final int WAIT_DISTRIBUTE = 1;
    public static final int WAIT_RECEIPT = 2;
    public static final int WAIT_HANDLE = 3;
    public static final int IN_HANDLE = 4;
    public static final int WOKRSHEET_OVER = 5;
    public static final int WOKRSHEET_CANCEL = 6;

    /**
     * setExamineState and setExamineColor show only these three codes and hide the view for any
     * other value.
     */
    public static final int EXAMINE_STATES_PENDING = 1;//待审核
    public static final int EXAMINE_STATES_AGREE = 2;//同意
    public static final int EXAMINE_STATES_DISAGREE = 3;//不同意

    /**
     * The labels shown for these codes come from reportStates, not from the comments here.
     */
    public static final int REPORT_WAIT_EXAMINE = 1;//待审核
    public static final int REPORT_WAIT_RECEIPT = 2;//待受理
    public static final int REPORT_WAIT_HANDLE = 3;//待处理
    public static final int REPORT_IN_HANDLE = 4;//处理中
    public static final int REPORT_FINISH_HANDLE = 5;//处理完成
    public static final int REPORT_REPORT_OVER = 6;//终止处理


    /**
     * {"报修",1},{"投诉",2},{"承接查验",3},{"设备损坏",4},{"设备报警",5}
     */
    public static final List<AttributeBean> reportTypes = Arrays.asList(new AttributeBean("报修", "1"),
            new AttributeBean("投诉", "2"),
            new AttributeBean("承接查验", "3"),
            new AttributeBean("设备损坏", "4"),
            new AttributeBean("设备报警", "5"));

    /**
     * {"住户",1},{"内部",2}
     */
    public static final List<AttributeBean> reportOrigins = Arrays.asList(new AttributeBean("住户", "1"),
            new AttributeBean("内部", "2"));

    /**
     * {"待受理",1},{"不受理",2},{"待处理",3},{"处理中",4},{"处理完成",5},{"终止处理",6}
     */
    public static final List<AttributeBean> reportStates = Arrays.asList(new AttributeBean("待受理", "1"),
            new AttributeBean("不受理", "2"),
            new AttributeBean("待处理", "3"),
            new AttributeBean("处理中", "4"),
            new AttributeBean("处理完成", "5"),
            new AttributeBean("终止处理", "6"));
    /**
     * Parallel to reportStates and read at state - 1; for example state 4 gives index 3,
     * ic_status_processing.
     */
    public static final int[] reportStatesImg = new int[]{R.drawable.ic_status_accept,
            R.drawable.ic_status_notaccept,
            R.drawable.ic_apply_pending,
            R.drawable.ic_status_processing,
            R.drawable.ic_status_complete,
            R.drawable.ic_status_termination};

    /**
     * Read at state - 1 by setReportTextViewState; for example state 3 gives status_red.
     */
    public static final int[] reportStatesColor = new int[]{R.color.status_orange,
            R.color.default_black,
            R.color.status_red,
            R.color.status_8dd73b,
            R.color.default_text,
            R.color.default_black};

    /**
     * 待派单'  = '1'    待接单=‘2’    待处理=‘3’   处理中=‘4’   已结单=‘5’   已销单=‘6’
     */
    public static final List<AttributeBean> workSheetStates = Arrays.asList(new AttributeBean("待派单", "1"),
            new AttributeBean("待接单", "2"),
            new AttributeBean("待处理", "3"),
            new AttributeBean("处理中", "4"),
            new AttributeBean("已结单", "5"),
            new AttributeBean("已销单", "6"));

    /**
     * Parallel to workSheetStates in the same order as its fids 1 to 6.
     */
    public static final int[] workSheetStatesImg = new int[]{R.drawable.ic_status_dispatch,
            R.drawable.ic_status_taking,
            R.drawable.ic_apply_pending,
            R.drawable.ic_status_processing,
            R.drawable.ic_status_over,
            R.drawable.ic_status_already_cancel};
    /**
     * Read at state - 1 by setWorkSheetTextViewState; for example state 2 (待接单) gives status_red.
     */
    public static final int[] workSheetStatesColor = new int[]{R.color.status_orange,
            R.color.status_red,
            R.color.status_red,
            R.color.status_8dd73b,
            R.color.default_text,
            R.color.default_black};

    /**
     * {"户内",1},{"公区",2}
     */
    public static final List<AttributeBean> areaType = Arrays.asList(new AttributeBean("户内", "1"), new AttributeBean("公区", "2"));

    /**
     * 审核状态
     * {"",0},{"待审核",1},{"审核通过",2},{"审核不通过",3},{"已作废",4},{"已结案",5}
     */
    public static final List<AttributeBean> examineStates = Arrays.asList(new AttributeBean("", "0"),
            new AttributeBean("待审核", "1"),
            new AttributeBean("审核通过", "2"),
            new AttributeBean("审核不通过", "3"),
            new AttributeBean("已作废", "4"),
            new AttributeBean("已结案", "5"));

    /**
     * Has only four entries for indices 0 to 3. This is why the examine setters cap state at 3
     * before indexing, and index 0 serves as the fallback colour.
     */
    public static final int[] examineStatesColors = new int[]{R.color.default_text,
            R.color.status_orange,
            R.color.status_green,
            R.color.status_red};


    /**
     * Has six entries so that any examineStates index 0 to 5 has a background; the setters clamp
     * out-of-range states to index 0.
     */
    public static final int[] examineStatesBtBg = new int[]{R.drawable.shape_bg_frame_radius_base,
            R.drawable.shape_bg_frame_radius_orange_orange20,
            R.drawable.shape_bg_frame_radius_base_base20,
            R.drawable.shape_bg_frame_radius_red_red20,
            R.drawable.shape_bg_frame_radius_base,
            R.drawable.shape_bg_frame_radius_base};

    /**
     * Indexed by material state directly. The material setters read indices 1-5 inside their
     * range check; the button variant falls back to index 0 outside it.
     */
    public static final int[] materialStatesColors = new int[]{R.color.default_text,
            R.color.status_orange,
            R.color.status_green,
            R.color.status_red,
            R.color.default_text,
            R.color.default_text
    };

    /**
     * Does a linear search and returns the name of the first bean whose fid equals fid. Returns
     * "其他" when nothing matches, including for an empty list. TextUtils.equals treats two nulls as
     * equal, so a null fid matches only a bean whose fid is null.
     */
    public static String getNameByFid(List<AttributeBean> list, String fid) {
        String value = "其他";
        for (AttributeBean typeBean : list) {
            if (TextUtils.equals(typeBean.getFid(), fid)) {
                value = typeBean.getName();
                break;
            }
        }
        return value;
    }

    /**
     * Origin 1 or 2 sets the background, the text colour and a prefix taken from reportOrigins.
     * Any other origin leaves the styling as it was, so a recycled view keeps the old colours.
     * Types 1 and 2 keep the prefix; types 3 to 5 drop it. For example, origin 1 with type 2 gives
     * "住户投诉", origin 2 with type 4 gives "设备损坏", and origin 0 with type 0 gives "其他".
     */
    public static final void setOriginAndType(TextView textView, int origin, int type) {
        String name = "";
        if (origin == 1) {
            textView.setBackgroundResource(R.drawable.shape_bg_frame_radius_ffa55d);
            textView.setTextColor(textView.getResources().getColor(R.color.status_orange));
            name = reportOrigins.get(0).getName();
        } else if (origin == 2) {
            textView.setBackgroundResource(R.drawable.shape_bg_frame_radius_8dd73b);
            textView.setTextColor(textView.getResources().getColor(R.color.status_8dd73b));
            name = reportOrigins.get(1).getName();
        }
        // A type outside 1 to 5 would index reportTypes out of bounds, so only the origin name, or
        // "其他", is shown.
        if (type < 1 || type > reportTypes.size()) {
            if (TextUtils.isEmpty(name)) {
                name = "其他";
            }
            textView.setText(name);
        } else {
            // 报修、投诉之外的类型不显示来源
            textView.setText((type > 2 ? "" : name) + reportTypes.get(type - 1).getName());
        }
    }

    /**
     * Same as setOriginAndType except that the origin prefix is kept for every type; for example,
     * origin 2 with type 4 gives "内部设备损坏".
     */
    public static final void setOriginAndType2(TextView textView, int origin, int type) {
        String name = "";
        if (origin == 1) {
            textView.setBackgroundResource(R.drawable.shape_bg_frame_radius_ffa55d);
            textView.setTextColor(textView.getResources().getColor(R.color.status_orange));
            name = reportOrigins.get(0).getName();
        } else if (origin == 2) {
            textView.setBackgroundResource(R.drawable.shape_bg_frame_radius_8dd73b);
            textView.setTextColor(textView.getResources().getColor(R.color.status_8dd73b));
            name = reportOrigins.get(1).getName();
        }
        if (type < 1 || type > reportTypes.size()) {
            if (TextUtils.isEmpty(name)) {
                name = "其他";
            }
            textView.setText(name);
        } else {
            textView.setText(name + reportTypes.get(type - 1).getName());
        }
    }

    /**
     * Sets visibility in both branches, so a reused view is reset; state 0 or 7 hides the icon.
     */
    public static void setReportImageViewState(ImageView ivState, int state) {
        if (state < 1 || state > reportStates.size()) {
            ivState.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(reportStatesImg[state - 1]);
        }
    }

    /**
     * States 1 to 6 take the label and colour at state - 1; for example state 5 gives "处理完成" in
     * default_text.
     */
    public static void setReportTextViewState(TextView textView, int state) {
        if (state < 1 || state > reportStates.size()) {
            textView.setText("其他");
            textView.setTextColor(textView.getResources().getColor(R.color.default_text));
        } else {
            textView.setText(reportStates.get(state - 1).getName());
            textView.setTextColor(textView.getResources().getColor(reportStatesColor[state - 1]));
        }
    }

    /**
     * Uses the same scheme as the report text; for example state 6 gives "已销单" in default_black.
     */
    public static void setWorkSheetTextViewState(TextView textView, int state) {
        if (state < 1 || state > workSheetStates.size()) {
            textView.setText("其他");
            textView.setTextColor(textView.getResources().getColor(R.color.default_text));
        } else {
            textView.setText(workSheetStates.get(state - 1).getName());
            textView.setTextColor(textView.getResources().getColor(workSheetStatesColor[state - 1]));
        }
    }

    /**
     * {"",0},{"待审核",1},{"审核通过",2},{"审核不通过",3},{"已作废",4},{"已结案",5}
     */
    public static void setExamineState(View layout, TextView textView, int state) {
        // The cap at 3 matches the four-entry examineStatesColors. Raising it to 5 would throw
        // ArrayIndexOutOfBoundsException for states 4 and 5. The index is the state itself, so
        // state 2 gives "审核通过" in status_green.
        if (state < 1 || state > 3) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            textView.setText(examineStates.get(state).getName());
            textView.setTextColor(textView.getResources().getColor(examineStatesColors[state]));
        }
    }

    /**
     * The colour and background are set after the branch, so they change even when the button is
     * hidden.
     */
    public static void setExamineState1(View btRead, TextView tvExamineState, int state) {
        if (state < 1 || state > 3) {
            btRead.setVisibility(View.GONE);
            tvExamineState.setText("暂无记录");
        } else {
            btRead.setVisibility(View.VISIBLE);
            tvExamineState.setText(examineStates.get(state).getName());
        }
        // For state 0 this gives default text colour and the base frame background; states 4 and 5
        // (past the four colours) use the default text colour too.
        tvExamineState.setTextColor(tvExamineState.getResources().getColor(examineStatesColors[state < 1 || state > 3 ? 0 : state]));
        // Background clamping allows up to 5, so state 4 hides the button but still gets index 4,
        // the base frame.
        btRead.setBackground(btRead.getResources().getDrawable(examineStatesBtBg[state < 1 || state > 5 ? 0 : state]));
    }

    /**
     * Changes only visibility and colour, never the text, so the caller must set the label.
     */
    public static void setExamineColor(TextView textView, int state) {
        if (state < 1 || state > 3) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(textView.getResources().getColor(examineStatesColors[state]));
        }
    }

    /**
     * The range is 1 to 5, since materialStatesColors has six entries and is indexed directly.
     */
    public static void setMaterialExamineColor(TextView textView, int state) {
        if (state < 1 || state > 5) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(textView.getResources().getColor(materialStatesColors[state]));
        }
    }

    /**
     * Labels come from examineStates at index state; for example state 4 gives "已作废" in
     * default_text.
     */
    public static void setMaterialExamineState(TextView tvExamineState, int state) {
        if (state < 1 || state > 5) {
            tvExamineState.setVisibility(View.GONE);
        } else {
            tvExamineState.setVisibility(View.VISIBLE);
            tvExamineState.setText(examineStates.get(state).getName());
            tvExamineState.setTextColor(tvExamineState.getResources().getColor(materialStatesColors[state]));
        }
    }

    /**
     * For state 0, a negative state or 6, shows "暂无记录", hides the button, and still applies index
     * 0 for both colour and background.
     */
    public static void setMaterialExamineState(View btRead, TextView tvExamineState, int state) {
        if (state < 1 || state > 5) {
            btRead.setVisibility(View.GONE);
            tvExamineState.setText("暂无记录");
        } else {
            btRead.setVisibility(View.VISIBLE);
            tvExamineState.setText(examineStates.get(state).getName());
        }
        tvExamineState.setTextColor(tvExamineState.getResources().getColor(materialStatesColors[state < 1 || state > 5 ? 0 : state]));
        btRead.setBackground(btRead.getResources().getDrawable(examineStatesBtBg[state < 1 || state > 5 ? 0 : state]));
    }

}
