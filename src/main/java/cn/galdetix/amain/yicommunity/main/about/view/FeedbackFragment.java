/*
 * A feedback form in a swipe-back fragment. Submit requires trimmed content that is not empty,
 * shows a loading state, and calls AboutService.requestSubmitFeedback through HttpHelper directly.
 * It sends the saved token, the community code, the content and the contact. The call runs on the
 * io scheduler and returns to the main thread. Code 200 shows thanks and pops the fragment; any
 * other code shows the server's msg; a failure goes to the presenter's error handling.
 */
package cn.galdetix.amain.yicommunity.main.about.view;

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

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.network.http.HttpHelper;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.about.model.AboutService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈（管理中心菜单 feedback）：表单提交到 AboutService.requestSubmitFeedback。
 */
public class FeedbackFragment extends BaseFragment<BasePresenter> {
    /**
     * The class's simple name, available as a fragment tag.
     */
    public static final String TAG = FeedbackFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private EditText et_content;
    private EditText et_contact;
    private Button bt_submit;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        et_content = view.findViewById(R.id.et_content);
        et_contact = view.findViewById(R.id.et_contact);
        bt_submit = view.findViewById(R.id.bt_submit);
        // Wrapped so the fragment can be closed by swiping.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up here, after onCreateView has filled the view fields.
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("意见反馈");
        bt_submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String des = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(des)) {
            ToastUtils.showToast(getContext(), "请输入反馈内容");
            return;
        }
        // Without a presenter the submit returns silently, before any loading state is shown.
        if (mPresenter == null) {
            return;
        }
        // The contact is optional and is sent as an empty string when blank. The subscription goes
        // into the presenter's mRxManager. On failure only mPresenter.error runs; dismissLoading
        // is called on the reply path below.
        showLoading("正在提交…");
        // 普通表单接口（不走加密请求），code 200 为成功
        mPresenter.mRxManager.add(HttpHelper.getService(AboutService.class)
                .requestSubmitFeedback(AboutService.requestSubmitFeedback, UserHelper.getToken(),
                        UserHelper.getCommunityCode(), des, et_contact.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    dismissLoading();
                    // Only code 200 counts as success; any other code leaves the form open for
                    // another try.
                    if (bean.getCode() == 200) {
                        ToastUtils.showToast(getContext(), "提交成功，感谢您的反馈！");
                        pop();
                    } else {
                        ToastUtils.showToast(getContext(), bean.getMsg());
                    }
                }, e -> mPresenter.error(e)));
    }
}
