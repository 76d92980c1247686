/*
 * Drives the device-management tab of the main screen in Robolectric against the in-process
 * AppServer. It logs in as A001 with no community saved and answers the community picker. It then
 * checks the header and door rows, switches communities, compares the list with the server's
 * doors, and logs out. Steps keeps the activity and its controller in static fields, so
 * Steps.close must run after each test.
 */
package cn.galdetix.amain.yicommunity.door;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.login.view.LoginActivity;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorBean;
import cn.galdetix.amain.yicommunity.main.door.view.DeviceManagerFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.door.Steps.*;
import static cn.galdetix.amain.yicommunity.login.AppServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 设备管理 tab: without a community it asks for one; the doors of the chosen community (both door makers); logout icon. */
@RunWith(RobolectricTestRunner.class)
public class DoorListTest {

    @After
    public void close() throws Exception {
        Steps.close();
    }

    @Test
    public void chooseCommunityListDoorsLogout() throws Exception {
        AppServer.start();
        String token = AppServer.loginAs("A001");
        // With no community saved, the tab shows the retry prompt and opens the picker; a
        // community left from earlier would load its doors at once.
        UserHelper.setCommunity(null, null, null);
        DeviceManagerFragment door = tab(1, DeviceManagerFragment.class);
        View v = door.getView();
        waitText(v, "请选择社区，点击重试...");
        pick(1);
        assertEquals("CM002", UserHelper.getCommunityCode());
        waitText(v.findViewById(R.id.tv_community), "翠湖苑");
        // One door of CM002 shows its status view and the other hides it, so the rows of the two
        // doors differ in layout.
        assertEquals(View.VISIBLE, row(v, "南门门禁").findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, row(v, "A座门口机").findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.toolbar_menu).getVisibility());

        v.findViewById(R.id.ll_community).performClick();
        pick(0);
        row(v, "东门门禁");
        // Index 0 is a community whose door maker is stored as hik_vision, and the CM002-only door
        // must have left the list.
        assertEquals("hik_vision", UserHelper.doorDeviceManufacturer);
        assertNull(text(v, "A座门口机"));

        v.findViewById(R.id.ll_community).performClick();
        pick(1);
        row(v, "南门门禁");
        List<String> shown = new ArrayList<>(), served = new ArrayList<>();
        for (Object d : ((BaseQuickAdapter<?, ?>) find(v, RecyclerView.class).getAdapter()).getData()) shown.add(((DoorBean) d).getDeviceName());
        // These are the server's CM002 doors in store order; list equality also checks order, so
        // the adapter must keep the server's order with nothing extra or missing.
        for (JsonObject d : AppServer.server.store.where("doors", d -> "CM002".equals(d.get("communityCode").getAsString()))) served.add(d.get("deviceName").getAsString());
        assertEquals(served, shown);

        v.findViewById(R.id.iv_home_logout).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AppServer.server.store.session(token));
    }
}
