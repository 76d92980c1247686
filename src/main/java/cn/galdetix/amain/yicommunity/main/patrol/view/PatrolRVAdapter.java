/*
 * Binds menu entries with a name and a round icon chosen by the entry's code. A click on the whole
 * ll_click area is forwarded as a child click.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class PatrolRVAdapter extends BaseRecyclerViewAdapter<ManageIndexBean.DataBean, BaseViewHolder> {
    public PatrolRVAdapter() {
        super(R.layout.item_attendance_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageIndexBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .addOnClickListener(R.id.ll_click);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Each apply merges one more option into the request, giving a circle crop plus loading
        // and error images.
        Glide.with(ivIcon.getContext())
                .load(getResFromType(item.getCode()))
                .apply(new RequestOptions().circleCrop())//圆形图片
                .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))//占位符，也就是加载中的图片
                .apply(new RequestOptions().error(R.drawable.ic_img_error))//错误占位符，
                .into(ivIcon);
    }

    /**
     * Unknown codes fall back to the clock-in icon; a null code throws NullPointerException in the
     * String switch.
     */
    private Integer getResFromType(String type) {
        switch (type) {
            case "jinrixungengdian":
                return R.drawable.ic_patrol_route;
            case "xungengdaka":
                return R.drawable.ic_patrol_clockin;
            case "xungengjilu":
                return R.drawable.ic_patrol_record;
            case "xungengtongji":
                return R.drawable.ic_patrol_statistical;
            default:
                return R.drawable.ic_patrol_clockin;
        }
    }
}
