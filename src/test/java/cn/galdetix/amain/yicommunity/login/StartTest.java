/*
 * Runs the splash screen under Robolectric and checks which screen it asks to start next, read
 * from the intent that AppServer.nextStarted() returns. One test starts with no login. The other
 * logs an account in through AppServer.loginAs, reloads UserHelper from the app context, and then
 * expects the main screen and that account's name.
 */
package cn.galdetix.amain.yicommunity.login;

import android.content.Intent;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.login.view.LoginActivity;
import cn.galdetix.amain.yicommunity.login.view.SplashActivity;
import cn.galdetix.amain.yicommunity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher: without a saved login → login screen; with one → token checked → main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Called before each test; the saved-login test logs in only after this call.
        AppServer.start();
    }

    @Test
    public void startWithoutSavedLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Only the target component's class name is compared, so intent extras and flags are not
        // checked.
        assertEquals(LoginActivity.class.getName(), AppServer.nextStarted().getComponent().getClassName());
    }

    @Test
    public void startWithSavedLogin() throws Exception {
        AppServer.loginAs("A003");
        UserHelper.init(App.mContext);// a restart reads the saved login back
        // Guards the premise: if the saved login were not read back, the splash below would take
        // the no-login path and the main-screen assertion would fail for the wrong reason.
        assertTrue(UserHelper.isLogined());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppServer.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The name is read after the splash has run, for the account logged in as A003.
        assertEquals("李娜", UserHelper.getName());
    }
}
