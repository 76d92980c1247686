/*
 * Each test drives the 管理中心 tab through ManageSteps: it opens the tab for an account, taps menu
 * rows by their shown name, and checks the screen, toast, dialog, intent or server record that
 * follows. Server data is read and changed directly through AppServer.server.store. Tests that
 * change it restore it in a finally block, so later tests see the seeded values again. tearDown
 * ends whatever main screen the test left open.
 */
package cn.galdetix.amain.yicommunity.manage;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ApiService;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.login.view.LoginActivity;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.about.AboutActivity;
import cn.galdetix.amain.yicommunity.main.about.view.FeedbackFragment;
import cn.galdetix.amain.yicommunity.main.household.view.HouseholdManageFragment;
import cn.galdetix.amain.yicommunity.main.manage.bean.ManageIndexBean;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterRVAdapter;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageListFragment;
import cn.galdetix.amain.yicommunity.main.manage.view.PasswordChangeFragment;
import cn.galdetix.amain.yicommunity.staffs.UiSteps;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.galdetix.amain.yicommunity.login.AppServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 管理中心 tab: the menu and its dispatch, cache, update check, about, feedback, password. */
@RunWith(RobolectricTestRunner.class)
public class ManageCenterTest {

    @After
    public void tearDown() {
        // Runs even after a failed assertion; close does nothing when no controller is open, so
        // tests that already closed it, such as passwordChanged, are covered too.
        ManageSteps.close();
    }

