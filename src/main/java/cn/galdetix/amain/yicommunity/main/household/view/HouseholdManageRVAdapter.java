/*
 * Binds one household row of the list: name, phone, address, identity and status texts, a status
 * badge styled by the status value and a round avatar.
 */
package cn.galdetix.amain.yicommunity.main.household.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.household.bean.HouseholdsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class HouseholdManageRVAdapter extends BaseRecyclerViewAdapter<HouseholdsBean.DataBean, BaseViewHolder> {

    public HouseholdManageRVAdapter() {
        super(R.layout.item_household_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseholdsBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getInhabitantName())//姓名
                .setText(R.id.tv_phone, item.getMobileNo())
                .setText(R.id.tv_address, item.getCommunityName() + " " + item.getHouseName())
                .setText(R.id.tv_identity_name, item.getIdentityName())
                .setText(R.id.tv_status_name, item.getStatusName());

        // Status 1 gets its own frame and text colour, and every other value gets the second pair;
        // both branches set both, so a reused row never keeps the previous row's style.
        if (item.getStatus() == 1) {
            helper.setBackgroundRes(R.id.tv_status_name, R.drawable.shape_bg_frame_radius_8dd73b);
            helper.setTextColor(R.id.tv_status_name, helper.getView(R.id.tv_status_name).getResources().getColor(R.color.status_8dd73b));
        } else {
            helper.setBackgroundRes(R.id.tv_status_name, R.drawable.shape_bg_frame_radius_999);
            helper.setTextColor(R.id.tv_status_name, helper.getView(R.id.tv_status_name).getResources().getColor(R.color.default_text));
        }


        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // An empty or null avatar URL loads the default head drawable directly; otherwise the URL
        // is circle-cropped, with the default head while loading and an error image on failure.
        Glide.with(ivIcon.getContext())
                .load(TextUtils.isEmpty(item.getHeadPortrait()) ? R.drawable.ic_user_head_def : item.getHeadPortrait())
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.ic_user_head_def))
                .apply(new RequestOptions().error(R.drawable.ic_img_error))
                .into(ivIcon);
    }
}
