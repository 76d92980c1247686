/*
 * Binds each AttributeBean to a row that shows its name and a checkbox icon chosen from its
 * selection flag.
 */
package cn.galdetix.amain.yicommunity.main.staffs.view;

import android.widget.ImageView;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class MultipleSelectionRVAdapter extends BaseRecyclerViewAdapter<AttributeBean, BaseViewHolder> {

    public MultipleSelectionRVAdapter() {
        super(R.layout.item_multiple_selection);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributeBean item) {
        // Registering ll_click as a child click sends taps to the fragment's
        // OnItemChildClickListener rather than to a whole-item listener.
        helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.ll_click);

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Both branches set an image because row views are recycled and would otherwise keep the
        // previous item's icon.
        if (item.isSelection()) {
            ivIcon.setImageResource(R.drawable.ic_multiplechoice_yes);
        } else {
            ivIcon.setImageResource(R.drawable.ic_multiplechoice_no);
        }
    }
}
