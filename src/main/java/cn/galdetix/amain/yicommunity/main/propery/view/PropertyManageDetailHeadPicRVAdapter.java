/*
 * Binds one picture in the detail header's four-column grid: each cell is sized as a square from
 * the display width and loaded with Glide from the item's URL, showing a default image both as
 * placeholder and on error. The fragment creates this adapter for repair and complaint details and
 * opens a preview when an item is tapped.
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

public class PropertyManageDetailHeadPicRVAdapter extends BaseRecyclerViewAdapter<PicsBean, BaseViewHolder> {

    RecyclerView recyclerView;

    public PropertyManageDetailHeadPicRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_property_manage_detail_head_pic);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicsBean item) {
        CardView root_view = helper.getView(R.id.root_view);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginValue = DensityUtils.dp2px(App.mContext, 3);
        int margin2Value = DensityUtils.dp2px(App.mContext, 6);
        // 四列等宽正方形，宽度按屏幕宽度扣除外边距计算
        tvLp.width = (DensityUtils.getDisplayWidth(root_view.getContext()) - margin2Value * 2) / 4 - marginValue * 2;
        // Height copies width to make each cell square. For example, a 1080 px display with
        // margins of 9 and 18 px gives (1080 - 36) / 4 - 18 = 243 px, using integer division.
        tvLp.height = tvLp.width;
        tvLp.setMargins(marginValue, marginValue, marginValue, 0);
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
