/*
 * Screen for changing the login password: it binds three input fields and a submit button, checks
 * the input locally, then posts the old and new password through the shared presenter and closes
 * itself on success. The checks run in a fixed order and stop at the first failure with a toast.
 */
package cn.galdetix.amain.yicommunity.main.manage.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.manage.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.manage.model.ManageCenterService;

/**
 * 修改登录密码（管理中心菜单 password）。
 */
public class PasswordChangeFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = PasswordChangeFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_confirm_password;
    private Button bt_submit;

    public static PasswordChangeFragment newInstance() {
        return new PasswordChangeFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_change, container, false);
        // The fields are bound here from the inflated layout, before onViewCreated and submit use
        // them.
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        et_old_password = view.findViewById(R.id.et_old_password);
        et_new_password = view.findViewById(R.id.et_new_password);
        et_confirm_password = view.findViewById(R.id.et_confirm_password);
        bt_submit = view.findViewById(R.id.bt_submit);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("修改密码");
        bt_submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String oldPassword = et_old_password.getText().toString();
        String newPassword = et_new_password.getText().toString();
        // An empty old password stops the submit before the new password is looked at; the old
        // password's length is never checked.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(getContext(), "请输入原密码");
            return;
        }
        // Length counts characters, so a new password of 5 characters is rejected and one of 6
        // passes.
        if (newPassword.length() < 6) {
            ToastUtils.showToast(getContext(), "请输入6位以上的密码");
            return;
        }
        // TextUtils.equals compares contents, so the confirmation must match the new password
        // exactly, including case and spaces.
        if (!TextUtils.equals(newPassword, et_confirm_password.getText().toString())) {
            ToastUtils.showToast(getContext(), "两次输入的新密码不一致");
            return;
        }
        // Without a presenter the tap does nothing, and no loading dialog appears.
        if (mPresenter == null) {
            return;
        }
        // The request is built only after every check has passed, with the old and new passwords
        // in businessParams.
        RequestBean request = new RequestBean("update");
        request.setFengGong("No");
        request.businessParams.setOldPassword(oldPassword);
        request.businessParams.setNewPassword(newPassword);
        // The loading dialog shown here is dismissed in the success callback, which then toasts
        // and pops this screen.
        showLoading("正在提交…");
        mPresenter.postRequest(request, ManageCenterService.requestPasswordChange, data -> {
            dismissLoading();
            ToastUtils.showToast(getContext(), "密码修改成功！");
            pop();
        });
    }
}
