/*
 * Binds each staff entry into a list row: name, position name and phone go into text views, and
 * the avatar is loaded with Glide as a circle. The rl_click and tv_delete views are registered as
 * child clicks, which StaffsManageFragment handles through its item child click listener.
 */
package cn.galdetix.amain.yicommunity.main.staffs.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.staffs.bean.StaffListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class StaffsManageRVAdapter extends BaseRecyclerViewAdapter<StaffListBean.DataBean, BaseViewHolder> {
    public StaffsManageRVAdapter() {
        super(R.layout.item_staffs_manage_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffListBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_position, item.getPositionName())
                .setText(R.id.tv_phone, item.getPhone());

        // rl_click opens the form, tv_delete deletes: both are reported to the fragment.
        helper.addOnClickListener(R.id.rl_click).addOnClickListener(R.id.tv_delete);

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // An empty head image URL falls back to the default avatar drawable, which is also the
        // placeholder while loading; a separate error image is shown if loading fails.
        Glide.with(ivIcon.getContext())
                .load(TextUtils.isEmpty(item.getHeadImg()) ? R.drawable.ic_user_head_def : item.getHeadImg())
                .apply(new RequestOptions().circleCrop())//圆角(圆形)
                .apply(new RequestOptions().placeholder(R.drawable.ic_user_head_def))//加载占位图
                .apply(new RequestOptions().error(R.drawable.ic_img_error))//加载失败图片
                .into(ivIcon);
    }
}
