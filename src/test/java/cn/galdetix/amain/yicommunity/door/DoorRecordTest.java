/*
 * Opens the records screen from the door tab's menu and checks both record lists against the
 * in-process AppServer. The open records load a further page on scrolling to the end. An open
 * record and a call record each open a detail screen, and the call detail shows a picture fetched
 * from the server. The door list is awaited first, so the community CM001 is set before the menu
 * is used.
 */
package cn.galdetix.amain.yicommunity.door;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.door.view.DeviceManagerFragment;
import cn.galdetix.amain.yicommunity.main.door.view.DoorCallRecordDetailFragment;
import cn.galdetix.amain.yicommunity.main.door.view.DoorOpenRecordDetailFragment;
import cn.galdetix.amain.yicommunity.main.door.view.DoorRecordFragment;
import cn.galdetix.amain.yicommunity.main.door.view.DoorRecordListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.door.Steps.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 记录 menu: open records (paged) and call records of the community; their details, the call's picture from the server. */
@RunWith(RobolectricTestRunner.class)
public class DoorRecordTest {

    @After
    public void close() throws Exception {
        Steps.close();
    }

    @Test
    public void recordsAndDetails() throws Exception {
        AppServer.start();
        AppServer.loginAs("A001");
        View v = tab(1, DeviceManagerFragment.class).getView();
        row(v, "东门门禁");
        v.findViewById(R.id.toolbar_menu).performClick();
        DoorRecordFragment records = top(DoorRecordFragment.class);
        View[] pages = new View[2];
        // Both pages must exist, and the second must have its view, before the views are collected
        // below.
        assertTrue(waitFor(() -> records.getChildFragmentManager().getFragments().size() == 2 && records.getChildFragmentManager().getFragments().get(1).getView() != null));
        // The page whose code is acs_open_record becomes page 0; any other becomes page 1.
        for (Fragment f : records.getChildFragmentManager().getFragments())
            pages["acs_open_record".equals(field(f, "code")) ? 0 : 1] = f.getView();

        // open records: page 0, then the next page when scrolled to the end
        int total = AppServer.server.store.where("doorOpenRecords", o -> "CM001".equals(o.get("communityCode").getAsString())).size();
        RecyclerView rv = AppServer.find(pages[0], RecyclerView.class);
        row(pages[0], "2024-03-21 18:40");
        // The count expected after scrolling assumes pages of 20: with 25 records the second page
        // brings 5 and the adapter holds 25; with 50 it holds 40 after one more page.
        assertTrue(total > 20);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> adapterSize(rv) == Math.min(total, 40)));

        rv.scrollToPosition(0);
        row(pages[0], "2024-03-20 08:15").performClick();
        View detail = top(DoorOpenRecordDetailFragment.class).getView();
        waitText(detail, "陈明");
        waitText(detail.findViewById(R.id.tv_way), "人脸识别");
        // Back pops the open-record detail so the records screen is on top again for the tab
        // switch.
        activity.onBackPressed();

        ((TabLayout) top(DoorRecordFragment.class).getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        row(pages[1], "2024-03-20 19:02").performClick();
        View call = top(DoorCallRecordDetailFragment.class).getView();
        waitText(call.findViewById(R.id.tv_room_name), "1栋1单元101");
        ImageView picture = call.findViewById(R.id.iv_picture);
        assertTrue("picture", waitFor(() -> picture.getDrawable() != null));
        assertEquals(64, ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // The room number uses a dashed form, distinct from the room name checked above.
        assertEquals("1-1-1-101", ((android.widget.TextView) call.findViewById(R.id.tv_room_num)).getText().toString());
    }

    /**
     * Counts the adapter's data records only; getItemCount of this adapter type can also count
     * extra rows such as a load-more footer.
     */
    private static int adapterSize(RecyclerView rv) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData().size();
    }
}
