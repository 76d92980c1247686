/*
 * Renders each management-center menu row with its name, divider lines chosen by the item's isLast
 * flag, and a circular icon picked from the item's code. It registers ll_click as a child click
 * target, so the fragment's item-child listener receives the taps. The row layout is fixed in the
 * constructor, and the fragment supplies data through setNewData.
 */
package cn.galdetix.amain.yicommunity.main.manage.view;

import android.widget.ImageView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ManageCenterRVAdapter extends BaseRecyclerViewAdapter<ManageIndexBean.DataBean, BaseViewHolder> {

    public ManageCenterRVAdapter() {
        super(R.layout.item_manage_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageIndexBean.DataBean item) {
        // With the library's setGone(id, visible), a flagged item hides line1 and shows line6, and
        // any other item does the reverse.
        helper.setText(R.id.tv_name, item.getName())
                //对于最后一个item隐藏上下的分割线。然后显示最后一个item下面的大分割线。
                .setGone(R.id.line1, !item.isLast())
                .setGone(R.id.line6, item.isLast())
                .addOnClickListener(R.id.ll_click);

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Glide loads a drawable resource id chosen by code. The three apply calls merge into one
        // set of options: circle crop, a loading placeholder and an error image if loading fails.
        Glide.with(ivIcon.getContext())
                .load(getResFromType(item.getCode()))
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.ic_img_loading))
                .apply(new RequestOptions().error(R.drawable.ic_img_error))
                .into(ivIcon);
    }

    /**
     * Maps a menu code to its icon drawable. repairApply reuses the repair icon. Codes without a
     * case, including the local actions such as clean_cache, fall back to the user-manager icon,
     * and a null code throws NullPointerException in the string switch.
     */
    private Integer getResFromType(String type) {
        Integer integer;
        switch (type) {
            case ManageCenterFragment.CODE_HOUSEHOLD:
                integer = R.drawable.ic_manage_household_manager;
                break;
            case ManageCenterFragment.CODE_STAFF:
                integer = R.drawable.ic_manage_user_manager;
                break;
            case ManageCenterFragment.CODE_BILL:
                integer = R.drawable.ic_manage_bill_manager;
                break;
            case ManageCenterFragment.CODE_REPAIR:
                integer = R.drawable.ic_manage_repair_manager;
                break;
            case ManageCenterFragment.CODE_COMPLAIN:
                integer = R.drawable.ic_manage_complain_manager;
                break;
            case ManageCenterFragment.CODE_RELEASE:
                integer = R.drawable.ic_manage_release_manager;
                break;
            case ManageCenterFragment.CODE_ALAEM:
                integer = R.drawable.ic_manage_alarm_manager;
                break;
            case ManageCenterFragment.CODE_ATTENDANCE:
                integer = R.drawable.ic_manage_attendance_manager;
                break;
            case ManageCenterFragment.CODE_PATROL:
                integer = R.drawable.ic_manage_patrol_manager;
                break;
            case ManageCenterFragment.CODE_DEVICE:
                integer = R.drawable.ic_manage_device_manager;
                break;
            case ManageCenterFragment.CODE_QUALITY:
                integer = R.drawable.ic_manage_quality;
                break;
            case ManageCenterFragment.CODE_CHECK:
                integer = R.drawable.ic_manage_check_task;
                break;
            case ManageCenterFragment.CODE_REPORT:
                integer = R.drawable.ic_manage_report;
                break;
            case ManageCenterFragment.CODE_WORK_SHEET:
                integer = R.drawable.ic_manage_worksheet;
                break;
            case ManageCenterFragment.CODE_DEVICE_DAMAGE:
                integer = R.drawable.ic_manage_devdamage;
                break;
            case ManageCenterFragment.CODE_REPAIR_NEW:
                integer = R.drawable.ic_manage_repair_manager;
                break;
            default:
                integer = R.drawable.ic_manage_user_manager;
                break;

        }
        // The boxed Integer is what Glide's load receives as a resource id.
        return integer;
    }
}
