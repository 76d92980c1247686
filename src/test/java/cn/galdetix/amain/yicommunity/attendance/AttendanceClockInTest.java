/*
 * Drives the attendance clock-in flow under Robolectric against the stub server's store. It opens
 * the menu as A001, rebuilds the screen and checks the granted entries. It then clocks in late
 * with a position fix and a camera result and checks the stored card. Last, it confirms an early
 * leave twice: first with a rebuilt main screen whose submission the server refuses, then
 * successfully. The unqualified helpers such as openMenu, top, rebuild, fix, result and dialog
 * come from the static AttendanceUi import.
 */
package cn.galdetix.amain.yicommunity.attendance;

import android.view.View;
import android.widget.TextView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.attendance.view.AttendanceFragment;
import cn.galdetix.amain.yicommunity.main.attendance.view.ClockInFragment;

import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.attendance.AttendanceUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 考勤打卡 from the menu: the sub-menu, then clock in late (photo, position), then leave early after confirming. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceClockInTest {

    /**
     * Captured once when the class loads, before any card this test creates; cards() compares each
     * createTime against it.
     */
    private static final long START = System.currentTimeMillis();

    /**
     * Returns E001's stored cards of the given settingCardType; the test uses 1 for the late
     * clock-in and 2 for the early leave.
     */
    private static List<JsonObject> cards(int type) {
        return AppServer.server.store.where("attendanceCards", c -> "E001".equals(c.get("employeeFid").getAsString())
                && c.get("settingCardType").getAsInt() == type && c.get("createTime").getAsLong() >= START);// seeded cards lie before the test's start
    }

    @Test
    public void clockInLateThenLeaveEarly() throws Exception {
        grant();
        openMenu("A001", "考勤打卡");
        top(AttendanceFragment.class);
        rebuild();// as on a rotation: the screen comes back from its saved state
        // The menu is looked up again after rebuild, since the earlier lookup may refer to the
        // instance from before it.
        AttendanceFragment menu = top(AttendanceFragment.class);
        // Three entries: 考勤打卡 plus the two checked on the next line.
        assertTrue(AppServer.waitFor(() -> size(menu) == 3));
        assertTrue(row(rv(menu), "打卡记录") != null && row(rv(menu), "考勤统计") != null);// the entries the server grants
        tapRow(menu, "考勤打卡", R.id.ll_click);

        ClockInFragment f = top(ClockInFragment.class);
        View v = f.getView();
        // The footer exists only once the shift data has arrived, so it is awaited before being
        // read.
        assertTrue(AppServer.waitFor(() -> v.findViewById(R.id.tv_clock_in_play) != null));
        TextView play = v.findViewById(R.id.tv_clock_in_play);// the list's footer
        View button = v.findViewById(R.id.v_clock_in_play);
        assertTrue(AppServer.waitFor(() -> "迟到打卡".equals(play.getText().toString())));// 全天班 from 00:00
        assertEquals("全天班", text(v, R.id.tv_shifts));
        assertEquals("张伟", text(v, R.id.tv_user_name));
        // Before fix() the tap must only toast and must not start the camera.
        button.performClick();// no position fix yet
        toast("定位中...");

        fix(113.9461234, 22.5401234);
        // Repeats the click until the fragment has the fix and starts the camera for a result;
        // each retry is a real click because the click comes first in the condition.
        assertTrue(AppServer.waitFor(() -> button.performClick() && shadowOf(a).peekNextStartedActivityForResult() != null));
        result(CameraActivity.class);
        View done = dialog(f, R.id.tv_clockin_time);
        // Exactly one type-1 card after START shows the clock-in was stored once.
        assertEquals(1, cards(1).size());
        JsonObject card = cards(1).get(0);
        // Both sides format the card's createTime as HH:mm in the same local zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(card.get("createTime").getAsLong())), text(done, R.id.tv_clockin_time));
        // The fix of 113.9461234 is stored shortened to three decimals.
        assertEquals("113.946", card.get("lng").getAsString());
        assertTrue(card.get("pict1").getAsString().startsWith("http"));

        done.findViewById(R.id.ll_root_layout).performClick();// dismissing refreshes the shift
        assertTrue(AppServer.waitFor(() -> "早退打卡".equals(play.getText().toString())));
        button.performClick();
        View confirm = dialog(f, R.id.btn_comfirm);
        assertEquals("确定要早退吗？", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.btn_comfirm).performClick();
        result(CameraActivity.class, true);// the main screen is rebuilt while the camera runs: its reload clears the tick, the server refuses
        // Looked up anew because the rebuilt main screen holds a new fragment, and f's views
        // belong to the old one.
        ClockInFragment g = top(ClockInFragment.class);
        assertTrue(AppServer.waitFor(() -> "早退打卡".equals(text(g.getView(), R.id.tv_clock_in_play))));
        g.getView().findViewById(R.id.v_clock_in_play).performClick();
        dialog(g, R.id.btn_comfirm).findViewById(R.id.btn_comfirm).performClick();
        result(CameraActivity.class);
        // A single type-2 card after the second attempt shows the refused one left no record
        // behind.
        assertTrue(AppServer.waitFor(() -> cards(2).size() == 1));
    }
}
