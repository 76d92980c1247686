/*
 * Message home tab: shows one row per message category in a pull-to-refresh list and opens that
 * category's list when a row is tapped. Reloads come from a pull-down, taps on the empty or error
 * view, a tab re-tap, login, community and unread events, and returning to the tab. The direct
 * paths call onRefresh, which requests the index for the current community. The fragment listens
 * on EventBus from onViewCreated to onDestroyView, and a StateManager swaps the list for empty or
 * error views.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventCommunity;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.event.EventUnread;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageIndexBean;
import cn.galdetix.amain.yicommunity.main.message.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.message.model.MessageService;
import cn.galdetix.statemanager.StateManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管家消息首页（MainFragment 的消息 tab）：每种消息类型一行，点击进入 MessageListFragment。
 */
public class MessageIndexFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = MessageIndexFragment.class.getSimpleName();
    private RelativeLayout toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private PtrFrameLayout ptrFrameLayout;
    private MessageIndexRVAdapter adapter;
    private StateManager mStateManager;
    /**
     * isFirst stays true until the first onSupportVisible, and that first call is skipped.
     */
    private boolean isFirst = true;

    public static MessageIndexFragment newInstance() {
        return new MessageIndexFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_index, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        ptrFrameLayout = view.findViewById(R.id.ptrFrameLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView pairs one registration with each
        // view lifetime; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        initStateBar(toolbar);
        toolbarTitle.setText("消息");
        toolbarTitle.setOnClickListener(v -> recyclerView.scrollToPosition(0));

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.base_grey));
        adapter = new MessageIndexRVAdapter();
        // Only taps on the row's ll_click child, which MessageIndexRVAdapter registers, open the
        // list, and the tapped row's bean is passed whole.
        adapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (v.getId() == R.id.ll_click) {
                MessageIndexBean.DataBean bean = (MessageIndexBean.DataBean) adapter.getData().get(position);
                ((SupportActivity) _mActivity).start(MessageListFragment.newInstance(bean));
            }
        });
        recyclerView.setAdapter(adapter);

        // The empty and error views both retry by starting the pull-to-refresh animation rather
        // than calling requestList directly.
        mStateManager = StateManager.builder(_mActivity)
                .setContent(recyclerView)
                .setEmptyView(R.layout.layout_state_empty)
                .setErrorView(R.layout.layout_state_error)
                .setEmptyText("暂无消息！")
                .setErrorOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .setEmptyOnClickListener(v -> ptrFrameLayout.autoRefresh())
                .build();
        initPtrFrameLayout(ptrFrameLayout, recyclerView);
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        requestList();
    }

    private void requestList() {
        if (mPresenter == null) {
            return;
        }
        // A logged-out user gets the error view instead of a request, and tapping it retries into
        // the same error until an EventLogin arrives and refreshes.
        if (!isLogined()) {
            setStateError(mStateManager);
            return;
        }
        // Only the community code is set, read from UserHelper on every call, so a community
        // switch followed by EventCommunity loads the new community's categories.
        RequestBean request = new RequestBean(null);
        request.businessParams.setCommunityCode(UserHelper.getCommunityCode());
        // On success the row list goes to showList with the state manager, list and adapter; on
        // failure the error goes to showListError.
        mPresenter.getRequest(request, MessageService.requestMessageIndex, MessageIndexBean.class,
                (BaseContract.SView<MessageIndexBean>) data -> showList(data.getList(), mStateManager, recyclerView, adapter),
                e -> showListError(mStateManager, adapter, e));
    }

    //供 MainFragment 再次点击本 tab 时调用
    public void go2TopAndRefresh() {
        recyclerView.scrollToPosition(0);
        // This avoids starting a second auto refresh while one is already running.
        if (!ptrFrameLayout.isAutoRefresh()) {
            ptrFrameLayout.autoRefresh();
        }
    }

    //从消息列表返回时刷新未读数
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The first visible call comes right after creation and is skipped; every later one
        // reloads, so the counts match what was just read.
        if (!isFirst) {
            onRefresh();
        }
        isFirst = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        // Login uses autoRefresh for the visible pull animation, while community and unread events
        // reload silently through onRefresh.
        ptrFrameLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCommunity event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUnread event) {
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
