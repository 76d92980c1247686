/*
 * Tests the filter demo in both of its hosts: the drawer opened by tv_test, then the dialog opened
 * by tv_test_dialog. Each time the same helper picks an option, types a value and confirms. The
 * test then waits for the drawer to slide shut or for the fragment manager to empty.
 */
package cn.galdetix.view.customlinearlayout;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The view library's filter demo: 确定 shows what was chosen and closes the drawer, or the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SideslipDemoTest {

    /** Picks an option of the first list, types into the first input and confirms; checks the toast. */
    private static void chooseAndConfirm(View panel, String option, String typed) throws Exception {
        assertTrue(waitFor(() -> text(find(panel, RecyclerView.class), option) != null));
        text(find(panel, RecyclerView.class), option).performClick();
        // The input is found through its label: the parent of the text 输入框一 is searched for an
        // EditText.
        find((View) text(panel, "输入框一").getParent(), EditText.class).setText(typed);
        panel.findViewById(R.id.tv_confirm).performClick();
        // Only the first flow list and the first input are set, so every other entry in the toast
        // is empty after its colon.
        assertEquals("流式的布局一：" + option + "\n流式的布局二：\n输入框一：" + typed + "\n输入框二：\n时间段选择一：\n时间段选择二：",
                ShadowToast.getTextOfLatestToast());
    }

    /** Steps the drawer's slide (no frames are drawn here) until it is open, or closed. */
    private static boolean slid(DrawerLayout drawer, boolean open) throws Exception {
        return waitFor(() -> {
            // computeScroll moves the drawer's settle animation on by one step, the work that
            // drawing frames would otherwise do.
            drawer.computeScroll();
            // Closing uses isDrawerVisible, so the wait lasts until the drawer is fully off screen
            // and not merely no longer open.
            return open ? drawer.isDrawerOpen(Gravity.END) : !drawer.isDrawerVisible(Gravity.END);
        });
    }

    @Test
    public void confirmShowsChoicesAndCloses() throws Exception {
        SideslipDemoActivity a = Robolectric.buildActivity(SideslipDemoActivity.class).setup().get();
        DrawerLayout drawer = a.findViewById(R.id.drawerlayout);
        a.findViewById(R.id.tv_test).performClick();
        assertTrue(slid(drawer, true));
        chooseAndConfirm(a.findViewById(R.id.custom_lly), "待处理测", "一号");
        assertTrue(slid(drawer, false));

        a.findViewById(R.id.tv_test_dialog).performClick();
        View[] dialog = new View[1];
        // The dialog's view is taken from the activity's first fragment once one exists. The array
        // carries it out of the lambda.
        assertTrue(waitFor(() -> (dialog[0] = a.getSupportFragmentManager().getFragments().isEmpty() ? null
                : a.getSupportFragmentManager().getFragments().get(0).getView()) != null));
        chooseAndConfirm(dialog[0].findViewById(R.id.custom_lly), "待处理测测", "二号");
        assertTrue(waitFor(() -> a.getSupportFragmentManager().getFragments().isEmpty()));
    }
}
