/*
 * Tracks repair RP007 as A001: it opens the tracking screen from the detail and checks that an
 * empty or blank description is refused without sending anything. It then adds a camera photo to
 * the picture grid and submits a description with it. The result is verified in the stored reply,
 * by fetching the stored picture URL, and in the reloaded detail list. Camera results are fed back
 * to the main activity by hand.
 */
package cn.galdetix.amain.yicommunity.repair;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.propery.view.PropertyManageDetailFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.TrackingFragment;

import com.cjt2325.cameralibrary.CameraActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static cn.galdetix.amain.yicommunity.repair.RepairUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tracking a repair: a description and a camera photo, sent as files; the reply shows in the detail. */
@RunWith(RobolectricTestRunner.class)
public class RepairTrackingTest {

    @After
    public void tearDown() {
        RepairUi.close();
    }

    @Test
    public void trackWithAPhoto() throws Exception {
        // Grants camera and storage permissions up front, so the camera tile can start the camera
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = openMenu("A001", "报修管理");
        PropertyManageDetailFragment d = RepairDetailTest.open(a, "RP007");
        click(d.getView().findViewById(R.id.bt_track));
        TrackingFragment t = top(a, TrackingFragment.class);
        // an empty description is refused
        click(t.getView().findViewById(R.id.bt_submit));
        // An empty description shows 描述不能为空.
        shows(a, "描述不能为空");
        // a description of only spaces is refused too, and nothing is sent
        assertTrue(AppServer.waitFor(() -> AppServer.text(a.getWindow().getDecorView(), "描述不能为空") == null));
        // The reply count before the blank attempt, to prove that attempt sends nothing.
        int sent = AppServer.server.store.find("repairs", "fid", "RP007").getAsJsonArray("replies").size();
        ((EditText) t.getView().findViewById(R.id.et_describe)).setText("   ");
        click(t.getView().findViewById(R.id.bt_submit));
        shows(a, "描述不能为空");
        // No confirm dialog opens for a blank description.
        assertNull(showing(t));
        assertEquals(sent, AppServer.server.store.find("repairs", "fid", "RP007").getAsJsonArray("replies").size());

        // the add tile opens the camera (stand-in), whose photo joins the grid
        RecyclerView grid = t.getView().findViewById(R.id.recyclerView);
        // Data index 0 is the add tile that starts the camera.
        click(row(grid, 0).findViewById(R.id.iv_pic));
        Intent camera = AppServer.nextStarted();
        ShadowActivity shot = shadowOf(Robolectric.buildActivity(CameraActivity.class, camera).create().get());
        // Builds the camera activity from the started intent and hands its result back to the main
        // activity, as if the camera had returned.
        shadowOf(a).receiveResult(camera, shot.getResultCode(), shot.getResultIntent());
        // The grid then holds 2 items: the photo and the add tile.
        assertTrue(AppServer.waitFor(() -> data(grid).size() == 2));

        ((EditText) t.getView().findViewById(R.id.et_describe)).setText("师傅已到现场，正在更换水管");
        // The 13 characters typed, counted against the limit of 150.
        assertEquals("13/150", text(t.getView(), R.id.tv_text_num));
        click(t.getView().findViewById(R.id.bt_submit));
        confirm(t);
        // Waits for the detail screen to be on top again.
        top(a, PropertyManageDetailFragment.class);
        JsonArray replies = AppServer.server.store.find("repairs", "fid", "RP007").getAsJsonArray("replies");
        // The newest reply is the last one in the stored array.
        JsonObject reply = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("师傅已到现场，正在更换水管", reply.get("content").getAsString());
        assertEquals(1, reply.getAsJsonArray("replyPics").size());
        String url = reply.getAsJsonArray("replyPics").get(0).getAsJsonObject().get("url").getAsString();
        // A 200 response shows that the uploaded picture is served at its stored URL.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // the detail reloads with the reply and its picture
        RecyclerView list = RepairDetailTest.list(d);
        // The detail's reply list must grow to the stored reply count.
        assertTrue(AppServer.waitFor(() -> data(list).size() == replies.size()));
        RecyclerView pics = row(list, replies.size() - 1).findViewById(R.id.recyclerView);
        // The last row shows the new reply's text, and its picture list holds the single photo.
        assertEquals("师傅已到现场，正在更换水管", text(row(list, replies.size() - 1), R.id.tv_reply));
        assertEquals(1, pics.getAdapter().getItemCount());
    }
}
