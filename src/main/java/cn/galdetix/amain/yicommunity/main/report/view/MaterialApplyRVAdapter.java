/*
 * Binds each material row: name with code, model, unit, unit price and a quantity editor, with the
 * first match of the search key shown in red in the name and model. While adding, the quantity
 * editor is visible and writes every edit straight back into its bean, which the fragment reads
 * when it submits and totals. Because rows are recycled, each EditText keeps its current watcher
 * in its tag, and convert removes that watcher before binding new data. The fragment sets the
 * search key and mode before it changes the data.
 */
package cn.galdetix.amain.yicommunity.main.report.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.report.bean.MaterialBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MaterialApplyRVAdapter extends BaseRecyclerViewAdapter<MaterialBean, BaseViewHolder> {
    /**
     * An empty key is found at index 0, which gives a zero-length span, so no text is coloured.
     */
    private String  searchKey = "";
    private boolean isAdd     = false;

    public MaterialApplyRVAdapter(List<MaterialBean> data) {
        super(R.layout.item_material_apply, data);
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Writes the raw edited text into the bean as its quantity; the fragment later parses it as a
     * whole number.
     */
    private class QuantityWatcher implements TextWatcher {
        private String fid;
        private MaterialBean bean;

        public QuantityWatcher(String fid, MaterialBean bean) {
            this.fid = fid;
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            bean.setQuantity(s.toString());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBean bean) {
        EditText et_number = helper.getView(R.id.et_number);
        // The old watcher must be removed before setting the text, or setText would fire it and
        // write this row's quantity into the bean the view showed before.
        if (et_number.getTag() != null) {
            if (et_number.getTag() instanceof TextWatcher) {
                et_number.removeTextChangedListener((TextWatcher) et_number.getTag());
            }
        }
        if (bean != null) {
            // 通过SpannableString高亮搜索关键字

            String name = bean.getMaterialName() + (TextUtils.isEmpty(bean.getMaterialCode()) ? "" : "(" + bean.getMaterialCode() + ")");
            if (name == null) {
                name = "";
            }
            // For "Pipe(P01)" and key "P01" the index is 5, so characters 5 to 8 are coloured red.
            int nameIndex = name.indexOf(searchKey);
            SpannableString nameSpan = new SpannableString(name);
            if (nameIndex != -1) {
                nameSpan.setSpan(new ForegroundColorSpan(Color.RED), nameIndex, searchKey.length() + nameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A null model is replaced by "" on the bean itself, so indexOf here has a string to
            // search.
            if (bean.getModel() == null) {
                bean.setModel("");
            }
            SpannableString modelSpan = new SpannableString(bean.getModel());
            int addressIndex = bean.getModel().indexOf(searchKey);
            if (addressIndex != -1) {
                modelSpan.setSpan(new ForegroundColorSpan(Color.RED), addressIndex, searchKey.length() + addressIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            helper.setText(R.id.tv_name, nameSpan)
                    .setText(R.id.tv_model, TextUtils.concat("型号: ", modelSpan))
                    .setGone(R.id.et_number, isAdd)
                    .setText(R.id.et_number, bean.getQuantity() + "")
                    .setText(R.id.tv_unit, isAdd ? bean.getUnit() : bean.getQuantity() + " " + bean.getUnit())
                    .setText(R.id.tv_unit_price, bean.getUnitPrice() == null ? "" : bean.getUnitPrice() + bean.getCurrency() + "/" + bean.getUnit())
                    .addOnClickListener(R.id.tv_delete)
                    .addOnClickListener(R.id.et_number);
            // The new watcher is attached after the text is set, so binding the row does not write
            // the quantity back into the bean.
            et_number.setTag(new QuantityWatcher(bean.getFid(), bean));
            et_number.addTextChangedListener((TextWatcher) et_number.getTag());
        }
    }

}
