/*
 * Row adapter for a community picker list. Each CommunityBean row fills the name and short-name
 * views of the item layout and registers ll_click as a child click target, so taps on it reach the
 * adapter's item-child click listener.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import cn.galdetix.abase.common.CommunityBean;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class DialogCommunitySelRVAdapter extends BaseRecyclerViewAdapter<CommunityBean, BaseViewHolder> {
    public DialogCommunitySelRVAdapter() {
        super(R.layout.item_home_community_selector_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_des, item.getShortName())
                .addOnClickListener(R.id.ll_click);
    }
}
