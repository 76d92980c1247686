/*
 * Lays out image URLs as square cards sized to fit four across the screen width. Each image is
 * loaded with Glide, and a default image is shown while it loads and if loading fails.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QualityScoreResultRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {
    RecyclerView recyclerView;

    public QualityScoreResultRVAdapter(RecyclerView recyclerView, List<String> data) {
        super(R.layout.item_property_manage_detail_head_pic, data);
        this.recyclerView = recyclerView;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        CardView root_view = (CardView) helper.getView(R.id.root_view);

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginValue = DensityUtils.dp2px(App.mContext, 3);
        int margin2Value = DensityUtils.dp2px(App.mContext, 6);
        // Takes the screen width minus 6dp on each side, divides it by four, then removes 3dp on
        // each side of the card. For example, a 1080px screen at density 3 gives (1080 − 36) / 4 −
        // 18 = 243px.
        tvLp.width = (DensityUtils.getDisplayWidth(root_view.getContext()) - margin2Value * 2) / 4 - marginValue * 2;
        tvLp.height = tvLp.width;
        // The margin is 3dp on the left, top and right and 0 on the bottom, so rows sit closer
        // together vertically than horizontally.
        tvLp.setMargins(marginValue, marginValue, marginValue, 0);

        root_view.setLayoutParams(tvLp);

        ImageView ivPics = (ImageView) helper.getView(R.id.iv_pic);
        // The same default image serves as both the placeholder and the error image, so a failed
        // URL looks like an image that is still loading.
        Glide.with(App.mContext)
                .load(item)
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img)
                        .placeholder(R.drawable.ic_default_img))
                .into(ivPics);


    }
}
