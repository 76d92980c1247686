/*
 * Shows a repair record's attachment images in a grid of square cards. Each attachment URL is
 * loaded with Glide, with a default image shown while loading and on error. The bound RecyclerView
 * is passed in so each cell can size itself from that view's width.
 */
package cn.galdetix.amain.yicommunity.main.devmaintenance.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RecordDetailBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class DevMaintenanceDetailPicRVAdapter extends BaseRecyclerViewAdapter<RecordDetailBean.DataBean.AttachmentBean, BaseViewHolder> {
    RecyclerView recyclerView;

    /**
     * No data list is passed, so the adapter starts empty. recyclerView should be the view this
     * adapter is attached to, because its width sets the cell size.
     */
    public DevMaintenanceDetailPicRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_property_manage_detail_reply_pic);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDetailBean.DataBean.AttachmentBean item) {
        CardView root_view = helper.getView(R.id.root_view);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginValue = DensityUtils.dp2px(App.mContext, 3);
        // A quarter of the list width minus three margins and 3px. For example, a 1000px list with
        // 3dp = 9px gives 1000/4 - 27 - 3 = 220px per side.
        tvLp.width = recyclerView.getWidth() / 4 - marginValue * 3 - 3;
        tvLp.height = tvLp.width;
        // The top margin is twice the side margin, with no bottom margin.
        tvLp.setMargins(marginValue, marginValue * 2, marginValue, 0);
        root_view.setLayoutParams(tvLp);
        ImageView ivPics = helper.getView(R.id.iv_pic);
        Glide.with(App.mContext).load(item.getUrl()).apply(new RequestOptions().error(R.drawable.ic_default_img).placeholder(R.drawable.ic_default_img)).into(ivPics);
    }
}
