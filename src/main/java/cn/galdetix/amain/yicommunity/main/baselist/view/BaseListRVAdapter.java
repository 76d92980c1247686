/*
 * A single RecyclerView adapter serves several list screens, with a string code chosen at
 * construction deciding both the row layout and how each row is filled. The constructor passes the
 * code to a static lookup that picks the layout resource, then stores it so convert can branch on
 * the same value. convert first binds text, click targets and state styling for the matching code,
 * then a second switch loads a round avatar for the two attendance codes, using a URL captured in
 * the first switch. A code with no case gets the patrol-route layout and rows that convert leaves
 * unfilled.
 */
package cn.galdetix.amain.yicommunity.main.baselist.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.baselist.bean.CollectionRecordBean;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolStatisticRouteRVAdapter;
import cn.galdetix.amain.yicommunity.main.report.bean.ListItemBean;
import cn.galdetix.amain.yicommunity.main.report.view.Constant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 描述：
 * 页面上列表用了很多地方，因此写个adapter。
 * <p>
 */
public class BaseListRVAdapter extends BaseRecyclerViewAdapter<CollectionRecordBean, BaseViewHolder> {

    /**
     * Set once in the constructor, so the layout picked by getLayout and the branch taken in
     * convert always come from the same code.
     */
    private String code;

    public BaseListRVAdapter(String code) {
        // getLayout is static because it runs inside the super call, before this.code is assigned;
        // code must be non-null, since switching on a null String throws NullPointerException.
        super(getLayout(code));
        this.code = code;
    }

    private static int getLayout(String code) {
        // Default layout, kept when the code matches none of the cases below.
        int layoutRes = R.layout.item_patrol_route;
        switch (code) {
            case "xungengtongji":
                layoutRes = R.layout.item_patrol_statistic;
                break;
            case "xungengjilu":
                layoutRes = R.layout.item_patrol_record_route;
                break;
            case "kaoqingtongji":
                layoutRes = R.layout.item_attendance_statistic;
                break;
            case "kaoqindakajilu":
                layoutRes = R.layout.item_attendance_record;
                break;
            case "report":
                layoutRes = R.layout.item_report_list;
                break;
            case "workSheet":
                layoutRes = R.layout.item_work_sheet_list;
                break;
            case "repairApply":
            // These three codes share one layout and one binding branch.
            case "equipmentApply":
            case "checkByMember":
                layoutRes = R.layout.item_base_list;
                break;
            case "shebeiweixiu":
                layoutRes = R.layout.item_devmaintenance_list;
                break;
        }
        return layoutRes;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionRecordBean item) {
        // Both stay null except in the two attendance branches, and the avatar switch below reads
        // them.
        String url = null;
        Object regularUrl = null;
        switch (code) {
            case "xungengtongji":
                // A new layout manager and adapter are attached on every bind, so a recycled row
                // never keeps the previous item's nested route list.
                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                //内嵌列表不单独滚动
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                PatrolStatisticRouteRVAdapter adapter = new PatrolStatisticRouteRVAdapter();
                recyclerView.setAdapter(adapter);
                adapter.setNewData(item.getPatrolRouteRecordVoList());
                // The counts are turned into text by appending an empty string before they are
                // set.
                helper.setText(R.id.tv_name, item.getEmpolyeeName())
                        .setText(R.id.tv_position, item.getDepartmentName())
                        .setText(R.id.tv_patrol_count, item.getSumStatusNormal() + "")
                        .setText(R.id.tv_omissions_all, item.getSumStatusAbnormal() + "");
                break;
            case "xungengjilu":
                // Only ll_click is registered here, so item-child clicks for this row report that
                // view's id.
                helper.setText(R.id.tv_name, item.getPatrolRouteName())
                        .setText(R.id.tv_staff, item.getEmployeeName())//巡查人员
                        .setText(R.id.tv_time, item.getTime())//时间
                        .addOnClickListener(R.id.ll_click);
                break;
            case "kaoqingtongji":
                url = item.getHeadImg();
                regularUrl = url;
                helper.setText(R.id.tv_name, item.getEmpName())
                        .setText(R.id.tv_position, item.getPositionName() + "")
                        .setText(R.id.tv_days, item.getAttendanceDayCount() + "")
                        .setText(R.id.tv_frequency, item.getAttendanceShiftsCount() + "")//打卡次数
                        .setText(R.id.tv_late, item.getSchedulingLateCount() + "")
                        .setText(R.id.tv_leave_early, item.getSchedulingLeftEarlyCount() + "")
                        .setText(R.id.tv_omissions, item.getSchedulingMissingCardCount() + "")//漏卡
                        .setText(R.id.tv_absence, item.getSchedulingAbsenteeismCount() + "");
                break;
            case "kaoqindakajilu":
                url = item.getHeadImg();
                regularUrl = url;
                // Type code 1 picks the clock-in labels and shift start time, any other value the
                // clock-off labels and close time; for example, type 1 with work time 09:00 shows
                // 上班打卡： and 09:00）.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_date, item.getSettingCardCreateDate())
                        .setText(R.id.tv_time_tips1, item.getSettingCardTypeCode() == 1 ? "上班打卡：" : "下班打卡：")
                        .setText(R.id.tv_time1, item.getSettingCardCreateTime())
                        .setText(R.id.tv_time_tips2, item.getSettingCardTypeCode() == 1 ? "（上班时间：" : "（下班时间：")
                        .setText(R.id.tv_time2, item.getSettingCardTypeCode() == 1 ? item.getShiftsWorkTime() + "）" : item.getShiftsCloseTime() + "）")
                        .setText(R.id.tv_address, item.getAddress());
                //有图片也有定位位置tv_address
                //打卡类型 1代表上班，其他代表下班
                //上班打卡日期年月日、上班打卡时分秒 ，上班（下班）打卡时间
                break;
            case "report":
                // The display title and contact fields come from a ListItemBean built from the
                // record, while the time and state are read from the record itself.
                ListItemBean bean = ListItemBean.getReportItem(item);
                helper.setText(R.id.tv_title, bean.getTitle())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_description, bean.getContact() + "  " + bean.getContactTelephone())
                        .addOnClickListener(R.id.ll_click);
                // State and origin/type styling are delegated to Constant, which receives the
                // views directly.
                Constant.setReportTextViewState(helper.getView(R.id.tv_status), item.getState());
                Constant.setOriginAndType(helper.getView(R.id.tv_origin), item.getOrigin(), item.getType());
                break;

            case "repairApply":
            case "equipmentApply":
            case "checkByMember":
                //bean对象是一样的。
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_status, Constant.getNameByFid(Constant.reportStates, (item.getReport() == null ? 0 : item.getReport().getState()) + ""))
                        .setText(R.id.tv_description, item.getDes())
                        .addOnClickListener(R.id.ll_click);
                Constant.setReportTextViewState(helper.getView(R.id.tv_status), item.getReport() == null ? -1 : item.getReport().getState());
                break;

