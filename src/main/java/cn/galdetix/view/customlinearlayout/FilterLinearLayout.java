/*
 * Builds a vertical filter panel: a scrolling column of sections sits above a bottom bar with
 * reset and confirm buttons. Callers first set colors with the chained setters, then add option
 * groups (grid or flow), text inputs, date periods and picker-backed linkage rows. Each add call
 * inflates one section into the scroll container and records its model in one of four lists. Taps,
 * picks and typed text are written straight into those Option, Input and Period objects, and the
 * reset button walks the lists to clear them. Period rows share one lazily built date picker and
 * linkage rows share one options picker, each rebound to the tapped row on every open, while
 * onLayout collapses the bottom bar when the layout's shape suggests the soft keyboard is up.
 */
package cn.galdetix.view.customlinearlayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.view.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.PeriodPickerBuilder;
import com.bigkoo.pickerview.listener.OnPeriodSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.PeriodPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterLinearLayout extends LinearLayout {
    private LinearLayout llyContainer;
    private LinearLayout llyBottom;
    private ScrollView scrollView;
    private TextView tv_reset, tv_confirm;
    private ViewGroup viewGroup;
    private PeriodPickerView pvCustomPeriod;
    private OptionsPickerView pvCustomOptions;
    /**
     * One entry per option section, in the order sections were added; a section given a null list
     * still adds an empty list here, and reset clears the selection of every option in every
     * entry.
     */
    List<List<Option>> listList = new ArrayList<>();
    /**
     * Single-choice linkage options, one per linkage row; reset clears them and the options picker
     * rewrites them.
     */
    List<Option> linkageList = new ArrayList<>();
    /**
     * Input models of the text rows, including the placeholders created when a row is added with a
     * null Input.
     */
    List<Input> inputList = new ArrayList<>();
    /**
     * Period models of the date rows, including the placeholders created when a row is added with
     * a null Period.
     */
    List<Period> periodList = new ArrayList<>();
    /**
     * The flow-layout click handlers read this field at click time, but grid adapters copy it when
     * created and pickers read it only when first built, so set it before adding sections.
     */
    private int baseColor = Color.parseColor("#4FB391");//通用颜色
    private int baseBgColor;//通用背景颜色
    private int baseDefTxtColor = Color.parseColor("#999999");//通用默认颜色
    private int baseBlackColor = Color.parseColor("#222222");//通用字体颜色
    /**
     * Defaults to 0, which is fully transparent in ARGB, so picker dividers and lines stay
     * invisible unless setBaseLineColor is called before the first picker is built.
     */
    private int baseLineColor;//通用线条颜色，带透明度

    /**
     * 键盘显示 隐藏的标志
     */
    private boolean keyboardShowed;
    //原始底部 高度
    private int originalHeight;


    public FilterLinearLayout(Context context) {
        super(context);
        init();
    }

    public FilterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Both inflate calls attach to this layout and return it, so viewOne and viewTwo are this
        // view itself and each findViewById searches the whole tree; the scroll content is added
        // first and the bottom bar second, so they stack top to bottom.
        View viewOne = LayoutInflater.from(getContext()).inflate(R.layout.sideslip_scrollview_layout, this);
        View viewTwo = LayoutInflater.from(getContext()).inflate(R.layout.sideslip_bottom_layout, this);

        llyContainer = viewOne.findViewById(R.id.lly_container);
        scrollView = viewOne.findViewById(R.id.scroll_view);

        llyBottom = viewTwo.findViewById(R.id.lly_bottom);
        tv_reset = viewTwo.findViewById(R.id.tv_reset);
        tv_confirm = viewTwo.findViewById(R.id.tv_confirm);

        // Reset clears every option in every section to the default color, then calls reset on
        // each input, period and linkage option; the confirm button is wired separately through
        // addConfirmListener.
        tv_reset.setOnClickListener(v -> {

            for (List<Option> list : listList) {

                for (Option o : list) {
                    o.setSelection(false, baseDefTxtColor);
                }
            }

            for (Input input : inputList) {
                input.reset();
            }

            for (Period period : periodList) {
                period.reset();
            }

            for (Option option : linkageList) {
                option.reset();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getHeight here is the size from the previous layout pass; a zero height is skipped, so
        // originalHeight keeps the last nonzero bar height even while onLayout has collapsed the
        // bar to 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (llyBottom.getHeight() != 0) {
            originalHeight = llyBottom.getHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 比较Layout容器的高宽比，如果小于4:3，说明键盘弹出了。
        float width = right - left;
        float height = bottom - top;
        float heightToWidth = height / width;
        float keyboardRatio = 4f / 3f;
        // Example: 1080 wide by 1200 tall gives 1.11, below 1.33, so the bar is collapsed to 0; at
        // 1920 tall the ratio is 1.78 and the bar gets originalHeight back. A restore needs
        // keyboardShowed, which stays set once it is first set.
        if (changed) {
            if (heightToWidth < keyboardRatio) {
                llyBottom.getLayoutParams().height = 0;
                keyboardShowed = true;
            } else if (keyboardShowed) {
                llyBottom.getLayoutParams().height = originalHeight;
            }

            // Changing the params height does not by itself start a new layout pass, so
            // requestLayout is needed; it only runs when the bounds changed, which keeps an
            // unchanged layout from requesting layout again.
            llyBottom.requestLayout();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpVal) {
        // Scales by display density and truncates toward zero: 12dp at density 3.0 gives 36px, and
        // 10.5dp at density 1.5 gives 15.75, cut to 15px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 设置通用颜色
     */
    public FilterLinearLayout setBaseColor(int baseColor) {
        // Each color setter returns this for chaining; the value only reaches sections and pickers
        // built after the call.
        this.baseColor = baseColor;
        return this;
    }
    /**
     * 设置通用背景颜色
     */
    public FilterLinearLayout setBaseBgColor(int baseBgColor) {
        this.baseBgColor = baseBgColor;
        return this;
    }

    /**
     * 设置通用的(默认状态的)颜色
     */
    public FilterLinearLayout setBaseDefTxtColor(int baseDefTxtColor) {
        this.baseDefTxtColor = baseDefTxtColor;
        return this;
    }

    /**
     * 设置通用的文字效果颜色
     */
    public FilterLinearLayout setBaseBlackColor(int baseBlackColor) {
        this.baseBlackColor = baseBlackColor;
        return this;
    }

    /**
     * 设置通用的线条颜色
     */
    public FilterLinearLayout setBaseLineColor(int baseLineColor) {
        this.baseLineColor = baseLineColor;
        return this;
    }

    public FilterLinearLayout addSideslipOptionLayout(Context context, String title, List<Option> list) {
        // Defaults to a multiple-choice, not-required grid.
        return addSideslipOptionGridLayout(context, title, list, true, false);
    }

    public FilterLinearLayout addSideslipOptionLayout(Context context, String title, List<Option> list, boolean multiple) {
        return addSideslipOptionGridLayout(context, title, list, multiple, false);
    }

    public FilterLinearLayout addSideslipOptionGridLayout(Context context, String title, List<Option> list, boolean multiple, boolean required) {
        View view = View.inflate(context, R.layout.sideslip_option_flow_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_option_title);
        tvTitle.setText(title);

        //获取RecyclerView,并设置布局管理器
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns with vertical scrolling turned off, so the grid lays out at full height
        // and the surrounding ScrollView does the scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        //设置适配器
        FilterOptionListRVAdapter adapter = new FilterOptionListRVAdapter(list, baseColor, baseDefTxtColor);
        recyclerView.setAdapter(adapter);

        if (list != null) {
            listList.add(list);

            // In a single-choice group only the first option already marked selected keeps its
            // mark and becomes the current choice in the group's shared ClickOption; later ones
            // are cleared. Example: A selected, B selected, C not gives A kept and B cleared.
            // Multiple-choice groups get no ClickOption.
            boolean selected = false;
            Option.ClickOption clickOption = new Option.ClickOption();
            for (Option o : list) {
                o.setMultiple(multiple);
                //如果单选，需要设置对我的全局点击事件的引用
                //如果已有选中项，或者新的选中项点击选中状态，都需要设置当前项选中状态为false
                if (!multiple) {
                    o.setClickOption(clickOption);
                    if (selected) {
                        o.setSelection(false, baseDefTxtColor);
                    } else {
                        selected = o.isSelection();
                        if (selected) {
                            clickOption.setOption(o);
                        }
                    }
                }


            }
        } else {
            // A null list still adds an empty entry, so listList keeps exactly one entry per
            // option section.
            listList.add(new ArrayList<Option>());
        }

        llyContainer.addView(view);
        return this;
    }

    public FilterLinearLayout addSideslipOptionFlowLayout(Context context, String title, List<Option> list, boolean multiple, boolean required) {
        View view = View.inflate(context, R.layout.sideslip_option_flow_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_option_title);
        FlowLayout flowLayout = view.findViewById(R.id.flow_layout);
        tvTitle.setText(title);

        // Chip padding is 12dp left and right and 10dp top and bottom, converted once for all
        // chips.
        int padLedt = dp2px(getContext(), 12);
        int padTop = dp2px(getContext(), 10);

        if (list != null) {
            listList.add(list);

            // Same single-choice normalization as the grid; it runs before each chip is created,
            // so the chip's color and selected state show the cleaned-up value.
            boolean selected = false;
            Option.ClickOption clickOption = new Option.ClickOption();
            for (Option o : list) {
                o.setMultiple(multiple);
                //如果单选，需要设置对我的全局点击事件的引用
                //如果已有选中项，或者新的选中项点击选中状态，都需要设置当前项选中状态为false
                if (!multiple) {
                    o.setClickOption(clickOption);
                    if (selected) {
                        o.setSelection(false, baseDefTxtColor);
                    } else {
                        selected = o.isSelection();
                        if (selected) {
                            clickOption.setOption(o);
                        }
                    }
                }
                TextView textView = new TextView(context);
                textView.setText(o.getName());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(o.isSelection() ? baseColor : baseDefTxtColor);
                textView.setPadding(padLedt, padTop, padLedt, padTop);
                textView.setBackground(getResources().getDrawable(R.drawable.sidelip_btn_selector));
                flowLayout.addView(textView);

                // Links both ways: the option holds its chip and the chip's tag holds the option,
                // which the click handler reads back.
                o.setView(textView);
                textView.setTag(o);
                textView.setSelected(o.isSelection());

                //单选时需要设置点击事件
                textView.setOnClickListener(v -> {
                    Option va = (Option) v.getTag();
                    // The new state is the opposite of the chip's selected state, and the color
                    // follows it: a selected chip turns default-colored and an unselected one
                    // turns baseColor, with both colors read at click time.
                    va.setSelection(!v.isSelected(), v.isSelected() ? baseDefTxtColor : baseColor);
                    // In a single-choice group a different earlier choice is deselected, and the
                    // clicked option becomes the current one even when the click has just turned
                    // it off.
                    if (!va.isMultiple() && va.getClickOption() != null) {
                        if (va.getClickOption().getOption() != null && !va.equals(va.getClickOption().getOption())) {
                            va.getClickOption().getOption().setSelection(false, baseDefTxtColor);
                        }
                        va.getClickOption().setOption(va);
                    }
                });
            }
        } else {
            listList.add(new ArrayList<Option>());
        }

        llyContainer.addView(view);
        return this;
    }

    public FilterLinearLayout addSideslipInputLayout(Context context, String title, Input input) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sideslip_input_layout, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        llyContainer.addView(view);

        // A null input is replaced by a placeholder and still registered, so reset covers it; the
        // row shows the red prompt text whenever isInitInput is false.
        if (input == null) {
            input = new Input(false);
        }
        inputList.add(input);
        input.setInitView(true);

        // One 10dp value serves as all four margins and as the left padding.
        int margin = dp2px(getContext(), 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        EditText et_input = new EditText(context);
        input.setView(et_input);
        ((ViewGroup) view).addView(et_input);
        et_input.setBackground(getResources().getDrawable(R.drawable.sideslip_et_bg));
        //解决控件默认获取焦点的问题(不是adapter以listview等出现，只是普通的一个或多个item布局)
        et_input.clearFocus();
        et_input.setLayoutParams(params);
        et_input.setPadding(margin, 0, 0, 0);
        et_input.setSingleLine();
        // An initialized input shows its stored text in baseBlackColor; otherwise the field shows
        // the prompt string in red.
        et_input.setText(input.isInitInput() ? input.getText() : "请先实例化Input!");
        et_input.setTextColor(input.isInitInput() ? baseBlackColor : Color.parseColor("#FF0000"));

        et_input.setTextSize(15);
        // Only MOBILE changes the keyboard, to the phone pad; every other type keeps the default
        // text input.
        switch (input.getInputType()) {
            case MOBILE:
                et_input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        //要同时编辑，只能使用watcher，内容改变后再赋值(监听逻辑多次使用某一个受捕获的属性值时要用这种方式)
        et_input.addTextChangedListener(new TextWatcher() {
            // The parameter input is reassigned above, so it is not effectively final and cannot
            // be captured; setInput hands the instance to this field instead, while et_input and
            // context are captured as usual.
            private Input input;

            public TextWatcher setInput(Input input) {
                this.input = input;
                return this;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                // For an uninitialized input, any text other than the prompt is replaced by the
                // prompt and a toast is shown, so the field cannot be edited.
                if (!input.isInitInput() && !TextUtils.equals(str, "请先实例化Input!")) {
                    et_input.setText("请先实例化Input!");
                    ToastUtil.showToast(context, "请先实例化Input!");
                } else if (str.length() > input.getMaxLength()) {
                    et_input.setText(str.substring(0, input.getMaxLength()));
                    et_input.requestFocus();
                    et_input.setSelection(et_input.getText().length());
                    input.setText(str.substring(0, input.getMaxLength()));
                } else {
                    input.setText(str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }.setInput(input));

        return this;
    }

    public FilterLinearLayout addSideslipPeriodLayout(ViewGroup viewGroup, Context context, String title, Period period) {
        View view = View.inflate(context, R.layout.sideslip_period_layout, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_period = view.findViewById(R.id.tv_period);

        tv_title.setText(title);
        // The decor view from the latest period or linkage call wins, but each picker reads this
        // field only when it is first built.
        this.viewGroup = viewGroup;

        if (period == null) {
            // A null period becomes a registered placeholder; its row shows the red prompt and
            // only toasts on tap while isInitPeriod is false.
            period = new Period(false);
        }
        periodList.add(period);

        tv_period.setText(period.isInitPeriod() ? getPeriodText(period) : "请先实例化Period!");
        tv_period.setTextColor(period.isInitPeriod() ? baseBlackColor : Color.parseColor("#FF0000"));
        period.setView(tv_period);
        // period is reassigned above, so the lambda needs this effectively final copy.
        Period finalPeriod = period;
        tv_period.setOnClickListener(v -> {
            if (!finalPeriod.isInitPeriod()) {
                ToastUtil.showToast(context, "请先实例化Period!");
            } else {
                timePickerViewShow(tv_period, title, finalPeriod);
            }
        });
        llyContainer.addView(view);
        return this;
    }

    public FilterLinearLayout addConfirmListener(View.OnClickListener confirmCL) {
        // Replaces any earlier confirm listener; the panel itself does nothing on confirm.
        tv_confirm.setOnClickListener(confirmCL);
        return this;
    }


    private void timePickerViewShow(TextView tv_time, String title, Period period) {
        // Writes the chosen start and end, through getTime, into this row's Period and refreshes
        // the row text.
        OnPeriodSelectListener listener = (startDate, endDate, v) -> {
            period.setStartTime(startDate.getTime());
            period.setEndTime(endDate.getTime());
            tv_time.setText(getPeriodText(period));

        };
        // The picker is built once and reused by every period row; later opens only swap the
        // listener, so the result goes to the row that was tapped.
        if (pvCustomPeriod == null) {
            initCustomPeriodPicker(listener);
        } else {
            pvCustomPeriod.setTimeSelectListener(listener);
        }

        pvCustomPeriod.setTitleText(title);
        pvCustomPeriod.previousShow();
        pvCustomPeriod.show();
    }

    String getPeriodText(Period period) {
        // Passes the "-1" sentinel, so the result is either the formatted period or an empty
        // string.
        return getPeriodText(period, "-1");
    }

    private String getPeriodText(Period period, String title) {
        // Cases on start and end millis: start not positive gives the title, or an empty string
        // for the sentinel; start positive with end not positive gives "start 到 ——"; both positive
        // gives "start 到 end" for the sentinel and the title unchanged otherwise. Dates use
        // yyyy-MM-dd in the default time zone.
        if (period.getStartTime() > 0) {
            if (period.getEndTime() <= 0) {
                title = new SimpleDateFormat("yyyy-MM-dd").format(period.getStartTime()) + " 到 ——";
            } else {
                if (TextUtils.equals(title, "-1")) {
                    title = new SimpleDateFormat("yyyy-MM-dd").format(period.getStartTime()) + " 到 "
                            + new SimpleDateFormat("yyyy-MM-dd").format(period.getEndTime());
                }
            }
        } else {
            if (TextUtils.equals(title, "-1")) {
                title = "";
            }
        }
        return title;
    }

    /**
     * 初始化时间段选择器
     */
    private void initCustomPeriodPicker(OnPeriodSelectListener listener) {
        // selectedDate starts at the current moment; startDate and endDate bound the years the
        // wheels offer.
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(1920, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, Calendar.DECEMBER, 31);

        //时间选择器选择器
        pvCustomPeriod = new PeriodPickerBuilder(getContext(), listener)
                .setDecorView(viewGroup)
                .setDate(selectedDate)
                .setPeriodYear(3)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_period, v -> {

                    final TextView tvTitle = v.findViewById(R.id.tvTitle);
                    final TextView tvTimeTitle = v.findViewById(R.id.tvTimeTitle);
                    final View v_line = v.findViewById(R.id.v_line);
                    final View v_line2 = v.findViewById(R.id.v_line2);

                    // Title and line colors are taken from the fields when the picker is built, so
                    // color changes made later do not reach this picker.
                    tvTitle.setTextColor(baseDefTxtColor);
                    tvTimeTitle.setTextColor(baseDefTxtColor);
                    v_line.setBackgroundColor(baseLineColor);
                    v_line2.setBackgroundColor(baseLineColor);

                    final View btnCancel = v.findViewById(R.id.btn_cancel);
                    //取消
                    btnCancel.setOnClickListener(v1 -> pvCustomPeriod.dismiss());
                    //最后确认
                    final View btnComfirm = v.findViewById(R.id.btn_comfirm);
                    btnComfirm.setOnClickListener(v12 -> {
                        // Confirm closes the picker and then calls returnData to report the chosen
                        // period.
                        pvCustomPeriod.dismiss();
                        pvCustomPeriod.returnData();
                    });

                    final View btnNext = v.findViewById(R.id.btn_next);
                    //下一步
                    btnNext.setOnClickListener(v1 -> pvCustomPeriod.nextShow());

                    final View btnPrevious = v.findViewById(R.id.btn_previous);
                    //上一步
                    btnPrevious.setOnClickListener(v1 -> pvCustomPeriod.previousShow());

                    final View tvYear = v.findViewById(R.id.tvYear);
                    //显示年份选择
                    tvYear.setOnClickListener(v1 -> pvCustomPeriod.yearShow());

                    final View tvMonth = v.findViewById(R.id.tvMonth);
                    //显示月份选择
                    tvMonth.setOnClickListener(v1 -> pvCustomPeriod.monthShow());

                    final View tvDay = v.findViewById(R.id.tvDay);
                    //显示日期选择
                    tvDay.setOnClickListener(v1 -> pvCustomPeriod.dayShow());

                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTextColorCenter(baseBlackColor)
                .setTextColorOut(baseDefTxtColor)
                .setDividerColor(baseLineColor)
                .setContentTextSize(22)
                .setItemsVisible(9)
                .setLineSpacingMultiplier(1.8f)
                .build();


        // The picker is left on its month view after building; timePickerViewShow still calls
        // previousShow before every show.
        pvCustomPeriod.monthShow();
    }

    public FilterLinearLayout addSideslipLinkageLayout(ViewGroup viewGroup, Context context, String title, Option option, LinkageProvider provider) {
        // Single-choice entry point: multiple is false and no list is passed.
        return addSideslipLinkageLayout(viewGroup, context, title, false, null, option, provider);
    }

    public FilterLinearLayout addSideslipLinkageLayout(ViewGroup viewGroup, Context context, String title, List<Option> list, LinkageProvider provider) {
        // The list overload only shows a toast and adds no row.
        ToastUtil.showToast(context, "暂不支持多选！");
        return this;
    }

    private FilterLinearLayout addSideslipLinkageLayout(ViewGroup viewGroup, Context context, String title, boolean multiple, List<Option> list, Option option, LinkageProvider provider) {
        View view = View.inflate(context, R.layout.sideslip_linkage_layout, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_linkage = view.findViewById(R.id.tv_linkage);

        tv_title.setText(title);
        this.viewGroup = viewGroup;

        //单选
        if (!multiple) {
            // A null option becomes a placeholder and is still registered for reset; the row shows
            // the option's name, or the red prompt when isInitOption is false.
            if (option == null) {
                option = new Option(false);
            }
            linkageList.add(option);
            option.setView(tv_linkage);

            tv_linkage.setText(option.isInitOption() ? option.getName() : "请先实例化Option!");
            tv_linkage.setTextColor(option.isInitOption() ? baseBlackColor : Color.parseColor("#FF0000"));
        }

        // Effectively final copy for the click lambda; in single-choice mode it is never null.
        Option finalOption = option;

        // On tap, an uninitialized option only toasts; otherwise the provider is asked for
        // choices, and each list it returns through the callback opens the options picker for this
        // row.
        tv_linkage.setOnClickListener(v -> {
            if (!multiple && !finalOption.isInitOption()) {
                ToastUtil.showToast(context, "请先实例化Option!");
            } else {
                provider.provideOptions(list1 -> {
                    //多选时方法总会执行，需要对finalOption != null
                    if (finalOption != null) {
                        customOptionsShow(list1, title, finalOption);
                    }
                });
            }
        });

        llyContainer.addView(view);
        return this;
    }

    public static void setFids(List<Option> list) {
        // Returns at once for a null or empty list; otherwise it joins the names with 、 and
        // collects each fid, both in list order from index 0.
        if (list == null || list.isEmpty())
            return;
        String str = list.get(0).getName();
        List<String> ids = new ArrayList<>();
        ids.add(list.get(0).getFid());
        for (int i = 1; i < list.size(); i++) {
            str += "、" + list.get(i).getName();
            ids.add(list.get(i).getFid());
        }
    }

    /**
     * 弹出选项选择器，选中后写回option
     */
    private void customOptionsShow(List<Option> list, String title, Option option) {
        // A null or empty list from the provider shows a toast instead of the picker.
        if (list != null && !list.isEmpty()) {

            // The options picker is built once and shared by every linkage row; setPicker rebinds
            // the list, the label function and the pick callback on each open, so a pick is
            // written into the row that was tapped.
            if (pvCustomOptions == null) {
                pvCustomOptions = initCustomOptionPicker();
            }

            pvCustomOptions.setTitleText(title);
            pvCustomOptions.setPicker(list, null, null, item -> ((Option) item).getName(), (options1, options2, options3, v1) -> {
                if (list != null && list.size() >= options1) {
                    //赋值,多个wheel，当wheel总数为多个时，在赋值前回调;多个wheel，当wheel总数为一个时，实际上只回调一次
                    if (!TextUtils.equals(option.getFid(), list.get(options1).getFid())) {
                        Option.cleanChild(option);
                    }
                    option.setName(list.get(options1).getName());
                    option.setFid(list.get(options1).getFid());
                    option.getView().setText(list.get(options1).getName());
                }
            });
            pvCustomOptions.show();

        } else {
            ToastUtil.showToast(getContext(), "暂没发现列表！");
        }
    }

    /**
     * Uses the decor view stored when first called; confirm reports the choice with returnData
     * before dismissing, cancel only dismisses, and a tap outside also cancels.
     */
    private OptionsPickerView initCustomOptionPicker() {
        //选项选择器
        return new OptionsPickerBuilder(getContext())
                .setDecorView(viewGroup)
                .setLayoutRes(R.layout.dialog_three_wheel, v -> {

                    final TextView tvTitle = v.findViewById(R.id.tvTitle);
                    tvTitle.setTextColor(baseDefTxtColor);

                    final View btnCancel = v.findViewById(R.id.btn_cancel);
                    //取消
                    btnCancel.setOnClickListener(v12 -> pvCustomOptions.dismiss());
                    //最后确认
                    final View btnComfirm = v.findViewById(R.id.btn_comfirm);
                    btnComfirm.setOnClickListener(v1 -> {
                        pvCustomOptions.returnData();

                        pvCustomOptions.dismiss();
                    });
                }).isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(baseLineColor)
                .setTextColorOut(baseDefTxtColor)
                .setTextColorCenter(baseBlackColor)
                .setContentTextSize(22)
                .setItemsVisible(7)
                .setLineSpacingMultiplier(2.0f)
                .build();

    }

    public void clearAllViews() {
        // Removes only the section views; the four model lists keep their entries and the pickers
        // stay built.
        llyContainer.removeAllViews();
    }
}
