/*
 * Binds each picture of a release record into a square grid cell sized from the RecyclerView's
 * current width. Images are loaded with Glide, and a default drawable is shown while loading or on
 * failure. The fragment creates the adapter with the list it sits in and calls setNewData with the
 * record's pictures.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticlesReleaseDetailRVAdapter extends BaseRecyclerViewAdapter<PicsBean, BaseViewHolder> {


    /**
     * Kept so the list width can be read each time a cell is bound.
     */
    RecyclerView recyclerView;

    public ArticlesReleaseDetailRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_rv_articles_release_detail);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicsBean item) {
        RelativeLayout root_view = helper.getView(R.id.root_view);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginValue = DensityUtils.dp2px(App.mContext, 5f);
        // Each cell gets a quarter of the width minus the left and right margins, and the same
        // value as its height, so it is square. For example, a 1080 px list with a 15 px margin
        // gives 270 - 30 = 240 px cells; with their margins these fill exactly 270 px per column
        // of the four-column grid.
        tvLp.width = recyclerView.getWidth() / 4 - marginValue * 2;
        tvLp.height = tvLp.width;
        tvLp.setMargins(
                marginValue,
                marginValue,
                marginValue,
                marginValue);
        root_view.setLayoutParams(tvLp);

        ImageView ivPics = helper.getView(R.id.iv_pic);
        // Loads through the application context rather than the fragment, and uses the same
        // default image as both placeholder and error drawable.
        Glide.with(App.mContext)
                .load(item.getUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_img)
                        .placeholder(R.drawable.ic_default_img))
                .into(ivPics);
    }

}