            case "shebeiweixiu":
                // Both the row and the delete view are child-click targets, so the adapter's
                // item-child-click listener can tell a row tap from a delete by view id.
                helper.setText(R.id.tv_device, item.getName())//设备名称
                        .setText(R.id.tv_time, item.getCreateTime())//时间
                        .setText(R.id.tv_description, item.getCommunityName())//小区
                        .addOnClickListener(R.id.ll_click)
                        .addOnClickListener(R.id.tv_delete);
                break;
            case "workSheet":
                // The title starts as the sheet number; paid sheets show 有偿 in status_red, unpaid
                // ones 无偿 in default_text.
                helper.setText(R.id.tv_title, item.getNumber())
                        .setText(R.id.tv_time, item.getCreateTime())
                        .setText(R.id.tv_description, item.isIsPaid() ? "有偿" : "无偿")
                        .setTextColor(R.id.tv_description, helper.getView(R.id.tv_description).getResources().getColor(item.isIsPaid() ? R.color.status_red : R.color.default_text))
                        .addOnClickListener(R.id.ll_click)
                        .addOnLongClickListener(R.id.ll_click);
                // Only sheets with a linked report get origin and type on the title.
                if (item.getReport() != null) {
                    Constant.setOriginAndType(helper.getView(R.id.tv_title), item.getReport().getOrigin(), item.getReport().getType());
                    helper.setBackgroundColor(R.id.tv_title, helper.getView(R.id.tv_title).getResources().getColor(R.color.white));
                    // Reads back the text the title holds after setOriginAndType and appends two
                    // spaces and the sheet number, so this must come after that call; if the title
                    // then reads X, it ends as X plus two spaces plus the number.
                    helper.setText(R.id.tv_title, ((TextView) helper.getView(R.id.tv_title)).getText().toString() + "  " + item.getNumber());
                }

                // Each approval state has its own view; material approval uses a separate colour
                // helper from the cancel, back and over states.
                Constant.setWorkSheetTextViewState(helper.getView(R.id.tv_status), item.getState());
                Constant.setExamineColor(helper.getView(R.id.tv_cancel_state), item.getCancelState());
                Constant.setExamineColor(helper.getView(R.id.tv_back_state), item.getBackState());
                Constant.setMaterialExamineColor(helper.getView(R.id.tv_marital_state), item.getMaterielState());
                Constant.setExamineColor(helper.getView(R.id.tv_over_state), item.getOverState());
                break;
        }

        // Runs after the first switch so it can use the url and regularUrl captured there; other
        // codes load no image.
        switch (code) {
            case "kaoqingtongji":
            case "kaoqindakajilu":
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                // An empty or null url loads the default head drawable instead of a request, and
                // the same drawable is the placeholder and error image, all cropped to a circle.
                Glide.with(ivIcon.getContext())
                        .load(TextUtils.isEmpty(url) ? R.drawable.ic_user_head_def : regularUrl)
                        .apply(new RequestOptions().circleCrop())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_user_head_def))
                        .apply(new RequestOptions().error(R.drawable.ic_user_head_def))
                        .into(ivIcon);
                break;
        }

    }
}
