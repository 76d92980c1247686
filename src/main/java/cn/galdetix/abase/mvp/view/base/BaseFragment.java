package cn.galdetix.abase.mvp.view.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.statemanager.StateManager;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base of all screens: owns the presenter (created in onCreate, cleared and set to null in
 * onDestroy), the toolbar navigation, pull-to-refresh, paging, the loading dialog and the
 * list/state helpers. It does not register itself on EventBus.
 */
public abstract class BaseFragment<P extends BaseContract.Presenter> extends SwipeBackFragment implements BaseContract.View {
    private static final String DEFAULT_ERROR = "加载失败，点击重试";
    public P mPresenter;
    protected int pageNum = 0;// first page is 0
    protected int pageSize = 20;
    private PtrFrameLayout mPtrFrameLayout;
    private ProgressDialog mLoadingDialog;

    // screens that send requests return their presenter here
    protected P createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.clear();
            mPresenter = null;
        }
        super.onDestroy();
    }

    // ---- toolbar ----

    /**
     * Toolbar of a tab screen: no navigation icon.
     */
    public void initStateBar(View toolbar) {
        if (toolbar instanceof Toolbar) {
            ((Toolbar) toolbar).setNavigationIcon(null);
        }
    }

    /**
     * Navigation icon navIconRes; a tap on it pops this screen ("pop") or goes through
     * onBackPressedSupport first ("fragment"), which may keep the screen (e.g. a discard confirm).
     */
    public void initStateBar(Toolbar toolbar, @DrawableRes int navIconRes, String mode) {
        toolbar.setNavigationIcon(navIconRes);
        toolbar.setNavigationOnClickListener(v -> {
            if ("fragment".equals(mode)) {
                if (!onBackPressedSupport()) pop();
            } else {
                pop();
            }
        });
    }

    // ---- pull to refresh ----

    /**
     * Pulling down while content is scrolled to its top calls onRefresh(); the first refresh runs
     * on its own once the view is set up.
     */
    public void initPtrFrameLayout(PtrFrameLayout ptrFrameLayout, View content) {
        mPtrFrameLayout = ptrFrameLayout;
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View c, View h) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, h);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        ptrFrameLayout.post(this::onRefresh);// the first load, without the header animation
    }

    public void onRefresh() {
    }

    private void refreshComplete() {
        if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
    }

    public boolean isLogined() {
        return UserHelper.isLogined();
    }

    // ---- loading dialog ----

    public void showLoading() {
        showLoading("加载中…", true);
    }

    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    public void showLoading(boolean cancelable) {
        showLoading("加载中…", cancelable);
    }

    private void showLoading(String msg, boolean cancelable) {
        if (getContext() == null) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getContext());
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    // null until the first showLoading
    public Dialog getLoadingDialog() {
        return mLoadingDialog;
    }

    // ---- list and state helpers ----

    /**
     * Shows a loaded page: page 0 replaces the list (or shows the empty state), later pages are
     * appended; a page shorter than pageSize ends load-more.
     */
    public void showList(List list, StateManager stateManager, RecyclerView recyclerView, BaseQuickAdapter adapter) {
        refreshComplete();
        if (pageNum == 0) {
            if (list == null || list.isEmpty()) {
                stateManager.showEmpty();
            } else {
                stateManager.showContent();
                adapter.setNewData(list);
            }
        } else if (list != null) {
            adapter.addData(list);
        }
        if (list == null || list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * A failed page: page 0 shows the error state; a later page fails load-more and steps pageNum
     * back, so the retry asks for the same page again.
     */
    public void showListError(StateManager stateManager, BaseQuickAdapter adapter, ErrorInfo errorInfo) {
        refreshComplete();
        if (pageNum == 0) {
            showStateError(stateManager, errorInfo);
        } else {
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    public void showStateError(StateManager stateManager, ErrorInfo errorInfo) {
        String msg = errorInfo == null ? null : errorInfo.getMessage();
        setStateError(stateManager, TextUtils.isEmpty(msg) ? DEFAULT_ERROR : msg + "，点击重试");
    }

    public void setStateError(StateManager stateManager) {
        setStateError(stateManager, DEFAULT_ERROR);
    }

    public void setStateError(StateManager stateManager, String msg) {
        refreshComplete();
        setStateErrorOnly(stateManager, msg);
        stateManager.showError();
    }

    // sets the text of the error state without showing it
    public void setStateErrorOnly(StateManager stateManager, String msg) {
        stateManager.getStateLayout().setErrorText(msg);
    }

    // ---- BaseContract.View ----

    @Override
    public void start(Object request) {
    }

    @Override
    public void complete(Object data) {
        dismissLoading();
    }

    @Override
    public void error(String msg) {
        dismissLoading();
        refreshComplete();
        DialogHelper.warningSnackbar(getView(), msg);
    }
}
