/*
 * Drives the login screen against the in-process server that AppServer starts, typing into the
 * account and password fields and pressing login. Each test checks where the app goes next, either
 * the started MainActivity or a toast, and what UserHelper keeps. Through the EventBus
 * subscription it also checks the EventLogin posted on success. One test counts server requests to
 * show that a blank password sends none.
 */
package cn.galdetix.amain.yicommunity.login;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.login.view.LoginActivity;
import cn.galdetix.amain.yicommunity.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen: right password, wrong password, an empty field, choosing one of several accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity activity;
    public EventLogin posted;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        // The test registers itself so onEvent records the posted EventLogin; tearDown unregisters
        // it, or this instance would keep receiving later tests' events.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventLogin event) {
        posted = event;
    }

    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click returns without waiting; each test waits for its own outcome.
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void loginRightPassword() throws Exception {
        login("13800000002", "123456");
        // nextStarted polls the application's started activities for up to 30 s, so the
        // asynchronous login has time to finish.
        assertEquals(MainActivity.class.getName(), AppServer.nextStarted().getComponent().getClassName());
        assertTrue(UserHelper.isLogined());
        assertEquals("CM001", UserHelper.getCommunityCode());
        assertEquals("李娜", posted.bean.getEmployee().getName());
    }

    @Test
    public void loginWrongPassword() throws Exception {
        login("13800000002", "654321");
        assertTrue(AppServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserHelper.isLogined());
    }

    @Test
    public void loginEmptyField() throws Exception {
        int before = AppServer.server.requests.get();
        login("13800000002", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The pause gives a request sent in the background time to reach the server, whose counter
        // must then be unchanged.
        Thread.sleep(200);
        assertEquals(before, AppServer.server.requests.get());
    }

    @Test
    public void chooseAccount() throws Exception {
        login("13800000001", "123456");
        assertTrue(AppServer.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = AppServer.find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // This login shows a chooser dialog; getChildCount counts only rows laid out, so it is
        // polled until both exist.
        assertTrue(AppServer.waitFor(() -> rv.getChildCount() == 2));
        // No token is saved until a row is picked.
        assertNull(UserHelper.getToken());
        rv.getChildAt(1).findViewById(R.id.ll_click).performClick();// 绿城物业 account
        assertEquals(MainActivity.class.getName(), AppServer.nextStarted().getComponent().getClassName());
        assertEquals("C002", UserHelper.getCompanyCode());
        assertNotNull(posted);
    }
}
