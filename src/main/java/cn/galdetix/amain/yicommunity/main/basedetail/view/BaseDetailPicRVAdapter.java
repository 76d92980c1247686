/*
 * Shows attachment thumbnails as fixed square cards. Each card's size is computed from the display
 * width so that four fit across one row. Each attachment URL is loaded with Glide, with the
 * default image used as placeholder and on error. The RecyclerView passed to the constructor is
 * kept in a field.
 */
package cn.galdetix.amain.yicommunity.main.basedetail.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.common.AttchmentVoBean;
import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class BaseDetailPicRVAdapter extends BaseRecyclerViewAdapter<AttchmentVoBean, BaseViewHolder> {

    RecyclerView recyclerView;

    public BaseDetailPicRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_property_manage_detail_head_pic);
        this.recyclerView = recyclerView;

    }

    @Override
    protected void convert(BaseViewHolder helper, AttchmentVoBean item) {
        CardView root_view = helper.getView(R.id.root_view);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginValue = DensityUtils.dp2px(App.mContext, 3.0f);
        int margin2Value = DensityUtils.dp2px(App.mContext, 6.0f);
        // Subtracts the 6 dp outer margin on both sides from the display width, divides by four
        // columns, then removes the card's own 3 dp left and right margins. For example, with a
        // 1080 px display, margins of 9 px and 18 px give (1080 - 36) / 4 - 18 = 243 px.
        tvLp.width = (DensityUtils.getDisplayWidth(root_view.getContext()) - margin2Value * 2) / 4 - marginValue * 2;
        // Setting height equal to width keeps every card square.
        tvLp.height = tvLp.width;
        tvLp.setMargins(marginValue, marginValue, marginValue, 0);
        root_view.setLayoutParams(tvLp);

        ImageView ivPics = helper.getView(R.id.iv_pic);
        Glide.with(App.mContext).load(item.getUrl()).apply(new RequestOptions().error(R.drawable.ic_default_img).placeholder(R.drawable.ic_default_img)).into(ivPics);
    }
}
