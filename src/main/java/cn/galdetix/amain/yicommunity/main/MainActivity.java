/*
 * Hosts the single Fragmentation activity. MainFragment is loaded as the root only on a fresh
 * start, because on re-creation the fragment manager restores it. EventBus registration runs from
 * onCreate to onDestroy, and an EventLogout received on the main thread finishes the activity.
 */
package cn.galdetix.amain.yicommunity.main;

import android.os.Bundle;

import cn.galdetix.abase.event.EventLogout;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：唯一的SupportActivity，根Fragment为MainFragment，其它界面都start在它上面。
 * 会话失效（EventLogout，登录页已由BasePresenter打开）时关闭。
 */
public class MainActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored state already holds MainFragment; loading it again would stack a second root.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogout event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs the registration in onCreate, so the bus does not keep a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