    /**
     * Keeps the adapter's order, so it can be compared with an ordered list. Each item is cast to
     * ManageIndexBean.DataBean, and any other item type would throw ClassCastException.
     */
    private static List<String> codes(ManageCenterRVAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter.getData()) out.add(((ManageIndexBean.DataBean) o).getCode());
        return out;
    }

    /**
     * Polls until the latest toast has exactly this text and returns waitFor's result, false on
     * timeout, so callers wrap it in assertTrue. An earlier toast with the same text still showing
     * would also pass.
     */
    private static boolean toast(String text) throws Exception {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The \A delimiter matches only at the start of the input, so next() returns the whole body as
     * one token; an empty body would throw NoSuchElementException.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void menuOpensScreensAndFollowsLogin() throws Exception {
        ManageCenterFragment mc = ManageSteps.tab("A001");
        RecyclerView rv = ManageSteps.list(mc);
        ManageCenterRVAdapter adapter = (ManageCenterRVAdapter) rv.getAdapter();
        // The menu loads asynchronously; its first row being laid out marks the adapter as filled
        // before the codes are read.
        assertTrue(waitFor(() -> UiSteps.row(rv, "住户管理") != null));
        // the account's modules by group, then the settings; the first of each group carries the separator
        assertEquals(Arrays.asList("household", "employee", "zhangdan", "baoxiu", "tousu", "baojin", "wupin", "kaoqing", "xungen", "quality", "check", "checkByMember",
                "report", "workSheet", "equipmentApply", "shebeiweixiu", "repairApply", "clean_cache", "check_update", "about_us", "feedback", "password"), codes(adapter));
        // Index 3 (baoxiu) has isLast set and index 4 (tousu) does not; this is the group boundary
        // within the order asserted above.
        assertTrue(((ManageIndexBean.DataBean) adapter.getData().get(3)).isLast());
        assertFalse(((ManageIndexBean.DataBean) adapter.getData().get(4)).isLast());
        // The account footer follows the last item, so the list is scrolled there before its row
        // can be laid out.
        ManageSteps.show(rv, adapter.getItemCount() - 1, "当前账号：13800000001(阳光物业服务有限公司)");
        // The version line is found in the same scrolled-in area, so it needs no scroll of its
        // own.
        assertTrue(AppServer.text(rv, "当前版本：1.0.0") != null);

        ManageSteps.tapMenu(mc, "住户管理");
        UiSteps.top(HouseholdManageFragment.class);
        // Returns to the tab so the next tapMenu finds the menu again.
        UiSteps.activity.pop();
        ManageSteps.tapMenu(mc, "投诉管理");
        // Several modules open the same list screen, and only the toolbar title tells which module
        // opened it.
        assertEquals("投诉管理", ((TextView) UiSteps.top(ManageListFragment.class).getView().findViewById(R.id.toolbar_title)).getText().toString());
        UiSteps.activity.pop();

        // another account logs in: footer and menu follow (fewer modules, one not open yet)
        AppServer.loginAs("A004");
        // The tab is already open, so the new login reaches it only through this EventBus post
        // carrying the new user info.
        EventBus.getDefault().post(new EventLogin(UserHelper.userInfo));
        // The disappearance of household shows the menu has reloaded; checkByMember must still be
        // there for the new account.
        assertTrue(waitFor(() -> !codes(adapter).contains("household")));
        assertTrue(codes(adapter).contains("checkByMember"));
        ManageSteps.show(rv, adapter.getItemCount() - 1, "当前账号：13800000003(阳光物业服务有限公司)");
        ManageSteps.tapMenu(mc, "验房问题");
        assertEquals("功能未开放！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 4096 bytes gives a nonzero cache size, which the label shows in KB.
        Files.write(junk.toPath(), new byte[4096]);
        ManageCenterFragment mc = ManageSteps.tab("A001");
        TextView sum = mc.getView().findViewById(R.id.tv_cache_sum);
        // The cache size is filled in asynchronously, so the KB suffix is awaited rather than read
        // at once.
        assertTrue(waitFor(() -> sum.getText().toString().endsWith("KB")));
        ManageSteps.tapMenu(mc, "清除缓存");
        // After the clear the label reads 0B, and the written file must be gone from the cache
        // directory.
        assertTrue(waitFor(() -> "0B".equals(sum.getText().toString())));
        assertFalse(junk.exists());
    }

    @Test
    public void updateOfferedThenCurrent() throws Exception {
        ManageCenterFragment mc = ManageSteps.tab("A001");
        ManageSteps.tapMenu(mc, "检查更新");
        // The version check answers asynchronously; ShadowDialog.getLatestDialog gives the last
        // dialog shown, so this waits until it is the update AlertDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        // The seeded server version is 1.1.0 against the app's 1.0.0, hence the offer.
        assertTrue(AppServer.text(d.getWindow().getDecorView(), "发现新版本：1.1.0") != null);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button asks for the install screen; the intent is captured here and not
        // run.
        Intent install = AppServer.nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());// a file of the app's own, readable by the installer only through its provider
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads the file back through the content URI, as the installer would, as one UTF-8 string
        // and then re-encodes it to bytes.
        byte[] apk = new Scanner(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()), "UTF-8").useDelimiter("\\A").next().getBytes(StandardCharsets.UTF_8);
        // The stored url is relative; replaceFirst("^", …) prefixes it with the server.url system
        // property. It is fetched through the same UTF-8 round trip as the file above, so equal
        // bytes on both sides compare equal.
        assertArrayEquals(fetch(AppServer.server.store.db.getAsJsonObject("appVersion").get("url").getAsString().replaceFirst("^", System.getProperty("server.url"))).getBytes(StandardCharsets.UTF_8), apk);

        // getAsJsonObject returns the object held in the store, so the edit below changes what the
        // server answers next.
        JsonObject version = AppServer.server.store.db.getAsJsonObject("appVersion");
        version.addProperty("versionName", "1.0.0");
        try {
            ManageSteps.tapMenu(mc, "检查更新");
            assertTrue(toast("当前已是最新版本：1.0.0"));
        } finally {
            // Puts back 1.1.0 even if the check failed, so later tests are still offered the
            // update.
            version.addProperty("versionName", "1.1.0");
        }
    }

    @Test
    public void aboutShowsVersionAndPages() throws Exception {
        ManageSteps.tapMenu(ManageSteps.tab("A001"), "关于我们");
        Intent i = AppServer.nextStarted();
        assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
        // The captured intent is replayed by hand, since nothing starts activities on its own
        // here.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
        assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_introduction).performClick();
        // Each link click starts an intent whose data string is the page address; this reads that
        // address.
        String intro = AppServer.nextStarted().getDataString();
        about.findViewById(R.id.tv_terms).performClick();
        String terms = AppServer.nextStarted().getDataString();
        assertEquals(ApiService.PRODUCT_INTRODUCTION, intro);
        // The page is fetched from the test server, and its heading proves the right page is
        // linked.
        assertTrue(fetch(intro).contains("<h1>产品介绍</h1>"));
        assertTrue(fetch(terms).contains("<h1>服务条款</h1>"));
    }

    @Test
    public void feedbackSent() throws Exception {
        ManageSteps.tapMenu(ManageSteps.tab("A001"), "意见反馈");
        FeedbackFragment fb = UiSteps.top(FeedbackFragment.class);
        // A baseline is taken because the store may already hold feedback, so the new record sits
        // at index before.
        int before = AppServer.server.store.list("feedbacks").size();
        fb.getView().findViewById(R.id.bt_submit).performClick();
        // An empty content field is refused with a toast and no request.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.getView().findViewById(R.id.et_content)).setText("  门禁偶尔刷不开 ");
        ((EditText) fb.getView().findViewById(R.id.et_contact)).setText("13800000001");
        fb.getView().findViewById(R.id.bt_submit).performClick();
        assertTrue(toast("提交成功，感谢您的反馈！"));
        assertEquals(before + 1, AppServer.server.store.list("feedbacks").size());
        JsonObject f = AppServer.server.store.list("feedbacks").get(before).getAsJsonObject();
        // The content is stored trimmed: "  门禁偶尔刷不开 " is saved as "门禁偶尔刷不开".
        assertEquals("门禁偶尔刷不开", f.get("des").getAsString());
        assertEquals("A001", f.get("accountFid").getAsString());
        // The account and community come from the logged-in A001 and not from the form.
        assertEquals("CM001", f.get("communityCode").getAsString());
        // After a successful submit the feedback screen no longer sits on top.
        assertFalse(UiSteps.activity.getTopFragment() instanceof FeedbackFragment);
    }

    /**
     * Fills the login form with the fixed account number used by passwordChanged and taps login.
     */
    private static void login(LoginActivity a, String password) {
        ((EditText) a.findViewById(R.id.et_account)).setText("13800000003");
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void passwordChanged() throws Exception {
        // start() returns the server, and find gives the live account record, so the change made
        // by the screen can be read from it directly.
        JsonObject account = AppServer.start().store.find("accounts", "fid", "A004");
        try {
            ManageSteps.tapMenu(ManageSteps.tab("A004"), "修改密码");
            PasswordChangeFragment p = UiSteps.top(PasswordChangeFragment.class);
            ((EditText) p.getView().findViewById(R.id.et_old_password)).setText("123456");
            ((EditText) p.getView().findViewById(R.id.et_new_password)).setText("abc789");
            ((EditText) p.getView().findViewById(R.id.et_confirm_password)).setText("abc788");
            p.getView().findViewById(R.id.bt_submit).performClick();
            // The mismatch between new password and confirmation is refused with a toast before
            // anything is sent.
            assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
            ((EditText) p.getView().findViewById(R.id.et_confirm_password)).setText("abc789");
            p.getView().findViewById(R.id.bt_submit).performClick();
            assertTrue(toast("密码修改成功！"));
            // The server record now holds the new password.
            assertEquals("abc789", account.get("password").getAsString());

            ManageSteps.close();// signed out: the login screen is all that runs
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login(a, "123456");
            // The old password is refused once it has been changed.
            assertTrue(toast("密码错误"));
            login(a, "abc789");
            // The new password logs in and moves on to the main screen.
            assertEquals(MainActivity.class.getName(), AppServer.nextStarted().getComponent().getClassName());
        } finally {
            // Restores the seeded password even after a failure, so later tests log in to A004 as
            // before.
            account.addProperty("password", "123456");
        }
    }
}
