/*
 * Binds a list of picked media items to square image cells, loading each item's path with Glide.
 * Taps on the picture and on the delete button are reported as child clicks, and each cell is
 * sized from the screen width read once per adapter.
 */
package cn.galdetix.amain.yicommunity.main.repair.view;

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

/**
 * RecyclerView适配器
 */

public class RepairAddRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {
    /**
     * Screen width in pixels, read once when the adapter is built and reused for every cell, so a
     * later rotation does not change cell sizes.
     */
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    public RepairAddRVAdapter(List<BaseMedia> data) {
        super(R.layout.item_rv_tracking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        // In setGone the boolean means visible: the delete button shows only for items with a
        // non-empty MIME type and is gone when the type is null or empty.
        helper.setGone(R.id.ib_delete, !TextUtils.isEmpty(item.getMimeType()));
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.ib_delete);

        ImageView iv = helper.getView(R.id.iv_pic);
        // Four cells share the width left after 60dp; at density 3 on a 1080px screen that is
        // (1080 - 180) / 4 = 225px per side.
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 60)) / 4;
        //需要根据gridLayoutManager的间距算宽度开计算显示间距。
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        int leftMargin = DensityUtils.dp2px(App.mContext, 5);
        // 5dp on every side; height equals width, so each cell stays square.
        params.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
        iv.setLayoutParams(params);

        Glide.with(App.mContext).load(item.getPath()).into(iv);
    }
}
