/*
 * Binds picked media to square thumbnails for the inspection problem form, four across the screen,
 * with delete and picture taps reported through child click listeners.
 */
package cn.galdetix.amain.yicommunity.main.check.view;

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
 * 选取巡检问题图片的Adapter
 */

public class CheckProblemAddRVAdapter extends BaseRecyclerViewAdapter<BaseMedia, BaseViewHolder> {
    int displayWidth = DensityUtils.getDisplayWidth(App.mContext);

    public CheckProblemAddRVAdapter(List<BaseMedia> data) {
        super(R.layout.item_rv_tracking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMedia item) {
        //1.设置控件的显示与隐藏。
        helper.setGone(R.id.ib_delete, !TextUtils.isEmpty(item.getMimeType()));

        //2.设置点击事件
        helper.addOnClickListener(R.id.iv_pic);
        helper.addOnClickListener(R.id.ib_delete);

        //3.设置控件的显示。
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // For example, on a 1080px display where 60dp is 180px, this gives (1080 - 180) / 4 =
        // 225px; with 5dp margins on both sides, four tiles fill the width less 20dp.
        int width = (displayWidth - DensityUtils.dp2px(App.mContext, 60)) / 4;
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        int margin = DensityUtils.dp2px(App.mContext, 5);
        params.setMargins(margin, margin, margin, margin);
        ivPic.setLayoutParams(params);
        Glide.with(App.mContext).load(item.getPath()).into(ivPic);
    }
}
