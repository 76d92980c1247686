/*
 * Grid adapter for the photos in a damage form. Each cell loads the media path with Glide into a
 * square image sized for four columns. Taps on the picture and on its delete button are reported
 * to the adapter's item-child click listener.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.view;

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

public class DevDamageAddRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {
    /**
     * Screen width in pixels, read once when the adapter is built and reused by every convert
     * call.
     */
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    public DevDamageAddRVAdapter(List<BaseMedia> data) {
        super(R.layout.item_rv_tracking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        // An item whose MIME type is null or empty hides the delete button; any other item shows
        // it.
        helper.setGone(R.id.ib_delete, !TextUtils.isEmpty(item.getMimeType()));
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.ib_delete);
        ImageView iv = helper.getView(R.id.iv_pic);
        // Display width less 60dp, split into four columns. For example, a 1080px screen at
        // density 3 gives (1080 - 180) / 4 = 225px per side.
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 60)) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        int dpValue5 = DensityUtils.dp2px(App.mContext, 5);
        // A 5dp margin on every side separates the square cells.
        params.setMargins(dpValue5, dpValue5, dpValue5, dpValue5);
        iv.setLayoutParams(params);
        Glide.with(App.mContext).load(item.getPath()).into(iv);
    }
}
