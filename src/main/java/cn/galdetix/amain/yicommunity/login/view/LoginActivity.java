/*
 * A login screen. The button checks that the account and password are not empty, then posts a
 * RequestBean to LoginService.requestLogin through a BasePresenter. A reply without a token means
 * the login name has several accounts: a dialog lists them, and picking one runs login again with
 * that account's fid. A reply with a token saves the login through UserHelper, posts EventLogin,
 * opens MainActivity and closes this screen.
 */
package cn.galdetix.amain.yicommunity.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.login.bean.LoginBean;
import cn.galdetix.amain.yicommunity.login.bean.RequestBean;
import cn.galdetix.amain.yicommunity.login.model.LoginService;
import cn.galdetix.amain.yicommunity.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 登录页（也由BasePresenter在会话失效时以action启动）：账号+密码登录；一个登录名下有多个账号时先选择账号。
 */
public class LoginActivity extends AppCompatActivity implements BaseContract.View {
    private EditText et_account;
    private EditText et_password;
    private BasePresenter<BaseContract.View, BaseModel> mPresenter;
    /**
     * Kept in a field so that the row click, set up before the dialog exists, can dismiss it.
     */
    private AlertDialog accountDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        // Fills in the last saved account name so the user only has to type the password.
        et_account.setText(UserHelper.getAccount());
        mPresenter = new BasePresenter<>(this);
        // The first attempt sends no accountFid; only the account dialog supplies one.
        findViewById(R.id.bt_login).setOnClickListener(v -> login(null));
    }

    private void login(String accountFid) {
        // The account is trimmed but the password is not, so spaces in the password are sent as
        // typed.
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(this, getString(R.string.start_account_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, getString(R.string.start_password_hint));
            return;
        }
        RequestBean request = new RequestBean().businessParams.setAccount(account)
                .businessParams.setPassword(password)
                .businessParams.setAccountFid(accountFid);
        // An empty token means an account must be picked first. Otherwise the login is stored
        // before EventLogin is posted, so subscribers already read the new token. Errors appear as
        // a plain toast.
        mPresenter.postRequest(request, LoginService.requestLogin, LoginBean.class, (BaseContract.SView<LoginBean>) data -> {
            if (TextUtils.isEmpty(data.getToken())) {
                showAccounts(data.getList());
            } else {
                UserBean user = data.getList().get(0);
                UserHelper.login(account, data.getToken(), user);
                EventBus.getDefault().post(new EventLogin(user));
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }, (BaseContract.ENoTipsView) errorInfo -> ToastUtils.showToast(this, errorInfo.getMessage()));
    }

    /**
     * 选择账号后用它的accountFid再登录一次。
     */
    private void showAccounts(List<UserBean> list) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DialogAccountSelRVAdapter adapter = new DialogAccountSelRVAdapter();
        adapter.setNewData(list);
        // The position indexes the same list given to the adapter, so the fid belongs to the row
        // that was clicked.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            accountDialog.dismiss();
            // The text fields are read again, so an edit made while the dialog was open is used.
            login(list.get(position).getAccount().getFid());
        });
        recyclerView.setAdapter(adapter);
        accountDialog = new AlertDialog.Builder(this).setTitle(R.string.start_select_account).setView(recyclerView).show();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter before the activity goes, so requests it started are not tied to a
        // dead screen.
        mPresenter.clear();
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
