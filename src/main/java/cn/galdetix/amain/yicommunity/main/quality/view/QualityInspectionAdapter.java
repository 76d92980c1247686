/*
 * Binds each quality inspection task to a list row: the scoring table name, the start date, a
 * start-to-end date range, and a scored/total criteria count followed by a status label in a
 * status color. The row container gets the task object as its tag and is registered for child
 * clicks, so the hosting fragment can read the clicked task back from the view.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionTasksRespBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class QualityInspectionAdapter extends BaseRecyclerViewAdapter<InspectionTasksRespBean.InspectionTasksResponesBeansBean, BaseViewHolder> {

    public QualityInspectionAdapter() {
        super(R.layout.item_quality_inspection);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTasksRespBean.InspectionTasksResponesBeansBean item) {


        String inspectStartTime = item.getInspectStartTime();
        String inspectEndTime = item.getInspectEndTime();
        // Scored criteria over total criteria, e.g. 3 of 10 scored gives "3/10".
        String num = item.getScInspectionCriteriaNum() + "/" +item.getInspectionCriteriaNum();
        // Prefixing "" turns the state into a String so the switch can match the literal codes "0"
        // to "3".
        String state = "" + item.getState();
        String numAndState = "";
        // A state outside 0–3 matches no case, so the row shows an empty message in red.
        int colorId = R.color.status_red;


        switch (state) {
            case "0":
                numAndState = num + " 未开始";
                colorId = R.color.status_red;
                break;
            case "1":
                numAndState = num + " 进行中";
                colorId = R.color.status_8dd73b;
                break;
            case "2":
                numAndState = num + " 已提交";
                colorId = R.color.default_text;
                break;
            case "3":
                numAndState = num + " 已结束";
                colorId = R.color.default_text;
                break;
        }


        helper.setText(R.id.tv_title, item.getScoringTableName())
                .setText(R.id.tv_time1, StringUtils.substringYMD(inspectStartTime))
                .setText(R.id.tv_time2, "检查时间：" + StringUtils.substringYMD(inspectStartTime, inspectEndTime))
                .setText(R.id.tv_message, numAndState)
                .setTextColor(R.id.tv_message, helper.getView(R.id.tv_message).getResources().getColor(colorId))
                .setTag(R.id.cl_container, item)
                .addOnClickListener(R.id.cl_container);
    }


}
