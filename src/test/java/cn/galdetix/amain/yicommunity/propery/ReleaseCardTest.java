/*
 * Drives the app through the message tab to parking-card records, then checks what the card detail
 * shows and what a review writes back to the fake server's store. Both tests use fromMessage. It
 * finds the message index among the main screen's child fragments, opens the 物业消息 type, taps the
 * message whose infoFid matches, and waits until the detail content is visible. The application
 * test rejects a pending card and reads back the stored approveState and approveDes. The
 * recharge-bill test checks the fee rows, the masked phone and the hidden submit button.
 */
package cn.galdetix.amain.yicommunity.propery;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.AppServer;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageIndexBean;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.CarCardDetailFragment;
import cn.galdetix.amain.yicommunity.main.propery.view.CarCardExamineFragment;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;
import cn.galdetix.amain.yicommunity.repair.RepairUi;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.galdetix.amain.yicommunity.repair.RepairUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parking cards from 物业消息: an application's detail and its review; a recharge bill's detail. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCardTest {

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the next test starts from a closed
        // harness rather than the previous test's screens.
        RepairUi.close();
    }

    /** The message tab: 物业消息, then the message about the record. */
    static CarCardDetailFragment fromMessage(MainActivity a, String infoFid) throws Exception {
        // index stays null if no child fragment is a MessageIndexFragment, and the next line then
        // throws a NullPointerException rather than failing an assertion; if several match, the
        // last one wins.
        MessageIndexFragment index = null;
        for (Fragment f : top(a, MainFragment.class).getChildFragmentManager().getFragments()) if (f instanceof MessageIndexFragment) index = (MessageIndexFragment) f;
        RecyclerView types = index.getView().findViewById(R.id.recyclerView);
        // The type row is located by its bean's name rather than a fixed position, so a change in
        // the order of message types leaves the lookup working.
        click(RepairUi.row(types, index(types, o -> "物业消息".equals(((MessageIndexBean.DataBean) o).getName()))).findViewById(R.id.ll_click));
        RecyclerView msgs = top(a, MessageListFragment.class).getView().findViewById(R.id.recyclerView);
        click(RepairUi.row(msgs, index(msgs, o -> infoFid.equals(((MessageListBean.DataBean) o).getInfoFid()))).findViewById(R.id.ll_click));
        CarCardDetailFragment d = top(a, CarCardDetailFragment.class);
        // The detail loads asynchronously, and rl_content turning visible marks the data as
        // arrived, so the caller's field assertions don't race the load.
        assertTrue(AppServer.waitFor(() -> d.getView().findViewById(R.id.rl_content).getVisibility() == View.VISIBLE));
        return d;
    }

    @Test
    public void applicationAndReview() throws Exception {
        MainActivity a = main("A001");
        CarCardDetailFragment d = fromMessage(a, "PC001");
        View v = d.getView();
        assertEquals("阳光花园地下车库", text(v, R.id.tv_park));
        assertEquals("粤A12345", text(v, R.id.tv_plate));
        assertEquals("13900000031", text(v, R.id.tv_phone));
        assertEquals("待审核", text(v, R.id.tv_status));
        // The detail's bt_submit leads to the examine screen, where a first submit with no
        // description is refused with 描述不能为空.
        click(v.findViewById(R.id.bt_submit));
        CarCardExamineFragment e = top(a, CarCardExamineFragment.class);
        click(e.getView().findViewById(R.id.bt_submit));
        shows(a, "描述不能为空");
        // Choosing disagree and typing a reason is what lets the second submit pass validation;
        // its confirm dialog must then be accepted.
        click(e.getView().findViewById(R.id.tv_disagree));
        ((EditText) e.getView().findViewById(R.id.et_describe)).setText("行驶证照片不清晰");
        click(e.getView().findViewById(R.id.bt_submit));
        confirm(e);
        top(a, CarCardDetailFragment.class);
        // The detail's status text updates only after the server answers, hence the wait before
        // reading the store.
        assertTrue(AppServer.waitFor(() -> "审核不通过".equals(text(v, R.id.tv_status))));
        JsonObject card = AppServer.server.store.find("parkCards", "fid", "PC001");
        // In the store, approveState 2 goes with the 审核不通过 label shown above, and approveDes holds
        // the typed reason unchanged.
        assertEquals(2, card.get("approveState").getAsInt());
        assertEquals("行驶证照片不清晰", card.get("approveDes").getAsString());
    }

    @Test
    public void rechargeBill() throws Exception {
        // PB001 is a recharge bill rather than an application, so the same detail fragment shows
        // the validity term and fee rows instead.
        View v = fromMessage(main("A001"), "PB001").getView();
        assertEquals("2025-01-01至2025-12-31", text(v, R.id.tv_term_of_validity));
        assertEquals("2400元", text(v, R.id.tv_premium_received));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_premium_received).getVisibility());
        // no contactInhabitant / approval powers on this message's code
        assertEquals("139****0032", text(v, R.id.tv_phone));
        // Without approval powers the submit button is gone, so this message offers no way into
        // the examine screen.
        assertEquals(View.GONE, v.findViewById(R.id.bt_submit).getVisibility());
    }
}
