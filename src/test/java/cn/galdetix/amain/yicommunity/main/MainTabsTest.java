/*
 * Starts the main activity logged in as A001, finds the three tab fragments among MainFragment's
 * child fragments, and checks which of them are hidden before and after a tab click. The server
 * and the login must come before the activity is built, because the activity reads them as it
 * starts. The controller is torn down at the end so the next test does not find this one's
 * screens.
 */
package cn.galdetix.amain.yicommunity.main;

import android.view.ViewGroup;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.door.view.DeviceManagerFragment;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen holds its three tabs; tapping a tab shows it and hides the others. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Returns the first child fragment of type cls, so a second fragment of the same type would be
     * ignored. An AssertionError naming the missing type stops the test when none is found.
     */
    private static <T> T child(MainFragment main, Class<T> cls) {
        for (Object f : main.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    @Test
    public void threeTabsSwitch() throws Exception {
        AppServer.start();
        AppServer.loginAs("A001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MainFragment main = activity.findFragment(MainFragment.class);
        MessageIndexFragment message = child(main, MessageIndexFragment.class);
        DeviceManagerFragment door = child(main, DeviceManagerFragment.class);
        ManageCenterFragment manage = child(main, ManageCenterFragment.class);
        assertFalse(message.isHidden());
        assertTrue(door.isHidden() && manage.isHidden());

        ViewGroup tabs = activity.findViewById(R.id.ll_main_tab);
        // The row holds exactly the three tab buttons, so index 2 below is the last tab, which the
        // assertions after the click tie to ManageCenterFragment.
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        // The switch need not happen within the click, so this polls until the manage tab shows.
        // Its result is not asserted here; the assertFalse two lines down catches a timeout.
        AppServer.waitFor(() -> !manage.isHidden());
        assertTrue(message.isHidden() && door.isHidden());
        assertFalse(manage.isHidden());
        controller.pause().stop().destroy();// its screens leave the EventBus
    }
}
