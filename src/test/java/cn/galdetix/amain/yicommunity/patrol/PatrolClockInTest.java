/*
 * Opens 巡更巡检 for A001 through the AttendanceUi steps, with grant and fix called first, and runs
 * two clock-in paths. One picks a point from today's route and scans its QR code; the other scans
 * a device point from the clock-in entry. The cards helper reads the server's patrolCards for one
 * point and employee E001, counting only cards written since START. Each path checks the screen
 * fields, the dialog shown after the photo result, and the stored card.
 */
package cn.galdetix.amain.yicommunity.patrol;

import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolClockInFragment;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolFragment;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolPointFragment;
import cn.galdetix.amain.yicommunity.main.patrol.view.PatrolRouteFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.attendance.AttendanceUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 巡更巡检: today's route → its points → scan the due point's QR code → clock in with a photo; and a device point scanned from 巡更打卡. */
@RunWith(RobolectricTestRunner.class)
public class PatrolClockInTest {

    /**
     * Set once when the class loads; cards compares card times, as epoch milliseconds, against it.
     */
    private static final long START = System.currentTimeMillis();

    /**
     * Only cards at or after START count, so each test sees just the cards its own clock-in wrote.
     */
    private static List<JsonObject> cards(String point) {
        return AppServer.server.store.where("patrolCards", c -> point.equals(c.get("pointFid").getAsString())
                && "E001".equals(c.get("employeeFid").getAsString()) && c.get("cardTime").getAsLong() >= START);// seeded cards lie before the test's start
    }

    private static PatrolFragment open() throws Exception {
        // grant and fix come before the menu opens, so the screens start with them already in
        // place.
        grant();
        fix(113.9470123, 22.5410123);
        openMenu("A001", "巡更巡检");
        PatrolFragment menu = top(PatrolFragment.class);
        // The menu is expected to hold four entries; waiting for all of them keeps the tap below
        // from missing its row.
        assertTrue(AppServer.waitFor(() -> size(menu) == 4));
        return menu;
    }

    @Test
    public void routePointByQrCode() throws Exception {
        tapRow(open(), "今日巡更点", R.id.ll_click);
        tapRow(top(PatrolRouteFragment.class), "阳光花园夜间巡逻", R.id.ll_click);
        PatrolPointFragment points = top(PatrolPointFragment.class);
        assertTrue(AppServer.waitFor(() -> row(rv(points), "东门岗亭") != null));
        assertEquals("打卡时间到了", text(row(rv(points), "东门岗亭"), R.id.tv_status));// 00:00--23:59
        assertEquals("未到打卡时间", text(row(rv(points), "1栋生活水泵房"), R.id.tv_status));// 23:58~23:59

        tapRow(points, "东门岗亭", R.id.ll_click);
        // A scan result that is not a patrol code is refused with a toast, so the point is tapped
        // again for the next scan.
        scan("not a patrol code");
        toast("不是巡更点二维码！");
        tapRow(points, "东门岗亭", R.id.ll_click);
        // Type 0 is a route point; the other test scans type 1, where the device status block
        // shows.
        scan("{\"qrmsg\":{\"id\":\"PT01\",\"type\":0}}");
        PatrolClockInFragment f = top(PatrolClockInFragment.class);
        View v = f.getView();
        assertEquals("东门岗亭 阳光花园东门 张伟", text(v, R.id.tv_point) + " " + text(v, R.id.tv_address) + " " + text(v, R.id.tv_name));
        // For a type-0 point the device status block stays hidden.
        assertEquals(View.GONE, v.findViewById(R.id.ll_device_status).getVisibility());
        v.findViewById(R.id.v_clock_in_play).performClick();
        // Answers the image picker that the clock-in tap started, which lets the clock-in go on.
        result(BoxingActivity.class);
        View done = dialog(f, R.id.tv_clockin_time);
        // Exactly one new card for the point since START.
        assertEquals(1, cards("PT01").size());
        assertTrue(cards("PT01").get(0).get("img").getAsString().startsWith("http"));
        String time = text(v, R.id.tv_clockin_time);// yyyy-MM-dd HH:mm:ss
        // In the yyyy-MM-dd HH:mm:ss format, characters 11 to 15 are HH:mm, so the dialog must
        // show only the hour and minute of the screen's full time.
        assertEquals(time.substring(11, 16), text(done, R.id.tv_clockin_time));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_clockin_info).getVisibility());

        a.onBackPressed();// the points were refreshed by EventPatrolClockIn
        // Waits for the refreshed list to show the point's new status.
        assertTrue(AppServer.waitFor(() -> row(rv(points), "东门岗亭") != null && "正常打卡".equals(text(row(rv(points), "东门岗亭"), R.id.tv_status))));
    }

    @Test
    public void devicePointFromClockInEntry() throws Exception {
        tapRow(open(), "巡更打卡", R.id.ll_click);
        scan("{\"qrmsg\":{\"id\":\"PT03\",\"type\":1}}");
        top(PatrolClockInFragment.class);
        rebuild();// as on a rotation: the point and the menu below come back from the saved state
        PatrolClockInFragment f = top(PatrolClockInFragment.class);
        View v = f.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_device_status).getVisibility());
        EditText describe = v.findViewById(R.id.et_describe);
        // The description starts with the normal text, and clearing it below tests the empty case.
        assertEquals("正常。", describe.getText().toString());
        describe.setText("");
        v.findViewById(R.id.v_clock_in_play).performClick();
        // An empty description is refused with a toast, and no card is written.
        toast("请输入问题描述！");
        // Marks the device as abnormal before the description is given and the clock-in retried.
        v.findViewById(R.id.tv_abnormal).performClick();
        describe.setText("水泵异响");
        v.findViewById(R.id.v_clock_in_play).performClick();
        result(BoxingActivity.class);
        dialog(f, R.id.tv_clockin_time);
        assertEquals("异常 水泵异响", text(v, R.id.tv_device_status) + " " + text(v, R.id.tv_describe));
        JsonObject card = cards("PT03").get(0);
        // The abnormal choice is stored as equipmentType 1, together with the typed description.
        assertEquals(1, card.get("equipmentType").getAsInt());
        assertEquals("水泵异响", card.get("equipmentDescribe").getAsString());
    }
}
