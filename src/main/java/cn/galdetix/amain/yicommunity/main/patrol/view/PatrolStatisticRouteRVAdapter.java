/*
 * Binds one row per patrol route in the statistics list, showing the route name with its normal
 * and abnormal record sums.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolRouteRecordVoListBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class PatrolStatisticRouteRVAdapter extends BaseRecyclerViewAdapter<PatrolRouteRecordVoListBean, BaseViewHolder> {
    public PatrolStatisticRouteRVAdapter() {
        super(R.layout.item_patrol_statistic_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolRouteRecordVoListBean item) {
        // Each sum is joined with an empty string, so setText always receives a String.
        helper.setText(R.id.tv_name, item.getPatrolRouteName())
                .setText(R.id.tv_patrol_count, item.getSumStatusNormal() + "")
                .setText(R.id.tv_omissions, item.getSumStatusAbnormal() + "")
        ;
    }
}
