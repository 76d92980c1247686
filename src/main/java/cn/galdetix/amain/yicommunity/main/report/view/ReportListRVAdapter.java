/*
 * Binds each ReportBean to a report row: creation time, status and origin names looked up in
 * Constant lists, and the community name as description. ll_click is registered as a child click
 * for the fragment. Origin and status also set colours, and every branch sets them, so a recycled
 * row does not keep another item's look.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.report.bean.ReportBean;

import com.chad.library.adapter.base.BaseViewHolder;

import android.content.res.ColorStateList;
import android.widget.TextView;

public class ReportListRVAdapter extends BaseRecyclerViewAdapter<ReportBean, BaseViewHolder> {

    /**
     * Captured from the first bound status view before this adapter changes its colour, then
     * reused to reset rows whose state is not 1.
     */
    private ColorStateList defaultStatusColors;

    public ReportListRVAdapter() {
        super(R.layout.item_report_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        helper.setText(R.id.tv_title, "???")
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_status, Constant.getNameByFid(Constant.reportStates, "" + item.getState()))
                .setText(R.id.tv_origin, Constant.getNameByFid(Constant.reportOrigins, "" + item.getOrigin()))
                .setText(R.id.tv_description, item.getCommunityName())
                .addOnClickListener(R.id.ll_click);

        // Origin 1 gets the orange frame and text; any other origin, including 0, gets the green
        // pair.
        if (item.getOrigin() == 1) {
            helper.setBackgroundRes(R.id.tv_origin, R.drawable.shape_bg_frame_radius_ffa55d);
            helper.setTextColor(R.id.tv_origin, helper.getView(R.id.tv_origin).getResources().getColor(R.color.status_orange));
        }else {
            helper.setBackgroundRes(R.id.tv_origin, R.drawable.shape_bg_frame_radius_8dd73b);
            helper.setTextColor(R.id.tv_origin, helper.getView(R.id.tv_origin).getResources().getColor(R.color.status_8dd73b));
        }

        // State 1 sets a green status colour here. Other states get the layout's own status colour.
        TextView tvStatus = helper.getView(R.id.tv_status);
        if (defaultStatusColors == null) {
            defaultStatusColors = tvStatus.getTextColors();
        }
        switch (item.getState()) {
            case 1:
                helper.setTextColor(R.id.tv_status, helper.getView(R.id.tv_status).getResources().getColor(R.color.status_8dd73b));
                break;
            default:
                tvStatus.setTextColor(defaultStatusColors);
                break;
        }
    }
}
