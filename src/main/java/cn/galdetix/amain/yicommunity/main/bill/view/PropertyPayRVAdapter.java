/*
 * Binds each bill row: the amount with a yuan sign, community and house name, status text, and
 * year-month of creation. It also registers rl_click so the fragment receives taps on it. The
 * status text colour comes from the numeric status: 1 green, 4 red, anything else orange.
 */
package cn.galdetix.amain.yicommunity.main.bill.view;

import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.bill.bean.PropertyPayListBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class PropertyPayRVAdapter extends BaseRecyclerViewAdapter<PropertyPayListBean.DataBean, BaseViewHolder> {

    public PropertyPayRVAdapter() {
        super(R.layout.item_rv_property_pay);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyPayListBean.DataBean item) {
        helper.addOnClickListener(R.id.rl_click);
        helper.setText(R.id.tv_price_item_property_pay, "¥" + item.getAmount())
                .setText(R.id.tv_house_name_item_property_pay, item.getCommunityName() + " " + item.getHouseName())
                .setText(R.id.tv_state_item_property_pay, item.getStatusName())
                .setText(R.id.tv_date_item_property_pay, StringUtils.substringYM(item.getCreateTime()));
        TextView tv_status = helper.getView(R.id.tv_state_item_property_pay);
        // The colour is set on every bind, including the default case, so a recycled row never
        // keeps the previous item's colour.
        switch (item.getStatus()) {
            case 1:
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_green));
                break;
            case 4:
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_red));
                break;
            default:
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_orange));
                break;
        }

    }
}
