/*
 * Renders the rows of a category picker, one AttributeBean per level. The item's code chooses the
 * row title, and its name, when present, is shown in base black. A row with no name instead gets a
 * placeholder in the default text colour, and the whole row is reported as a child click.
 */
package cn.galdetix.amain.yicommunity.main.repair.view;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * RecyclerView适配器
 */

public class RepairAddTypeRVAdapter extends BaseRecyclerViewAdapter<AttributeBean, BaseViewHolder> {

    public RepairAddTypeRVAdapter(List<AttributeBean> data) {
        super(R.layout.item_repair_add_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributeBean item) {
        // The whole row layout is the click target, so the picker for that level opens from
        // anywhere in the row.
        helper.addOnClickListener(R.id.ll_type);

        // TextUtils.equals handles null, so only the exact code "top" gets the starred title; any
        // other code, including null, is labelled as a sub-category.
        if (TextUtils.equals(item.getCode(), "top")) {
            helper.setText(R.id.tv_type_title, "*分类");
        } else {
            helper.setText(R.id.tv_type_title, "子分类");
        }

        if (TextUtils.isEmpty(item.getName())) {
            // With no name, the literal string code "null" means there are no sub-categories and
            // shows "无"; any other code, or a real null, shows the select prompt.
            if (TextUtils.equals(item.getCode(), "null")) {
                //代表这个没有子分类了。
                helper.setText(R.id.tv_type, "无");
            } else {
                helper.setText(R.id.tv_type, "请选择分类");
            }
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(helper.getView(R.id.tv_type).getContext(), R.color.default_text));
        } else {
            helper.setText(R.id.tv_type, item.getName());
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(helper.getView(R.id.tv_type).getContext(), R.color.base_black));
        }
    }
}
