/*
 * Binds one clock-in record into each item_clock_in row. The record's status code picks one of
 * three layouts: standard time only, a missing-punch notice, or the actual punch time beside the
 * standard time. getTimeFormat trims both timestamps before they are shown. The record's first
 * picture is loaded with Glide when one is present. The shift, address and on/off-duty label are
 * set the same way for every status.
 */
package cn.galdetix.amain.yicommunity.main.attendance.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.attendance.bean.ClockInRecordBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClockInRVAdapter extends BaseRecyclerViewAdapter<ClockInRecordBean, BaseViewHolder> {

    public ClockInRVAdapter() {
        super(R.layout.item_clock_in);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockInRecordBean item) {
        TextView tv_commute = helper.getView(R.id.tv_commute);
        TextView tv_time_tips1 = helper.getView(R.id.tv_time_tips1);
        TextView tv_time1 = helper.getView(R.id.tv_time1);
        TextView tv_time_tips2 = helper.getView(R.id.tv_time_tips2);
        TextView tv_time2 = helper.getView(R.id.tv_time2);
        TextView tv_shift = helper.getView(R.id.tv_shift);
        LinearLayout ll_address = helper.getView(R.id.ll_address);
        TextView tv_address_tips = helper.getView(R.id.tv_address_tips);
        TextView tv_address = helper.getView(R.id.tv_address);
        ImageView iv_picture = helper.getView(R.id.iv_picture);


        //班次
        tv_shift.setText(item.getSettingShiftsName());
        //地址
        tv_address.setText(item.getAddress());
        //上/下班
        tv_commute.setText(item.getSettingCardTypeName());

        // Statuses 0, 11, 12, 13 and 14 show only the standard time, after a label built from the
        // card type name plus a fixed suffix. Status 0 colours that time red and the others black.
        // The second time pair is hidden and the address row is shown.
        if (item.getStatus() == 11 || item.getStatus() == 12 || item.getStatus() == 13 || item.getStatus() == 14 || item.getStatus() == 0) {//标准打卡时间
            if (item.getStatus() == 0) {
                tv_time1.setTextColor(tv_time1.getResources().getColor(R.color.red));
            } else {
                tv_time1.setTextColor(tv_time1.getResources().getColor(R.color.base_black));
            }
            tv_commute.setBackgroundResource(R.drawable.shape_solid_red_pointer);
            tv_time_tips1.setVisibility(View.VISIBLE);
            tv_time1.setVisibility(View.VISIBLE);
            tv_time_tips2.setVisibility(View.GONE);
            tv_time2.setVisibility(View.GONE);
            tv_time_tips1.setText(item.getSettingCardTypeName() + "班时间：");
            tv_time_tips1.setTextColor(tv_time_tips1.getResources().getColor(R.color.base_gray_9));

            tv_time1.setText(getTimeFormat(item.getStandardTime()));

            ll_address.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 2) {//缺卡
            tv_commute.setBackgroundResource(R.drawable.shape_solid_red_pointer);
            tv_time_tips1.setVisibility(View.VISIBLE);
            tv_time1.setVisibility(View.GONE);
            tv_time_tips2.setVisibility(View.VISIBLE);
            tv_time2.setVisibility(View.VISIBLE);
            tv_time_tips1.setText("缺卡");
            tv_time_tips1.setTextColor(tv_time_tips1.getResources().getColor(R.color.red));
            tv_time_tips2.setText("（" + item.getSettingCardTypeName() + "班时间：");
            tv_time2.setText(getTimeFormat(item.getStandardTime()) + "）");
            ll_address.setVisibility(View.GONE);
        } else if (item.getStatus() == 21 || item.getStatus() == 22 || item.getStatus() == 23) {//打卡时间、（上/下班时间）
            if (item.getStatus() == 21) {
                tv_commute.setBackgroundResource(R.drawable.shape_solid_base_pointer);
                tv_time1.setTextColor(tv_time1.getResources().getColor(R.color.base_black));
            } else {
                tv_commute.setBackgroundResource(R.drawable.shape_solid_red_pointer);
                tv_time1.setTextColor(tv_time1.getResources().getColor(R.color.red));
            }
            tv_time_tips1.setVisibility(View.VISIBLE);
            tv_time1.setVisibility(View.VISIBLE);
            tv_time_tips2.setVisibility(View.VISIBLE);
            tv_time2.setVisibility(View.VISIBLE);
            tv_time_tips1.setText("打卡时间：");
            tv_time_tips1.setTextColor(tv_time_tips1.getResources().getColor(R.color.base_gray_9));
            tv_time1.setText(getTimeFormat(item.getCreateTime()));
            tv_time_tips2.setText("（" + item.getSettingCardTypeName() + "班时间：");
            tv_time2.setText(getTimeFormat(item.getStandardTime()) + "）");
            ll_address.setVisibility(View.VISIBLE);
        }

        // The picture is shown only when pict1 is non-empty; otherwise it is GONE so the row
        // shrinks. Glide uses the application context and shows the default image both while
        // loading and on error.
        if (!TextUtils.isEmpty(item.getPict1())) {
            iv_picture.setVisibility(View.VISIBLE);
            Glide.with(App.mContext).load(item.getPict1()).apply(new RequestOptions().error(R.drawable.ic_default_img).placeholder(R.drawable.ic_default_img)).into(iv_picture);
        } else {
            iv_picture.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the text after the first space, then passes it through StringUtils.substring with 5
     * and returns that result. dataTime must be non-null because length() is called on it. With no
     * space, index is -1, so the whole string is used. If the space is the last character, index +
     * 1 equals the length and "" is returned. For "ab cdefgh", index is 2, and "cdefgh" is what
     * goes into the second step.
     */
    private String getTimeFormat(String dataTime) {
        int index = TextUtils.indexOf(dataTime, " ");
        String signTime = "";
        if (index + 1 < dataTime.length()) {
            signTime = TextUtils.substring(dataTime, index + 1, dataTime.length());
            signTime = StringUtils.substring(signTime, 5);
        }
        return signTime;
    }
}
