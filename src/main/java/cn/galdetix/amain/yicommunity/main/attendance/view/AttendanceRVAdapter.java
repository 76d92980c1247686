/*
 * Binds each menu entry to a row: its name, a click target whose taps reach the fragment's
 * child-click listener, and a circular icon that Glide loads from a local drawable chosen by the
 * entry's code.
 */
package cn.galdetix.amain.yicommunity.main.attendance.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class AttendanceRVAdapter extends BaseRecyclerViewAdapter<ManageIndexBean.DataBean, BaseViewHolder> {
    public AttendanceRVAdapter() {
        super(R.layout.item_attendance_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageIndexBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.ll_click);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // The three RequestOptions are applied in turn, so circle crop, placeholder and error
        // image all take effect.
        Glide.with(ivIcon.getContext())
                .load(getResFromType(item.getCode()))
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))
                .apply(new RequestOptions().error(R.drawable.ic_img_error))
                .into(ivIcon);
    }

    /**
     * Returns a drawable resource id for Glide to load; any code other than the three attendance
     * constants falls back to the patrol clock-in icon.
     */
    private Integer getResFromType(String type) {
        Integer integer;
        switch (type) {
            case AttendanceFragment.CODE_CLOCKIN:
                integer = R.drawable.ic_attendance_clockin;
                break;
            case AttendanceFragment.CODE_RECORD:
                integer = R.drawable.ic_attendance_record;
                break;
            case AttendanceFragment.CODE_STATISTIC:
                integer = R.drawable.ic_attendance_statistical;
                break;
            default:
                integer = R.drawable.ic_patrol_clockin;
                break;
        }
        return integer;
    }
}
