/*
 * Binds one inspection task to each list row. The numeric task status becomes a label and a
 * colour, and the task name, creation time, planned period and status are written into the row.
 * The bean is stored as a tag on both the row container and the delete button, and both are
 * registered for child clicks, so the hosting fragment reads the task back from the clicked view.
 */
package cn.galdetix.amain.yicommunity.main.inspection.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.inspection.bean.TaskListRespBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class UndertakeInspectionAdapter extends BaseRecyclerViewAdapter<TaskListRespBean.ListBean, BaseViewHolder> {

    public UndertakeInspectionAdapter() {
        super(R.layout.item_undertake_inspection);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskListRespBean.ListBean item) {
        // The status is switched on as text. A value outside 0 to 4 keeps its raw number as the
        // label with the red default colour, so status 7 shows "7" in red.
        String statusStr = "" + item.getTaskStatus();
        int colorId = R.color.status_red;
        switch (statusStr) {
            case "0":
                statusStr = "待查验";
                colorId = R.color.status_red;
                break;
            case "1":
                statusStr = "查验中";
                colorId = R.color.status_8dd73b;
                break;
            case "2":
                statusStr = "待整改";
                colorId = R.color.status_orange;
                break;
            case "3":
                statusStr = "待审核";
                colorId = R.color.status_orange;
                break;
            case "4":
                statusStr = "验收通过";
                colorId = R.color.default_text;
                break;
        }

        // The tags set here are what UndertakeInspectionFragment casts back to ListBean in its
        // child-click handler, so both tag calls must stay in place.
        helper
                .setText(R.id.tv_task_name, item.getTaskName())
                .setText(R.id.tv_publish_time, StringUtils.substringYMDHM(item.getCreateTime()))
                .setText(R.id.tv_plan_time, "计划时间 :  " + item.getStartTime() + "至" + item.getEndTime())
                .setText(R.id.tv_task_status, statusStr)
                .setTextColor(R.id.tv_task_status, helper.getView(R.id.tv_task_status).getResources().getColor(colorId))
                .setTag(R.id.cl_container, item)
                .setTag(R.id.tv_delete, item)
                .addOnClickListener(R.id.cl_container)
                .addOnClickListener(R.id.tv_delete);
    }
}
