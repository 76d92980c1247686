/*
 * Sends the user on from the start screen. Without a saved login it goes straight to
 * LoginActivity. Otherwise it posts a token check with FengGong set to "No". On success it
 * refreshes the stored user when the reply lists one, then opens MainActivity. On error codes 401
 * or 123 it only finishes; on any other error it opens LoginActivity. Every path ends in finish.
 */
package cn.galdetix.amain.yicommunity.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.yicommunity.login.bean.LoginBean;
import cn.galdetix.amain.yicommunity.login.bean.RequestBean;
import cn.galdetix.amain.yicommunity.login.model.LoginService;
import cn.galdetix.amain.yicommunity.main.MainActivity;

/**
 * 启动页：有保存的登录时先验证token，再进主界面；否则进登录页。
 */
public class SplashActivity extends AppCompatActivity implements BaseContract.View {
    private BasePresenter<BaseContract.View, BaseModel> mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path no presenter is created, which is why onDestroy checks it for null.
        if (!UserHelper.isLogined()) {
            go(LoginActivity.class);
            return;
        }
        mPresenter = new BasePresenter<>(this);
        RequestBean request = new RequestBean();
        request.setFengGong("No");
        mPresenter.postRequest(request, LoginService.requestCheckToken, LoginBean.class, (BaseContract.SView<LoginBean>) data -> {
            // An empty or missing list keeps the user info stored from the last login.
            if (data.getList() != null && !data.getList().isEmpty()) {
                UserHelper.setUserInfo(data.getList().get(0));
            }
            go(MainActivity.class);
        }, (BaseContract.ENoTipsView) errorInfo -> {
            // 401/123: BasePresenter has already opened the login screen
            if (errorInfo.code == 401 || errorInfo.code == 123) {
                finish();
            } else {
                go(LoginActivity.class);
            }
        });
    }

    /**
     * Finishes after starting the next screen, so Back never returns to the splash.
     */
    private void go(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate took the no-login path.
        if (mPresenter != null) mPresenter.clear();
        super.onDestroy();
    }

    @Override
    public void start(Object request) {
    }

    @Override
    public void complete(Object data) {
    }

    @Override
    public void error(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
