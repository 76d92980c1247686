/*
 * Shows shared pickers over a TextView or for a caller: a one-wheel option list, a year-month-day
 * date picker, a period picker and a bottom list dialog. The option, time and period pickers are
 * each built once, on first use, with the Context passed at that moment. They are kept in fields
 * and reused by later calls, which only swap the title, data or listener before showing. Option
 * and date picks are written straight into the given TextView as display text plus a tag holding
 * the chosen fid, code or timestamp, so callers read the selection from the view's tag. The list
 * dialog builds a new fragment per call and hands row binding and clicks to the caller.
 */
package cn.galdetix.amain.yicommunity.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.adialog.ADialogListener;
import cn.galdetix.adialog.dialogfragment.SelectorDialogFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.widget.BaseDialogDFragment;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.PeriodPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnPeriodSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.PeriodPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 一些公共Dialog的管理类。
 */
public class DialogManager {

    /**
     * 显示一级dialog，并且回调 code。
     */
    public void showOptionByCode(List<AttributeBean> list, TextView tv, String title, String errTips) {
        // Passing true makes the picked item's code, not its fid, the TextView's tag; no extra
        // listener is notified.
        showOption(list, tv, title, errTips, true, null);
    }

    /**
     * 显示一级dialog，并且回调ID。
     */
    public void showOption(List<AttributeBean> list, TextView tv, String title, String errTips) {
        // Passing false makes the picked item's fid the TextView's tag.
        showOption(list, tv, title, errTips, false, null);
    }

    /**
     * Replaces the cached picker's data and selection callback on every call, so only the most
     * recent list and TextView receive the result. The optional listener runs after the TextView
     * has been updated and gets the same wheel indexes.
     */
    public void showOption(List<AttributeBean> list, TextView tv, String title, String errTips, boolean isByCode, final OnOptionsSelectListener listener) {
        // A null or empty list shows errTips as a toast and opens nothing.
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast(tv.getContext(), errTips);
            return;
        }

        // Built lazily from the first TextView's Context and then kept for as long as this manager
        // lives.
        if (pvCustomOptions == null) {
            initCustomOptionPicker(tv.getContext());
        }
        pvCustomOptions.setTitleText(title);

        // Only the first wheel gets data, and each entry is rendered by its name. The callback
        // reads the list captured by this call: for example, options1 = 2 sets the text to the
        // third entry's name and the tag to that entry's code or fid.
        pvCustomOptions.setPicker(list, null, null, item -> ((AttributeBean) item).getName(), (options1, option2, options3, v) -> {
            String tx = null;
            String fid = null;
            String code = null;

            if (list != null && list.size() >= options1) {
                tx = list.get(options1).getName();
                fid = list.get(options1).getFid();
                code = list.get(options1).getCode();

                tv.setText(tx);
                // Whoever reads the tag must know which mode was used: it holds a code string when
                // isByCode is true and a fid string otherwise.
                tv.setTag(isByCode ? code : fid);

                if (listener != null) {
                    listener.onOptionsSelect(options1, option2, options3, v);
                }
            }

        });

