/*
 * Binds reply pictures as square cells sized from the current width of the list passed to the
 * constructor, each loaded with Glide from the item's URL, with a default image as placeholder and
 * on error. Because sizing reads that list's width, the list must already be laid out when items
 * bind.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class PropertyManageDetailReplyPicRVAdapter extends BaseRecyclerViewAdapter<PicsBean, BaseViewHolder> {

    RecyclerView recyclerView;

    public PropertyManageDetailReplyPicRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_property_manage_detail_reply_pic);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicsBean item) {
        CardView root_view = helper.getView(R.id.root_view);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginValue = DensityUtils.dp2px(App.mContext, 3);
        // 四列等宽正方形，宽度按列表宽度计算
        tvLp.width = recyclerView.getWidth() / 4 - marginValue * 3 - 3;
        // Height copies width to make each cell square. For example, a 1000 px list with a 9 px
        // margin gives 1000 / 4 - 27 - 3 = 220 px; before layout getWidth() returns 0.
        tvLp.height = tvLp.width;
        // The top margin is twice the side margin, and there is no bottom margin.
        tvLp.setMargins(marginValue, marginValue * 2, marginValue, 0);
        root_view.setLayoutParams(tvLp);

        ImageView ivPic = helper.getView(R.id.iv_pic);
        Glide.with(App.mContext)
                .load(item.getUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img)
                        .placeholder(R.drawable.ic_default_img))
                .into(ivPic);
    }
}
