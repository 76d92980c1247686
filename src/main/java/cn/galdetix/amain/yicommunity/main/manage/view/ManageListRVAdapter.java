/*
 * Binds each record of the management list to a row, choosing the icon, description and time by
 * the menu code passed in by ManageListFragment and coloring the status text by its number.
 * convert registers the row's click area and delete button as child clicks, which the fragment's
 * item-child listener receives; the helper methods only read the item and the code.
 */
package cn.galdetix.amain.yicommunity.main.manage.view;

import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ManageListRVAdapter extends BaseRecyclerViewAdapter<ManageListBean.DataBean, BaseViewHolder> {

    /**
     * The menu code is fixed at construction, and every helper switches on it.
     */
    private String code;

    public ManageListRVAdapter(String code) {
        super(R.layout.item_message_list);
        this.code = code;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageListBean.DataBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Glide loads the drawable id chosen from code and type, shows the loading image until it
        // is ready and the error image if loading fails.
        Glide.with(ivIcon.getContext()).load(getResFromCode(code, item.getType())).apply(new RequestOptions()
                .error(R.drawable.ic_img_error)
                .placeholder(R.drawable.ic_img_loading)).into(ivIcon);
        // Registering these ids routes taps to the fragment's item-child listener, which tells
        // open from delete by view id.
        helper.addOnClickListener(R.id.ll_click)
                .addOnClickListener(R.id.tv_delete)
                .setText(R.id.tv_title, getTitleFromCode(item, code))
                .setText(R.id.tv_description, getDesFromCode(item, code))
                .setText(R.id.tv_time, getTimeFromCode(item, code));
        TextView tv_status = helper.getView(R.id.tv_status);
        tv_status.setText(item.getStatusName());

        // Statuses 0, 1 and 2 get red, green and orange; any other value leaves the text color
        // unchanged.
        switch (item.getStatus()) {
            case 0:
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_red));
                break;
            case 1:
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_green));
                break;
            case 2:
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_orange));
                break;
            default:
                break;
        }
    }

    private String getTitleFromCode(ManageListBean.DataBean item, String code) {
        return item.getTitle();
    }

    private String getDesFromCode(ManageListBean.DataBean item, String code) {
        String result = "";
        switch (code) {
            case "baoxiu":
                // Type 2 shows the repair type name; any other type falls through to the baojin
                // case and shows the community and house names joined by a space.
                if (item.getType() == 2) {
                    result = item.getRepairTypeName();
                    break;
                }
                // other repair types show the address like an alarm
            case "baojin":
                result = item.getCommunityName() + " " + item.getHouseName();
                break;
            case "tousu":
                result = item.getContactMan() + " " + item.getContactPhoneNo();
                break;
            case "wupin":
                result = item.getDes();
                break;
            default:
                break;
        }
        return result;
    }

    private String getTimeFromCode(ManageListBean.DataBean item, String code) {
        String result = "";
        // Only the four known codes show the creation time; any other code leaves the time blank.
        switch (code) {
            case "baoxiu":
            case "tousu":
            case "baojin":
            case "wupin":
                result = item.getCreateTime();
                break;
            default:
                break;
        }
        return result;
    }

    private Integer getResFromCode(String code, int type) {
        Integer result;
        switch (code) {
            case "baoxiu":
                // For baoxiu, type 1 picks one icon and every other type picks the other; unknown
                // codes get a fallback icon instead of none.
                result = type == 1 ? R.drawable.ic_message_personal : R.drawable.ic_message_public;
                break;
            case "tousu":
                result = R.drawable.ic_message_complain;
                break;
            case "baojin":
                result = R.drawable.ic_message_warning;
                break;
            case "wupin":
                result = R.drawable.ic_message_def;
                break;
            default:
                result = R.drawable.ic_home_message_car_card;
                break;
        }
        return result;
    }
}