        // When the picker is still on screen, for example after a quick second tap, show is posted
        // 200 ms later on the TextView instead of being called at once.
        if (pvCustomOptions.isShowing()) {
            tv.postDelayed(() -> pvCustomOptions.show(), 200);
        } else {
            pvCustomOptions.show();
        }
    }

    /**
     * Single option picker shared by every showOption call on this instance.
     */
    private OptionsPickerView pvCustomOptions;//选项选择器

    /**
     * Cancel only dismisses. Confirm calls returnData, so the callback most recently given to
     * setPicker fires, and then dismisses. The button lambdas read the field, which build() has
     * assigned before any click can happen.
     */
    private void initCustomOptionPicker(Context context) {//条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerBuilder(context)
                .setLayoutRes(R.layout.dialog_three_wheel, v -> {
                    //自定义布局中的控件初始化及事件处理
                    View btnCancel = v.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(v12 -> {
                        pvCustomOptions.dismiss();
                    });

                    View btnCommit = v.findViewById(R.id.btn_comfirm);
                    btnCommit.setOnClickListener(v1 -> {//完成按钮，返回选中的值
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    });
                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(context.getResources().getColor(R.color.base_line))
                .setTextColorOut(context.getResources().getColor(R.color.base_gray_9))
                .setTextColorCenter(context.getResources().getColor(R.color.base_black))
                .setContentTextSize(22)
                .setItemsVisible(7)
                .setLineSpacingMultiplier(2.0f)
                .build();


    }

    /**
     * tvTime的内容为：2017-11-08.
     */
    private TimePickerView pvCustomTime;//时间选择器

    /**
     * Formats the picked date as yyyy-MM-dd into the TextView and stores its epoch milliseconds as
     * the tag; a pick of 8 Nov 2017 shows 2017-11-08. The first call builds the picker with this
     * listener, and later calls swap in the new listener so the newest TextView receives the
     * result.
     */
    public void showTime(TextView tv_time, String title) {
        OnTimeSelectListener timeSelectListener = (date, view) -> {
            String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
            tv_time.setText(time);
            tv_time.setTag(date.getTime());//时间戳
        };

        if (pvCustomTime == null) {
            initCustomTimePicker(tv_time.getContext(), timeSelectListener);
        } else {
            pvCustomTime.setTimeSelectListener(timeSelectListener);
        }

        pvCustomTime.setTitleText(title);//设置主题
        // Installs an empty dismiss listener, replacing any earlier one, then shows the picker.
        pvCustomTime.setOnDismissListener(o -> {
        }).show();
    }

    //时间选择器初始化，自定义布局
    private void initCustomTimePicker(Context context, OnTimeSelectListener timeSelectListener) {
        // Calendar months are zero-based, so the range runs from 1 February 1920 to 1 February
        // 2080. The wheels start at the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2080, 1, 1);
        //时间选择器,自定义布局
        pvCustomTime = new TimePickerBuilder(context, timeSelectListener)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    //自定义布局中的控件初始化及事件处理
                    View btnCancel = v.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(v1 -> pvCustomTime.dismiss());

                    View btnConfirm = v.findViewById(R.id.btn_comfirm);
                    btnConfirm.setOnClickListener(v12 -> {
                        // The picker is dismissed before returnData hands the date to the
                        // listener.
                        pvCustomTime.dismiss();
                        pvCustomTime.returnData();
                    });
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(context.getResources().getColor(R.color.base_line))
                .setTextColorOut(context.getResources().getColor(R.color.base_gray_9))
                .setTextColorCenter(context.getResources().getColor(R.color.base_black))
                .setContentTextSize(22)
                .setItemsVisible(9)
                .setLineSpacingMultiplier(1.8f)
                .build();
    }

    /**
     * 时间段选择Dialog(年、月、日)
     */
    private PeriodPickerView pvCustomPeriod;//时间段选择器

    /**
     * Reuses one period picker, and the listener passed here replaces the one from earlier calls.
     * previousShow is called before every show.
     */
    public void showPeriod(Context context, String title, OnPeriodSelectListener listener) {
        if (pvCustomPeriod == null) {
            initCustomPeriodPicker(context, listener);
        } else {
            pvCustomPeriod.setTimeSelectListener(listener);
        }

        pvCustomPeriod.setTitleText(title);
        pvCustomPeriod.previousShow();
        pvCustomPeriod.show();
    }

    /**
     * Zero-based months give a range from 1 January 1920 to 31 December 2099, with today selected.
     * setPeriodYear receives 3.
     */
    private void initCustomPeriodPicker(Context context, OnPeriodSelectListener listener) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 11, 31);
        //时间选择器,自定义布局
        pvCustomPeriod = new PeriodPickerBuilder(context, listener)
                .setDate(selectedDate)
                .setPeriodYear(3)
                .setRangDate(startDate, endDate)
                .setLayoutRes(cn.galdetix.view.R.layout.pickerview_period, v -> {
                    //自定义布局中的控件初始化及事件处理
                    TextView tvTitle = v.findViewById(cn.galdetix.view.R.id.tvTitle);
                    // Recolors the layout's two titles and two divider lines to this module's gray
                    // and line colors.
                    tvTitle.setTextColor(context.getResources().getColor(R.color.base_gray_9));
                    TextView tvTimeTitle = v.findViewById(cn.galdetix.view.R.id.tvTimeTitle);
                    tvTimeTitle.setTextColor(context.getResources().getColor(R.color.base_gray_9));
                    v.findViewById(cn.galdetix.view.R.id.v_line).setBackgroundColor(context.getResources().getColor(R.color.base_line));
                    v.findViewById(cn.galdetix.view.R.id.v_line2).setBackgroundColor(context.getResources().getColor(R.color.base_line));
                    View btnCancel = v.findViewById(cn.galdetix.view.R.id.btn_cancel);
                    btnCancel.setOnClickListener(v1 -> pvCustomPeriod.dismiss());

                    View btnConfirm = v.findViewById(cn.galdetix.view.R.id.btn_comfirm);
                    btnConfirm.setOnClickListener(v12 -> {
                        pvCustomPeriod.dismiss();
                        pvCustomPeriod.returnData();
                    });


                    // The next and previous buttons, and the year, month and day labels, each
                    // switch the picker through the matching PeriodPickerView method.
                    v.findViewById(cn.galdetix.view.R.id.btn_next).setOnClickListener(v1 -> {
                        pvCustomPeriod.nextShow();
                    });

                    v.findViewById(cn.galdetix.view.R.id.btn_previous).setOnClickListener(v1 -> {
                        pvCustomPeriod.previousShow();
                    });

                    v.findViewById(cn.galdetix.view.R.id.tvYear).setOnClickListener(v1 -> {
                        pvCustomPeriod.yearShow();
                    });

                    v.findViewById(cn.galdetix.view.R.id.tvMonth).setOnClickListener(v1 -> {
                        pvCustomPeriod.monthShow();
                    });

                    v.findViewById(cn.galdetix.view.R.id.tvDay).setOnClickListener(v1 -> {
                        pvCustomPeriod.dayShow();
                    });


                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setTextColorCenter(context.getResources().getColor(R.color.base_black))
                .setTextColorOut(context.getResources().getColor(R.color.base_gray_9))
                .setDividerColor(context.getResources().getColor(R.color.base_line))
                .setContentTextSize(22)
                .setItemsVisible(9)
                .setLineSpacingMultiplier(1.8f)
                .build();
        // Only the freshly built picker is put into month view here; later calls skip this and go
        // straight to previousShow.
        pvCustomPeriod.monthShow();
    }


    private BaseDialogDFragment selectCommunityDialog;//选择小区

    /**
     * FragmentDialog选择器
     */
    public void showOption2(Fragment fragment, List list, String title, String errTips, ADialogListener.OnItemConvertListener itemConvertListener, ADialogListener.OnItemClickListener itemClickListener) {
        // Takes a raw list. A null or empty list shows errTips as a toast and opens nothing.
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast(fragment.getContext(), errTips);
            return;
        }
        // A new SelectorDialogFragment is built on every call and attached to the fragment's child
        // FragmentManager.
        SelectorDialogFragment dialogFragment = new SelectorDialogFragment();
        dialogFragment
                .setTitle(title)
                .setLayoutId(R.layout.dialog_home_community_selector)
                .setItemLayoutId(R.layout.item_home_community_selector_dialog)
                .setData(list)
                .setConvertListener((ADialogListener.OnDialogConvertListener) (holder, dialog) -> {

                })
                .setOnItemConvertListener((holder, position, dialog) -> {
                    // Row binding and item clicks go straight to the caller's listeners. Both must
                    // be non-null, because they are invoked without a check.
                    itemConvertListener.onItemConvert(holder, position, dialog);
                })
                .setOnItemClickListener((view, baseViewHolder, position, dialog) -> {
                    itemClickListener.onItemClick(view, baseViewHolder, position, dialog);
                }).setAnimStyle(R.style.SlideAnimation)
                .setGravity(Gravity.BOTTOM)
                .setHeight(350)
                .show(fragment.getChildFragmentManager());
    }

}
