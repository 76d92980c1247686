/*
 * Shows media items as square thumbnails sized so that four fit across the screen width, loading
 * each picture from its path with Glide. Clicks on the picture and on its delete button are
 * reported through the adapter's child click listener. The delete button appears only for items
 * that have a MIME type.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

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

class QualityScoreAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {
    /**
     * Read once when the adapter is created, so every row uses the same width.
     */
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    public QualityScoreAdapter(List<BaseMedia> data) {
        super(R.layout.item_rv_tracking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        // setGone hides the delete button when the item's MIME type is empty or null.
        helper.setGone(R.id.ib_delete, !TextUtils.isEmpty(item.getMimeType()));
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.ib_delete);
        final ImageView iv = helper.getView(R.id.iv_pic);
        // Subtracts 60dp, then splits the rest into four. For example, a 1080px screen at density
        // 3 gives (1080 − 180) / 4 = 225px per side, with a 5dp margin added around each
        // thumbnail.
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 60)) / 4;
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        int margin = DensityUtils.dp2px(App.mContext, 5);
        params.setMargins(margin, margin, margin, margin);
        iv.setLayoutParams(params);
        Glide.with(App.mContext).load(item.getPath()).into(iv);
    }
}
