/*
 * Binds patrol routes as rows with only the route name, and forwards clicks on the whole ll_click
 * area as child clicks.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolRouteListBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class PatrolRouteRVAdapter extends BaseRecyclerViewAdapter<PatrolRouteListBean.DataBean, BaseViewHolder> {
    public PatrolRouteRVAdapter() {
        super(R.layout.item_patrol_route);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolRouteListBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getPatrolRouteName())
                .addOnClickListener(R.id.ll_click);
    }
}
