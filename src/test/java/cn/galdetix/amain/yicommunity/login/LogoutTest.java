/*
 * Runs the main screen logged in as A001 through a session opened on the server and checks the two
 * ways back to the login screen. Calling onLogout must start LoginActivity, clear UserHelper's
 * login and finish the main activity. Posting a token check after the server has ended the session
 * must do the same. Logging out must also remove the session from the server.
 */
package cn.galdetix.amain.yicommunity.login;

import android.content.Intent;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.amain.yicommunity.login.bean.LoginBean;
import cn.galdetix.amain.yicommunity.login.bean.RequestBean;
import cn.galdetix.amain.yicommunity.login.model.LoginService;
import cn.galdetix.amain.yicommunity.login.view.LoginActivity;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen: logging out; an ended session (401) leads back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainFragment main;
    private String token;

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        // The token is kept so the tests can end or look up this session on the server.
        token = AppServer.loginAs("A001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        main = activity.findFragment(MainFragment.class);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();// its screens leave the EventBus
    }

    @Test
    public void logout() throws Exception {
        main.onLogout();
        Intent next = AppServer.nextStarted();// or the login screen a tab's request ended by the logout (401) started
        // The intent is resolved through the package manager, so the target activity is named
        // however the intent was built.
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertFalse(UserHelper.isLogined());
        // A null session shows the logout reached the server, not only the local state.
        assertNull(AppServer.server.store.session(token));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionExpiryLeadsToLogin() throws Exception {
        AppServer.server.store.endSession(token);
        // The empty callback is enough: the request only triggers the server's reply to the ended
        // session.
        main.mPresenter.postRequest(new RequestBean(), LoginService.requestCheckToken, LoginBean.class, (BaseContract.SView) data -> {
        });
        Intent next = AppServer.nextStarted();
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertFalse(UserHelper.isLogined());
        // Finishing is polled, as it may come after the login screen is started.
        assertTrue(AppServer.waitFor(activity::isFinishing));
    }
}
