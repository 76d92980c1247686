/*
 * Binds each MaterialBean to a selectable row showing its name, model, price line, and a ticked or
 * unticked icon taken from the bean's selection flag. The row's ll_click area is registered as a
 * child click so the fragment's handler can toggle it.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class MaterialSelectionRVAdapter extends BaseRecyclerViewAdapter<MaterialBean, BaseViewHolder> {

    public MaterialSelectionRVAdapter() {
        super(R.layout.item_material_selection);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBean item) {
        // Example: name Bolt, code B12, price 5, currency CNY and unit pcs give "Bolt(B12)" and
        // "5CNY/pcs"; an empty code drops the brackets, and a null price leaves the price blank.
        helper.setText(R.id.tv_name, item.getMaterialName() + (TextUtils.isEmpty(item.getMaterialCode()) ? "" : "(" + item.getMaterialCode() + ")"))
                .setText(R.id.tv_model, item.getModel())
                .setText(R.id.tv_unit_price, item.getUnitPrice() == null ? "" : item.getUnitPrice() + item.getCurrency() + "/" + item.getUnit())
                .addOnClickListener(R.id.ll_click);

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Both branches set the icon, so a recycled row never keeps the previous item's tick.
        if (item.isSelection()) {
            ivIcon.setImageResource(R.drawable.ic_multiplechoice_yes);
        } else {
            ivIcon.setImageResource(R.drawable.ic_multiplechoice_no);
        }
    }
}
