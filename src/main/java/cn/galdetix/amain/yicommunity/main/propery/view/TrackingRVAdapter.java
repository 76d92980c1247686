/*
 * Binds the tracking form's picture grid, giving each cell a square image sized to fit four
 * across. The delete button shows only for items with a non-empty MIME type. Image and delete
 * clicks are registered as child clicks, which the fragment's listener tells apart by view id.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrackingRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {
    /**
     * Display width is read once when the adapter is constructed and reused for every cell.
     */
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    public TrackingRVAdapter(List<BaseMedia> data) {
        super(R.layout.item_rv_tracking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        helper.setGone(R.id.ib_delete, !TextUtils.isEmpty(item.getMimeType()));
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.ib_delete);

        ImageView iv = helper.getView(R.id.iv_pic);
        // Square cells, four per row
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 60)) / 4;
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        final int margin = DensityUtils.dp2px(App.mContext, 5);
        params.setMargins(margin, margin, margin, margin);
        iv.setLayoutParams(params);
        Glide.with(App.mContext).load(item.getPath()).into(iv);
    }
}
