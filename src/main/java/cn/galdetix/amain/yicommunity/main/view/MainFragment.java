/*
 * Builds the main screen's bottom tab bar and handles logout. onCreateView finds the tab strip,
 * and onViewCreated fills mTabs and mTabViews together through addTab. It then loads every tab
 * fragment into the container with the first one shown. select swaps the visible fragment and
 * recolors the labels, and mCurrent remembers the shown tab so the next select knows which one to
 * hide. onLogout asks the server to end the session, then clears the stored user and replaces this
 * activity with the login screen.
 */
package cn.galdetix.amain.yicommunity.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.login.bean.RequestBean;
import cn.galdetix.amain.yicommunity.login.model.LoginService;
import cn.galdetix.amain.yicommunity.login.view.LoginActivity;
import cn.galdetix.amain.yicommunity.main.door.view.DeviceManagerFragment;
import cn.galdetix.amain.yicommunity.main.manage.view.ManageCenterFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageIndexFragment;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主界面的根Fragment：底部标签栏，标签页是子Fragment，用show/hide切换。
 */
public class MainFragment extends BaseFragment<BasePresenter> {
    /**
     * Tab fragments, indexed the same as mTabViews; the index captured by each label's click
     * listener points into both lists.
     */
    private final List<SupportFragment> mTabs = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private LinearLayout ll_main_tab;
    /**
     * Index of the tab currently shown; it starts at 0, matching the position passed to
     * loadMultipleRootFragment.
     */
    private int mCurrent;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Must be set before initTabs runs in onViewCreated, because addTab adds every label into
        // this strip.
        ll_main_tab = view.findViewById(R.id.ll_main_tab);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
        // With no tabs, mTabs.get(0) in select would throw, so loading and selecting are skipped.
        if (!mTabs.isEmpty()) {
            loadMultipleRootFragment(R.id.fl_main_container, 0, mTabs.toArray(new ISupportFragment[0]));
            // mCurrent is still 0 here, so the fragment to show and the one to hide are both the
            // first tab; the loop then marks label 0 as selected.
            select(0);
        }
    }

    // ===== 标签页 =====
    private void initTabs() {
        addTab("消息", MessageIndexFragment.newInstance());
        addTab("设备管理", DeviceManagerFragment.newInstance());
        addTab("管理中心", ManageCenterFragment.newInstance());
    }

    private void addTab(String title, SupportFragment fragment) {
        // Taken before the add, so the first tab gets 0, the second 1 and the third 2; the lambda
        // captures this value.
        int index = mTabs.size();
        mTabs.add(fragment);
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(v -> select(index));
        // Width 0 with weight 1 gives each label an equal share of the strip, a third each with
        // three tabs.
        ll_main_tab.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTabViews.add(tv);
    }

    private void select(int index) {
        // The old mCurrent names the fragment to hide, so mCurrent may only change after this
        // call; from tab 0, tapping tab 2 shows mTabs[2] and hides mTabs[0].
        showHideFragment(mTabs.get(index), mTabs.get(mCurrent));
        mCurrent = index;
        // Recolors every label rather than only the old and new ones, so only the selected index
        // ends up with start_tab_selected.
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.start_tab_selected : R.color.start_tab_normal));
        }
    }

    /**
     * 注销：通知服务端结束会话，清除登录信息，打开登录页。
     */
    public void onLogout() {
        // A failed request still signs the user out locally, except for the two codes handled in
        // the error callback.
        mPresenter.postRequest(new RequestBean(), LoginService.requestLogout, (BaseContract.SView) data -> logout(),
                (BaseContract.ENoTipsView) errorInfo -> {
                    // 401/123: BasePresenter has already cleared the login and opened the login screen
                    if (errorInfo.code != 401 && errorInfo.code != 123) logout();
                });
    }

    private void logout() {
        // The stored login is cleared before LoginActivity starts, and finish() removes the main
        // activity so Back cannot return to it.
        UserHelper.clear();
        startActivity(new Intent(_mActivity, LoginActivity.class));
        _mActivity.finish();
    }
}
