/*
 * Takes task QT01 from the list into scoring, walks its items, and checks both the screen and the
 * criteria saved in the server's stored task. item finds one criterion of QT01 by
 * inspectionCrteriaFid, or returns null. Moving to the next item saves the score, remark and
 * picked picture. Going back reloads them, with the picture now a server URL that the preview
 * receives whole. Setting a saved score to 0 and jumping through the directory asks for
 * confirmation, while a score above the item's total is refused and leaves that item unscored.
 * Finally the activity is rebuilt to see the scoring restored.
 */
package cn.galdetix.amain.yicommunity.quality;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityDetailFragment;
import cn.galdetix.amain.yicommunity.main.quality.view.QualityScoreFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.quality.QualityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Begin a task (未开始 → 进行中) and score its items: score, remark and a picture saved with "attach"; the previous
 * item shows the server's picture, and the preview gets its whole URL; changing a score to 0 asks first; the
 * directory dialog moves on; a score above the item's total is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityScoreTest {
    private static JsonObject item(String fid) {
        // The task is read from the store at each call, so a call after a save sees that save.
        for (com.google.gson.JsonElement e : task("QT01").getAsJsonArray("criteria")) {
            if (fid.equals(e.getAsJsonObject().get("inspectionCrteriaFid").getAsString())) return e.getAsJsonObject();
        }
        // Null when no criterion has that fid, and callers then fail with a NullPointerException
        // on get.
        return null;
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void beginAndScore() throws Exception {
        MainActivity a = main("A001");
        menu(a, "quality");
        openTask(a, taskList(a), "QT01");
        until(() -> a.getTopFragment() instanceof QualityDetailFragment);
        assertEquals(View.GONE, a.getTopFragment().getView().findViewById(R.id.bt_submit_score).getVisibility());
        // Beginning the check sets the stored state to 1 before the scoring screen opens.
        a.getTopFragment().getView().findViewById(R.id.bt_begin_check).performClick();
        until(() -> a.getTopFragment() instanceof QualityScoreFragment);
        QualityScoreFragment score = (QualityScoreFragment) a.getTopFragment();
        View v = score.getView();
        // ll_scoring becomes visible once the items are loaded; the title then shows the 1-based
        // index, the item name and the item's total.
        until(() -> v.findViewById(R.id.ll_scoring).isShown());
        assertEquals(1, task("QT01").get("state").getAsInt());
        assertEquals("1. 大堂（共10分）", text(v, R.id.tv_title));
        assertEquals("下一题", text(v, R.id.tv_next_subject));

        EditText et = v.findViewById(R.id.et_score);
        et.setText("9");
        ((EditText) v.findViewById(R.id.et_detail)).setText("地面干净");
        RecyclerView pics = v.findViewById(R.id.recyclerView);
        // With no pictures, position 0 holds only the add tile; after pickPhoto there are two
        // tiles, the picked picture and the add tile.
        click(pics, 0, R.id.iv_pic);// the add tile
        pickPhoto(a);
        assertEquals(2, pics.getAdapter().getItemCount());
        // Next saves the current item before moving on, which is why the stored QC0101 then holds
        // 9, the remark and an uploaded URL under /files/ on the local server.
        v.findViewById(R.id.tv_next_subject).performClick();
        until(() -> "2. 电梯（共5分）".equals(text(v, R.id.tv_title)));
        JsonObject saved = item("QC0101");
        assertEquals(9, saved.get("inspectScore").getAsInt());
        assertEquals("地面干净", saved.get("socringReason").getAsString());
        String url = saved.getAsJsonArray("scorImgSrc").get(0).getAsString();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/files/"));

        v.findViewById(R.id.tv_pre_subject).performClick();
        until(() -> "1. 大堂（共10分）".equals(text(v, R.id.tv_title)));
        assertEquals("9", et.getText().toString());
        // After reloading, position 0 is the uploaded picture, so the tap previews it instead of
        // adding another.
        click(pics, 0, R.id.iv_pic);// the server's picture
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, preview.getBundleExtra("pics").getStringArrayList("picsList").get(0));

        et.setText("0");
        // tv_index opens the directory, and picking position 2 jumps to the third item; because
        // the current item had a saved score and now reads 0, a confirm dialog comes first.
        v.findViewById(R.id.tv_index).performClick();
        directory(2);
        assertEquals("已有评分，确定要评分为0分？", confirm(score));
        until(() -> "3. 绿化（共8分）".equals(text(v, R.id.tv_title)));
        // On the last item the next button reads 提交.
        assertEquals("提交", text(v, R.id.tv_next_subject));
        assertEquals(0, item("QC0101").get("inspectScore").getAsInt());
        // Accepting stores 0 for the first item and keeps its picture URL.
        assertEquals(url, item("QC0101").getAsJsonArray("scorImgSrc").get(0).getAsString());

        et.setText("9");// above the item's 8
        v.findViewById(R.id.tv_next_subject).performClick();
        // A score of 9 exceeds the item's total of 8, so the dialog refuses it and nothing is
        // saved: QC0103 has no inspectScore and the title stays on item 3.
        assertEquals("亲，分数过大不能提交！", confirm(score));
        assertFalse(item("QC0103").has("inspectScore"));
        assertEquals("3. 绿化（共8分）", text(v, R.id.tv_title));
        MainActivity b = rebuild();// as on a rotation: the scoring comes back on its task
        // After recreation the scoring screen reopens at item 1 rather than at item 3, where it
        // was left.
        until(() -> b.getTopFragment() instanceof QualityScoreFragment && b.getTopFragment().getView() != null && "1. 大堂（共10分）".equals(text(b.getTopFragment().getView(), R.id.tv_title)));
    }
}
