/*
 * Binds patrol point rows and works out each row's status. In "jinrixungengdian" mode, any status
 * other than 1 is recomputed on every bind by comparing the point's time window with nowTime.
 * Other modes take the status straight from patrolPointType. The status picks the text, colour and
 * images, and only status 2 rows forward clicks. setNowTime must be called before rows are bound.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import android.text.TextUtils;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.patrol.bean.PatrolPointListBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PatrolPointRVAdapter extends BaseRecyclerViewAdapter<PatrolPointListBean.DataBean, BaseViewHolder> {
    /**
     * Server time as an "HH:mm" string, null until setNowTime is called.
     */
    private String nowTime;
    private String menuCode;

    public PatrolPointRVAdapter(String code) {
        super(R.layout.item_patrol_point);
        this.menuCode = code;
    }

    public void setNowTime(long nowTime) {
        // Formats the millisecond timestamp in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(nowTime);
        this.nowTime = simpleDateFormat.format(date);
    }

    //0:缺卡  1:正常打卡  2:打卡时间到了  3:未到打卡时间

    private int getStatus(String time) {
        // Stays 3 for a null time or one that splits into anything other than two parts.
        int value = 3;
        if (time != null) {
            // "--" is tried first; "08:00~09:00" gives one part, so it is split again on "~" into
            // "08:00" and "09:00".
            String[] s = time.split("--");
            if (s.length != 2) {
                s = time.split("~");
            }
            if (s.length == 2) {
                String startTime = s[0];
                String endTime = s[1];
                // String comparison, so it matches clock order only when both times are
                // zero-padded "HH:mm" like nowTime. Example: nowTime "08:30" against
                // "08:00"–"09:00" gives 2, "09:30" gives 0 and "07:00" keeps 3.
                int now_end = nowTime.compareTo(endTime);//当前时间是否超过结束时间
                int now_start = nowTime.compareTo(startTime);//当前时间是否小于开始时间
                // Both ends are inclusive: nowTime equal to the start or end time counts as inside
                // the window.
                if (now_end <= 0) {
                    if (now_start >= 0) {//只有两种情况。结束时间和现在时间比大于等于0，开始时间和现在时间比大于等于0才可以满足条件。
                        value = 2;
                    }
                } else {
                    value = 0;
                }
            }
        }
        return value;
    }
    @Override
    protected void convert(BaseViewHolder helper, PatrolPointListBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getPatrolPointName())
                .setText(R.id.tv_time, "时间：" + item.getPatrolPointTime());
        int status = 0;
        //如果是进入今日巡更，那么要每次都去判断此巡更点有没有过打卡时间，有的话就要去赋值状态为0
        if (TextUtils.equals(menuCode, "jinrixungengdian")) {
            status = item.getStatus();
            // Status 1 from the server is kept; other values are recomputed and written back so
            // the fragment's click handler reads the same status.
            if (status != 1) {
                status = getStatus(item.getPatrolPointTime());
                item.setStatus(status);
                if (status == 2) {
                    // Only rows whose window is open now forward clicks on ll_click.
                    helper.addOnClickListener(R.id.ll_click);
                }
            }

        } else {//如果非今日巡更，则用patrolPointType去判断状态
            status = item.getPatrolPointType();
        }
        // Rows are recycled, so the clock-in time is cleared first; only status 1 sets it again.
        helper.setText(R.id.tv_card_time, "");
        switch (status) {
            case 0:
                helper.setText(R.id.tv_status, "缺卡");//巡更状态
                helper.setTextColor(R.id.tv_status, helper.getView(R.id.tv_status).getResources().getColor(R.color.base_black));
                helper.setBackgroundRes(R.id.rl_patrol_point_bg, R.drawable.ic_patrol_point_bg);
                helper.setBackgroundRes(R.id.iv_status, R.drawable.ic_patrol_point_clockin_abnormal);
                break;
            case 1:
                helper.setText(R.id.tv_status, "正常打卡");
                helper.setTextColor(R.id.tv_status, helper.getView(R.id.tv_status).getResources().getColor(R.color.base_black));
                helper.setBackgroundRes(R.id.rl_patrol_point_bg, R.drawable.ic_patrol_point_bg);
                helper.setBackgroundRes(R.id.iv_status, R.drawable.ic_patrol_point_clockin_normal);
                // A clock-in time of 0 is treated as no time and shows nothing.
                if (item.getPatrolPointCardTime() != 0) {
                    helper.setText(R.id.tv_card_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getPatrolPointCardTime()));//巡更卡时间
                } else {
                    helper.setText(R.id.tv_card_time, "");
                }
                break;
            case 2:
                helper.setText(R.id.tv_status, "打卡时间到了");//这个值，就需要用时间去判断，去和当前时间做比较，看是否过了巡更时间。
                helper.setTextColor(R.id.tv_status, helper.getView(R.id.tv_status).getResources().getColor(R.color.status_orange));
                helper.setBackgroundRes(R.id.rl_patrol_point_bg, R.drawable.ic_patrol_point_bg_def);
                helper.setBackgroundRes(R.id.iv_status, R.drawable.ic_patrol_point_clockin_def);
                break;
            // Covers 3 and any status the server sends outside 0–2.
            default:
                helper.setText(R.id.tv_status, "未到打卡时间");//这个值，就需要用时间去判断，去和当前时间做比较，看是否过了巡更时间。
                helper.setTextColor(R.id.tv_status, helper.getView(R.id.tv_status).getResources().getColor(R.color.default_text));
                helper.setBackgroundRes(R.id.rl_patrol_point_bg, R.drawable.ic_patrol_point_bg_def);
                helper.setBackgroundRes(R.id.iv_status, R.drawable.ic_patrol_point_clockin_def);
                break;
        }
    }
}
