/*
 * Shows a list of image URL strings as thumbnails using the same item layout as the attachment
 * grid. Each URL is loaded with Glide, with the default image as placeholder and on error. Unlike
 * the attachment adapter, it leaves card sizes to the layout. The list passed to the constructor
 * becomes the adapter's data.
 */
package cn.galdetix.amain.yicommunity.main.basedetail.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkSheetOrderPicRVAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {


    public WorkSheetOrderPicRVAdapter(List<String> imgs) {
        super(R.layout.item_property_manage_detail_head_pic, imgs);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPics = helper.getView(R.id.iv_pic);
        Glide.with(App.mContext).load(item).apply(new RequestOptions().error(R.drawable.ic_default_img).placeholder(R.drawable.ic_default_img)).into(ivPics);
    }
}
