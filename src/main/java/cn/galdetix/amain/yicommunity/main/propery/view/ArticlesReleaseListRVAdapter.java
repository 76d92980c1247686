/*
 * Binds each release record to a list row: the title, the name and phone joined by two spaces, the
 * creation time, the cover image loaded by Glide with placeholder and error drawables, and a
 * colored status label. The row area and the delete button are registered as child-click targets,
 * so taps on them reach the fragment's item-child listener with the row position.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.propery.bean.ArticlesReleaseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticlesReleaseListRVAdapter extends BaseRecyclerViewAdapter<ArticlesReleaseListBean.DataBean, BaseViewHolder> {
    public ArticlesReleaseListRVAdapter() {
        super(R.layout.item_articles_release_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticlesReleaseListBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_member_info, item.getName() + "  " + item.getPhoneNo())
                .setText(R.id.tv_time, item.getCreateTime());

        // Without this registration, the fragment's setOnItemChildClickListener would never
        // receive taps on these views.
        helper.addOnClickListener(R.id.rl_click)
                .addOnClickListener(R.id.tv_delete);

        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        //使用Glide加载图片
        Glide.with(ivIcon.getContext())
                .load(item.getCover())
                .apply(new RequestOptions()
                        //占位图片
                        .placeholder(R.drawable.ic_img_loading))
                .apply(new RequestOptions()
                        //错误图片
                        .error(R.drawable.ic_img_error))
                .into(ivIcon);

        TextView tv_status = (TextView) helper.getView(R.id.tv_status);
        // Codes 0 to 2 match the filter options. Any other value clears the status text.
        switch (item.getStatus()) {
            case 0:
                tv_status.setText("待处理");
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_orange));
                break;
            case 1:
                tv_status.setText("同意放行");
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_green));
                break;
            case 2:
                tv_status.setText("拦截检查");
                tv_status.setTextColor(tv_status.getResources().getColor(R.color.status_red));
                break;
            default:
                // Rows are recycled, so the label has to be cleared here, or an unknown code would
                // keep the previous row's text.
                tv_status.setText("");
                break;
        }
    }
}
