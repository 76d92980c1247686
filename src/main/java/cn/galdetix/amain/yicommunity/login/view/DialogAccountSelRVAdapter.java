/*
 * Binds each UserBean to one list row: the company name, and beneath it the employee's department,
 * name and position, or empty text when there is no employee. Taps on the row's click area are
 * reported as child clicks.
 */
package cn.galdetix.amain.yicommunity.login.view;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class DialogAccountSelRVAdapter extends BaseRecyclerViewAdapter<UserBean, BaseViewHolder> {

    public DialogAccountSelRVAdapter() {
        super(R.layout.item_home_community_selector_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // E.g. department D, name N, position P gives "D  N(P)" with two spaces.
        helper.setText(R.id.tv_name, item.getCompanyName())
                .setText(R.id.tv_des, item.getEmployee() == null ? "" : item.getEmployee().getDepartmentName() + "  " + item.getEmployee().getName() + "(" + item.getEmployee().getPositionName() + ")")
                .addOnClickListener(R.id.ll_click)
        ;
    }
}
