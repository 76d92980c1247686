/*
 * Shows a form for adding a staff member or editing one, and sends the employee and account data
 * to the server. An empty fid means create mode; a non-empty fid loads the record through
 * requestDetail, and the submit button appears only if the response grants the "update" power.
 * Single-choice fields and dates are picked through DialogManager dialogs. Role, governed-company
 * and community fields open MultipleSelectionFragment for a result, and onFragmentResult stores
 * the selections. Each picked value lives in its view's tag, and submit reads those tags back into
 * StaffBean and AccountBean after checkIsInputComplete passes. The company choice scopes the
 * department list and the governed-company list, and the governed companies scope the community
 * list.
 */
package cn.galdetix.amain.yicommunity.main.staffs.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galdetix.abase.common.AccountBean;
import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.AttributeListBean;
import cn.galdetix.abase.common.StaffBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.log.ALog;
import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.abase.utils.KeyBoardUtils;
import cn.galdetix.abase.utils.SoftKeyBoardUtils;
import cn.galdetix.abase.utils.ToastUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.DialogManager;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.common.ViewInfo;
import cn.galdetix.amain.yicommunity.event.EventLogin;
import cn.galdetix.amain.yicommunity.main.staffs.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.staffs.bean.StaffDetailBean;
import cn.galdetix.amain.yicommunity.main.staffs.model.StaffsManageService;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StaffsDetailFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    public static final String TAG = StaffsDetailFragment.class.getSimpleName();
    //roleList
    public static final int TYPE_ROLE = 101;
    //companyList
    public static final int TYPE_COMPANY = 102;
    //communityList
    public static final int TYPE_COMMUNITY = 103;
    /**
     * Key of the staff record: empty or null selects create mode, any other value selects edit
     * mode. It is restored from the arguments in onCreate.
     */
    public String fid;
    /**
     * Menu code attached to the read, create and update requests.
     */
    public String code;
    /**
     * Account status sent on submit: 1 goes with the "启用" label and 0 with "禁用", as set by the
     * ll_enable toggle. In edit mode it is overwritten with the loaded account status.
     */
    private int status = 1;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private SoftKeyBoardUtils softKeyBoardUtils;
    private ScrollView sv;
    private DialogManager dialogManager = new DialogManager();
    private Button btSubmit;
    /**
     * Holds the "update" power from the detail response; when true, requestDetail shows the submit
     * button.
     */
    private boolean update = false;
    private ImageView iv_head;
    private TextView tv_head, tv_gender, tv_birthdate, tv_education, tv_marital, tv_political, tv_certificate, tv_status, tv_joined_d, tv_regular_d, tv_dimission_d, tv_company, tv_department, tv_position, tv_role, tv_company_touch, tv_community, tv_enable;

    private EditText et_account, et_password, et_name, et_identity, et_job_no;

    private LinearLayout ll_head, ll_account, ll_password, ll_name, ll_gender, ll_birthdate, ll_education, ll_marital, ll_political, ll_certificate, ll_identity, ll_job_no,
            ll_status, ll_joined_d, ll_regular_d, ll_dimission_d, ll_company, ll_department, ll_position, ll_role, ll_company_touch, ll_community, ll_enable;
    //是否编辑过
    private boolean isEdited = false;
    /**
     * Password loaded for an existing account. It is sent back when the password field is left
     * empty, and a non-empty value relaxes the password rule in checkIsInputComplete.
     */
    private String originalPassword = "";
    /**
     * Head image picked through Boxing, uploaded under the "attach" part name on submit; it stays
     * null until a picture is chosen.
     */
    private File file;
    /**
     * Last selections for each multi-select field, passed back to MultipleSelectionFragment so
     * that earlier choices show as preselected.
     */
    private List<AttributeBean> roleList, companyList, communityList;

    /**
     * Stores fid and code both in fields and in the arguments Bundle, so onCreate can restore them
     * when the system recreates the fragment without this factory.
     */
    public static StaffsDetailFragment newInstance(String fid, String code) {
        StaffsDetailFragment fragment = new StaffsDetailFragment();
        fragment.fid = fid;
        fragment.code = code;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fid = args.getString("fid");
            code = args.getString("code");
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same layout serves create and edit. The submit button is made visible here only in
        // create mode; in edit mode requestDetail shows it once the update power is confirmed.
        View view = inflater.inflate(R.layout.fragment_staffs_add, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        sv = (ScrollView) view.findViewById(R.id.sv);
        btSubmit = (Button) view.findViewById(R.id.bt_submit);
        if (TextUtils.isEmpty(fid)) {
            btSubmit.setVisibility(View.VISIBLE);
        }

        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        ll_account = (LinearLayout) view.findViewById(R.id.ll_account);
        ll_password = (LinearLayout) view.findViewById(R.id.ll_password);
        ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
        ll_gender = (LinearLayout) view.findViewById(R.id.ll_gender);
        ll_birthdate = (LinearLayout) view.findViewById(R.id.ll_birthdate);
        ll_education = (LinearLayout) view.findViewById(R.id.ll_education);
        ll_marital = (LinearLayout) view.findViewById(R.id.ll_marital);
        ll_political = (LinearLayout) view.findViewById(R.id.ll_political);
        ll_certificate = (LinearLayout) view.findViewById(R.id.ll_certificate);
        ll_identity = (LinearLayout) view.findViewById(R.id.ll_identity);
        ll_job_no = (LinearLayout) view.findViewById(R.id.ll_job_no);
        ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
        ll_joined_d = (LinearLayout) view.findViewById(R.id.ll_joined_d);
        ll_regular_d = (LinearLayout) view.findViewById(R.id.ll_regular_d);
        ll_dimission_d = (LinearLayout) view.findViewById(R.id.ll_dimission_d);
        ll_company = (LinearLayout) view.findViewById(R.id.ll_company);
        ll_department = (LinearLayout) view.findViewById(R.id.ll_department);
        ll_position = (LinearLayout) view.findViewById(R.id.ll_position);
        ll_role = (LinearLayout) view.findViewById(R.id.ll_role);
        ll_company_touch = (LinearLayout) view.findViewById(R.id.ll_company_touch);
        ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
        ll_enable = (LinearLayout) view.findViewById(R.id.ll_enable);

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_head = (TextView) view.findViewById(R.id.tv_head);

        et_account = (EditText) view.findViewById(R.id.et_account);
        et_password = (EditText) view.findViewById(R.id.et_password);
        et_name = (EditText) view.findViewById(R.id.et_name);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_birthdate = (TextView) view.findViewById(R.id.tv_birthdate);
        tv_education = (TextView) view.findViewById(R.id.tv_education);
        tv_marital = (TextView) view.findViewById(R.id.tv_marital);
        tv_political = (TextView) view.findViewById(R.id.tv_political);
        tv_certificate = (TextView) view.findViewById(R.id.tv_certificate);
        et_identity = (EditText) view.findViewById(R.id.et_identity);
        et_job_no = (EditText) view.findViewById(R.id.et_job_no);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_joined_d = (TextView) view.findViewById(R.id.tv_joined_d);
        tv_regular_d = (TextView) view.findViewById(R.id.tv_regular_d);
        tv_dimission_d = (TextView) view.findViewById(R.id.tv_dimission_d);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_department = (TextView) view.findViewById(R.id.tv_department);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_role = (TextView) view.findViewById(R.id.tv_role);
        tv_company_touch = (TextView) view.findViewById(R.id.tv_company_touch);
        tv_community = (TextView) view.findViewById(R.id.tv_community);
        tv_enable = (TextView) view.findViewById(R.id.tv_enable);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*初始化 EventBus，去注册需要在onDestroyView()方法中去注销，否则会引起内存泄露*/
        EventBus.getDefault().register(this);
        // initData may call requestDetail, which fills the views, so this runs after onCreateView
        // has bound every field.
        initToolbar(toolbar);
        initData();
        initListener();
    }

    protected void initToolbar(Toolbar toolbar) {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText(TextUtils.isEmpty(fid) ? "添加员工" : "编辑员工");
    }

    private void initData() {
        if (!TextUtils.isEmpty(fid)) {
            requestDetail();
        }
    }

    /**
     * Routes every picker row and the submit button to onClick. The plain edit-text rows get no
     * listener because they are typed into directly.
     */
    private void initListener() {
        btSubmit.setOnClickListener(this);
        ll_head.setOnClickListener(this);
        ll_gender.setOnClickListener(this);
        ll_birthdate.setOnClickListener(this);
        ll_education.setOnClickListener(this);
        ll_marital.setOnClickListener(this);
        ll_political.setOnClickListener(this);
        ll_certificate.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        ll_joined_d.setOnClickListener(this);
        ll_regular_d.setOnClickListener(this);
        ll_dimission_d.setOnClickListener(this);
        ll_company.setOnClickListener(this);
        ll_department.setOnClickListener(this);
        ll_position.setOnClickListener(this);
        ll_role.setOnClickListener(this);
        ll_company_touch.setOnClickListener(this);
        ll_community.setOnClickListener(this);
        ll_enable.setOnClickListener(this);

        // The screen height from the display metrics is passed to SoftKeyBoardUtils along with the
        // decor view to detect the keyboard.
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        softKeyBoardUtils = SoftKeyBoardUtils.setListener(_mActivity.getWindow().getDecorView(), dm.heightPixels, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(View coveredView, int coveredHeight) {
                // After a 100 ms delay the scroll view moves down by the covered height, lifting
                // the focused field above the keyboard; sv is null-checked because the delayed
                // task may run late.
                getView().postDelayed(() -> {
                    if (sv != null) {
                        sv.scrollTo(0, sv.getScrollY() + coveredHeight);
                    }
                }, 100);
            }

            @Override
            public void keyBoardHide() {
            }
        }).setScrollVisibility(et_account, ll_account)
                .setScrollVisibility(et_password, ll_password)
                .setScrollVisibility(et_name, ll_name)
                .setScrollVisibility(et_identity, ll_identity)
                .setScrollVisibility(et_job_no, ll_job_no);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any dialog or picker opens, so it does not cover them.
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
        int id = v.getId();
        if (id == R.id.ll_head) {
            BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
            config.needCamera(R.drawable.ic_boxing_camera_white)
                    .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
            // Opens Boxing in single-image mode with a camera entry; the result comes back in
            // onActivityResult with request code 100.
            Boxing.of(config).withIntent(_mActivity, BoxingActivity.class).start(this, 100);
        } else if (id == R.id.ll_gender) {
            dialogManager.showOption(Constant.genders, tv_gender, "性别", "暂没发现列表！");
        } else if (id == R.id.ll_birthdate) {
            dialogManager.showTime(tv_birthdate, "出生日期");
        } else if (id == R.id.ll_education) {
            dialogManager.showOption(Constant.educations, tv_education, "学历", "暂没发现列表！");
        } else if (id == R.id.ll_marital) {
            dialogManager.showOption(Constant.maritals, tv_marital, "婚姻状况", "暂没发现列表！");
        } else if (id == R.id.ll_political) {
            dialogManager.showOption(Constant.politicals, tv_political, "政治面貌", "暂没发现列表！");
        } else if (id == R.id.ll_certificate) {
            dialogManager.showOption(Constant.certificates, tv_certificate, "证件类型", "暂没发现列表！");
        } else if (id == R.id.ll_status) {
            dialogManager.showOption(Constant.incumbencys, tv_status, "在职状态", "暂没发现列表！");
        } else if (id == R.id.ll_joined_d) {
            dialogManager.showTime(tv_joined_d, "入职日期");
        } else if (id == R.id.ll_regular_d) {
            dialogManager.showTime(tv_regular_d, "转正日期");
        } else if (id == R.id.ll_dimission_d) {
            dialogManager.showTime(tv_dimission_d, "离职日期");
        } else if (id == R.id.ll_company) {
            // A one-element array lets the lambda read and update the company code captured before
            // the dialog opened.
            final String[] companyCode = {(String) tv_company.getTag()};
            dialogManager.showOption(UserHelper.getCompanycodesToAttributes(), tv_company, "隶属公司", "暂没发现列表！", true, (options1, option2, options3, v1) -> {
                // Clears the company-dependent fields only when the company really changed. For
                // example, tag "A" then picking "B" clears department, governed companies and
                // communities and remembers "B"; picking "B" again clears nothing. Position and
                // role are left as they are.
                if (!TextUtils.equals(companyCode[0], (String) tv_company.getTag())) {
                    tv_department.setText("");
                    tv_department.setTag(null);
                    tv_company_touch.setText("");
                    tv_company_touch.setTag(null);
                    tv_community.setText("");
                    tv_community.setTag(null);
                    companyCode[0] = (String) tv_company.getTag();
                }
            });
        } else if (id == R.id.ll_department) {
            requestDepartmentList();
        } else if (id == R.id.ll_position) {
            requestPositionList();
        } else if (id == R.id.ll_role) {
            requestRoleList();
        } else if (id == R.id.ll_company_touch) {
            requestCompanyByCodes();
        } else if (id == R.id.ll_community) {
            requestCommunityByCodes();
        } else if (id == R.id.ll_enable) {
            // Flips the label and status together so the value submitted always matches what the
            // user sees.
            if (TextUtils.equals(tv_enable.getText().toString(), "启用")) {
                tv_enable.setText("禁用");
                status = 0;
            } else {
                tv_enable.setText("启用");
                status = 1;
            }
        } else if (id == R.id.bt_submit) {
            // Validation runs first, and the server request is built only after the user confirms
            // the dialog.
            if (checkIsInputComplete()) {
                TipsDialogManager.show(this, "确定要提交吗？", dialog -> {
                    StaffBean employee = new StaffBean();
                    employee.setName(et_name.getText().toString());
                    // Option tags are read as numeric Strings. checkIsInputComplete has already
                    // ensured that gender, marital, education, political, certificate and status
                    // tags are non-null.
                    employee.setGender(Integer.parseInt((String) tv_gender.getTag()));
                    employee.setBirthdate((Long) tv_birthdate.getTag());
                    employee.setMaritalStatus(Integer.parseInt((String) tv_marital.getTag()));
                    employee.setEducationLevel(Integer.parseInt((String) tv_education.getTag()));
                    employee.setPolitical(Integer.parseInt((String) tv_political.getTag()));
                    employee.setMobileNo(et_account.getText().toString());
                    employee.setCertificateType(Integer.parseInt((String) tv_certificate.getTag()));
                    employee.setIdentityNo(et_identity.getText().toString());
                    employee.setJobNo(et_job_no.getText().toString());
                    employee.setStatus(Integer.parseInt((String) tv_status.getTag()));
                    employee.setJoinedDate((Long) tv_joined_d.getTag());
                    // Regular and dimission dates are not required by validation, so these tags
                    // can be null and are passed as null Longs.
                    employee.setRegularDate((Long) tv_regular_d.getTag());
                    employee.setDimissionDate((Long) tv_dimission_d.getTag());
                    employee.setCompanyCode((String) tv_company.getTag());
                    employee.setDepartmentFid((String) tv_department.getTag());
                    employee.setPositionFid((String) tv_position.getTag());
                    AccountBean account = new AccountBean();
                    // An empty password field keeps the loaded password. In create mode
                    // originalPassword is empty, but validation has already forced the field to
                    // hold at least 6 characters.
                    account.setPassword(TextUtils.isEmpty(et_password.getText().toString()) ? originalPassword : et_password.getText().toString());
                    // The multi-select tags hold code or fid lists set through ViewInfo.setCodes
                    // and setFids from the selection results.
                    account.setCompanycodes((List<String>) tv_company_touch.getTag());
                    account.setCommunityCodes((List<String>) tv_community.getTag());
                    account.setRoleFids((List<String>) tv_role.getTag());
                    account.setStatus(status);
                    if (!TextUtils.isEmpty(fid)) {
                        // The chained setter yields the RequestBean itself. Update requests also
                        // carry the fid on the employee bean, which is the only difference from
                        // the create branch below.
                        RequestBean request = new RequestBean("update").businessParams.setMenuCode(code);
                        request.setFengGong("No");
                        employee.setFid(fid);
                        request.businessParams.setEmployee(employee);
                        request.businessParams.setAccount(account);
                        showLoading("正在提交…");
                        // Both branches upload the optional head file under "attach"; on success
                        // the loading dialog is dismissed and the fragment pops back.
                        mPresenter.postRequest(request, StaffsManageService.requestStaffUpdate, file, "attach",
                                data -> {
                                    dismissLoading();
                                    pop();
                                });
                    } else {
                        RequestBean request = new RequestBean("create").businessParams.setMenuCode(code);
                        request.setFengGong("No");
                        request.businessParams.setEmployee(employee);
                        request.businessParams.setAccount(account);
                        showLoading("正在提交…");
                        mPresenter.postRequest(request, StaffsManageService.requestStaffCreate, file, "attach",
                                data -> {
                                    dismissLoading();
                                    pop();
                                });
                    }
                });
            }
        }
    }


    /**
     * 判断是否已经填完
     *
     * @return
     */
    private boolean checkIsInputComplete() {
        // Fields are checked in screen order, and && stops at the first failure, so only the
        // topmost missing field is scrolled to and shaken.
        boolean isInput = true;
        // The account must be exactly 11 characters; "1380000000" (10) fails with the toast.
        isInput = checkIsInput(et_account, ll_account, et_account.getText().toString().length() != 11, "请输入11位手机号码");

        // With a known original password, an empty field (keep the old one) or 6 or more
        // characters passes. For example, "abc" fails with the toast. With no original password,
        // as in create mode, an empty field also fails because length 0 is at most 5.
        if (!TextUtils.isEmpty(originalPassword)) {
            if (et_password.getText().toString().length() >= 6 || et_password.getText().toString().length() <= 0) {
                //正确的情况
            } else {
                isInput = isInput && checkIsInput(et_password, ll_password, et_password.getText().toString().length() <= 5, "请输入6位以上的密码") && checkIsInput(et_password, ll_password);
            }
        } else {
            isInput = isInput && checkIsInput(et_password, ll_password, et_password.getText().toString().length() <= 5, "请输入6位以上的密码") && checkIsInput(et_password, ll_password);
        }

        // Every remaining field is required except the regular and dimission dates, which are
        // skipped here.
        return isInput && checkIsInput(et_name, ll_name) && checkIsInput(tv_gender, ll_gender)
                && checkIsInput(tv_birthdate, ll_birthdate) && checkIsInput(tv_education, ll_education) && checkIsInput(tv_marital, ll_marital)
                && checkIsInput(tv_political, ll_political) && checkIsInput(tv_certificate, ll_certificate) && checkIsInput(et_identity, ll_identity)
                && checkIsInput(et_job_no, ll_job_no) && checkIsInput(tv_status, ll_status) && checkIsInput(tv_joined_d, ll_joined_d)
                && checkIsInput(tv_company, ll_company) && checkIsInput(tv_department, ll_department) && checkIsInput(tv_position, ll_position)
                && checkIsInput(tv_role, ll_role) && checkIsInput(tv_company_touch, ll_company_touch) && checkIsInput(tv_community, ll_community);
    }

    /**
     * Picker fields count as filled only when their tag is set, because the pickers store the
     * chosen value in the tag; text alone does not pass. On failure the row is scrolled to and
     * shaken without a toast.
     */
    private boolean checkIsInput(TextView view, View tipsView) {
        boolean result = false;
        if (view.getTag() == null) {
            sv.scrollTo(0, tipsView.getTop());
            tipsView.startAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anima_shake_small));
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkIsInput(EditText view, View tipsView) {
        return checkIsInput(view, tipsView, false, null);
    }

    /**
     * Fails when the text is empty or when err is true, so a caller can reject non-empty text such
     * as a too-short password. The toast appears only when tips is non-null.
     */
    private boolean checkIsInput(EditText view, View tipsView, boolean err, String tips) {
        boolean result = false;
        if (TextUtils.isEmpty(view.getText().toString()) || err) {
            sv.scrollTo(0, tipsView.getTop());
            if (tips != null) {
                ToastUtils.showToast(getContext(), tips);
            }
            tipsView.startAnimation(AnimationUtils.loadAnimation(_mActivity, R.anim.anima_shake_small));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The selection fragment returns its chosen AttributeBean list under "list". It is stored
        // both in the view and in the matching field so that reopening preselects it.
        if (resultCode == RESULT_OK) {
            final List<AttributeBean> list = (List<AttributeBean>) data.getSerializable("list");
            switch (requestCode) {
                case TYPE_ROLE:
                    ViewInfo.setFids(tv_role, roleList = list);
                    break;
                case TYPE_COMPANY:
                    ViewInfo.setCodes(tv_company_touch, companyList = list);
                    // Communities are chosen from the governed companies, so a new company
                    // selection drops the old community choice.
                    tv_community.setText("");
                    tv_community.setTag(null);
                    break;
                case TYPE_COMMUNITY:
                    ViewInfo.setCodes(tv_community, communityList = list);
                    break;
                default:
                    break;
            }
            // Any returned selection counts as an edit, so back press will ask for confirmation.
            isEdited = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ALog.d(TAG, "onActivityResult:" + requestCode + " --- :" + resultCode);
        // Only the Boxing request started with code 100 is handled. In single-image mode only the
        // first media is used, and an empty result changes nothing.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<BaseMedia> medias = Boxing.getResult(intent);
            if (medias.size() > 0) {
                file = new File(medias.get(0).getPath());
                isEdited = true;
                setHeadImg(file.getAbsolutePath());
            }
        }
    }

    /**
     * The real password is never shown. The field is emptied and given a mask hint, so leaving it
     * blank keeps originalPassword on submit.
     */
    public void requestDetail() {
        et_password.setText("");
        et_password.setHint("**********");

        RequestBean request = new RequestBean("read").businessParams.setFid(fid).businessParams.setMenuCode(code);
        request.setFengGong("No");

        showLoading();
        // Fills the form from the response. Enumerations and dates are set only when non-null, so
        // missing values leave their pickers unset and validation will ask for them.
        mPresenter.getRequest(request, StaffsManageService.requestStaffDetail, StaffDetailBean.class, (BaseContract.SView<StaffDetailBean>) data -> {
            update = data.getPower("update");
            if (update) {
                btSubmit.setVisibility(View.VISIBLE);
            }
            StaffBean employee = data.getEmployee();
            AccountBean account = data.getAccount();
            if (employee != null) {
                et_name.setText(employee.getName());
                et_account.setText(employee.getMobileNo());
                et_name.setText(employee.getName());
                if (employee.getGender() != null) {
                    ViewInfo.setViewIndex(tv_gender, Constant.genders, employee.getGender());
                }
                if (employee.getBirthdate() != null) {
                    ViewInfo.setViewTime(tv_birthdate, employee.getBirthdate());
                }
                if (employee.getEducationLevel() != null) {
                    ViewInfo.setViewIndex(tv_education, Constant.educations, employee.getEducationLevel());
                }
                if (employee.getMaritalStatus() != null) {
                    ViewInfo.setViewIndex(tv_marital, Constant.maritals, employee.getMaritalStatus());
                }
                if (employee.getPolitical() != null) {
                    ViewInfo.setViewIndex(tv_political, Constant.politicals, employee.getPolitical());
                }
                if (employee.getCertificateType() != null) {
                    ViewInfo.setViewIndex(tv_certificate, Constant.certificates, employee.getCertificateType());
                }
                et_identity.setText(employee.getIdentityNo());
                et_job_no.setText(employee.getJobNo());
                if (employee.getStatus() != null) {
                    ViewInfo.setViewIndex(tv_status, Constant.incumbencys, employee.getStatus());
                }
                if (employee.getJoinedDate() != null) {
                    ViewInfo.setViewTime(tv_joined_d, employee.getJoinedDate());
                }
                if (employee.getRegularDate() != null) {
                    ViewInfo.setViewTime(tv_regular_d, employee.getRegularDate());
                }
                if (employee.getDimissionDate() != null) {
                    ViewInfo.setViewTime(tv_dimission_d, employee.getDimissionDate());
                }

                // Each of company, department and position gets its display name and its key,
                // whose tag submit and the dependent requests read back.
                ViewInfo.setFid(tv_company, employee.getCompanyName(), employee.getCompanyCode());
                ViewInfo.setFid(tv_department, employee.getDepartmentName(), employee.getDepartmentFid());
                ViewInfo.setFid(tv_position, employee.getPositionName(), employee.getPositionFid());
            }
            if (account != null) {
                originalPassword = account.getPassword();
                // Loaded roles, governed companies and communities also seed the selection fields,
                // so the multi-select screens open with them preselected.
                ViewInfo.setFids(tv_role, roleList = account.getRoles());
                ViewInfo.setCodes(tv_company_touch, companyList = account.getCompanycodesToAttributes());
                ViewInfo.setCodes(tv_community, communityList = account.getCommunityCodesToAttributes());
                // the loaded state is what a save sends back unless the toggle is tapped
                tv_enable.setText((status = account.getStatus()) == 1 ? "启用" : "禁用");
                setHeadImg(account.getHeadImg());
            }
        });
    }

    /**
     * Swaps the text placeholder for the image view. An empty URL loads the default head drawable;
     * otherwise the URL or local path is loaded circle-cropped, with a placeholder during loading
     * and an error drawable on failure.
     */
    private void setHeadImg(String imgUrl) {
        tv_head.setVisibility(View.GONE);
        iv_head.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(TextUtils.isEmpty(imgUrl) ? R.drawable.ic_user_head_def : imgUrl)
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.ic_user_head_def)).
                apply(new RequestOptions().error(R.drawable.ic_img_error))
                .into(iv_head);
    }

    /**
     * Departments are scoped by the chosen company, so the list cannot load until tv_company has a
     * tag. The list is fetched and shown in a single-choice dialog that writes into tv_department.
     */
    private void requestDepartmentList() {
        if (mPresenter != null) {
            final String code = (String) tv_company.getTag();
            if (code == null) {
                ToastUtils.showToast(getContext(), "请先选择隶属公司");
            } else {
                RequestBean request = new RequestBean("positions").businessParams.setCompanycode(code);
                request.setFengGong("No");
                showLoading();
                mPresenter.getRequest(request, StaffsManageService.requestDepartmentList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                    // mPresenter is checked again inside the callback because the response arrives
                    // later.
                    if (mPresenter != null) {
                        List<AttributeBean> list = data.getList();
                        dialogManager.showOption(list, tv_department, "部门列表", "暂没发现部门列表，请在后台配置！");
                    }
                });
            }
        }
    }

    /**
     * Positions are not scoped by company, so this request needs no prior selection.
     */
    private void requestPositionList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean("positions");
            request.setFengGong("No");
            showLoading();
            mPresenter.getRequest(request, StaffsManageService.requestConPositionList, AttributeListBean.class, (BaseContract.SView<AttributeListBean>) data -> {
                if (mPresenter != null) {
                    List<AttributeBean> list = data.getList();
                    dialogManager.showOption(list, tv_position, "职务列表", "暂没发现职务列表，请在后台配置！");
                }
            });
        }
    }

    /**
     * Roles are chosen on a separate multi-selection screen rather than a dialog. The previous
     * roleList is passed as the preselection, and the result returns under TYPE_ROLE.
     */
    private void requestRoleList() {
        if (mPresenter != null) {
            RequestBean request = new RequestBean("positions");
            request.setFengGong("No");
            ((SupportActivity) _mActivity).startForResult(MultipleSelectionFragment.newInstance(request, StaffsManageService.requestConRoleList, "角色", roleList), TYPE_ROLE);
        }
    }

    private void showRoleList(AttributeListBean data) {
        if (mPresenter != null) {
            List<AttributeBean> list = data.getList();
            dialogManager.showOption(list, tv_role, "角色列表", "暂没发现角色列表，请在后台配置！");
        }
    }

    /**
     * Governed companies are limited to the chosen company code and picked on the multi-selection
     * screen; the result returns under TYPE_COMPANY and also clears the communities.
     */
    private void requestCompanyByCodes() {
        if (mPresenter != null) {
            final String code = (String) tv_company.getTag();
            if (code == null) {
                ToastUtils.showToast(getContext(), "请先选择隶属公司");
            } else {
                RequestBean request = new RequestBean("positions").businessParams.setCompanycode(code);
                request.setFengGong("No");
                ((SupportActivity) _mActivity).startForResult(MultipleSelectionFragment.newInstance(request, StaffsManageService.requestCompanyByCodes, "管辖公司", companyList), TYPE_COMPANY);
            }
        }
    }

    private void showCompanyTouchList(AttributeListBean data) {
        if (mPresenter != null) {
            List<AttributeBean> list = data.getList();
            dialogManager.showOption(list, tv_company_touch, "管辖公司列表", "暂没管辖公司列表，请在后台配置！");
        }
    }

    /**
     * Communities are requested for every governed company code in tv_company_touch's tag; a null
     * or empty list stops with a toast instead.
     */
    private void requestCommunityByCodes() {
        if (mPresenter != null) {
            List<String> codes = (List<String>) tv_company_touch.getTag();
            if (codes == null || codes.isEmpty()) {
                ToastUtils.showToast(getContext(), "请先选择管辖公司");
            } else {
                RequestBean request = new RequestBean("positions").businessParams.setCompanycodes(codes);
                request.setFengGong("No");

                ((SupportActivity) _mActivity).startForResult(MultipleSelectionFragment.newInstance(request, StaffsManageService.requestCommunityByCodes, "管辖社区", communityList), TYPE_COMMUNITY);
            }
        }
    }

    private void showCommunityList(AttributeListBean data) {
        if (mPresenter != null) {
            List<AttributeBean> list = data.getList();
            dialogManager.showOption(list, tv_community, "管辖社区", "暂没发现管辖社区列表，请在后台配置！");
        }
    }

    /**
     * On a login event, company, department, position, role, governed-company and community
     * selections are cleared, both text and tag, so they have to be picked again. The null check
     * skips this when no view is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        if (tv_company != null) {
            tv_company.setText("");
            tv_company.setTag(null);
            tv_department.setText("");
            tv_department.setTag(null);
            tv_position.setText("");
            tv_position.setTag(null);
            tv_role.setText("");
            tv_role.setTag(null);
            tv_company_touch.setText("");
            tv_company_touch.setTag(null);
            tv_community.setText("");
            tv_community.setTag(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /*对应上面的注册代码，这里需要注销 EventBus*/
        EventBus.getDefault().unregister(this);
        // Destroys the keyboard listener on the decor view and drops the reference so that it is
        // not reused.
        if (softKeyBoardUtils != null) {
            softKeyBoardUtils.destroy();
            softKeyBoardUtils = null;
        }
        KeyBoardUtils.hideKeybord(getView(), _mActivity);
    }

    /**
     * Always consumes the back press. It asks for confirmation when a picker result or head image
     * set isEdited or any text field holds text; choices from the option and date dialogs alone do
     * not set isEdited. The wording of the prompt depends on create or edit mode.
     */
    @Override
    public boolean onBackPressedSupport() {
        String tips;
        if (TextUtils.isEmpty(fid)) {
            tips = "如果退出，当前填写信息将会丢失，是否退出？";
        } else {
            tips = "如果退出，将不保存本次修改的信息，是否退出？";
        }
        if (isEdited || !TextUtils.isEmpty(et_account.getText().toString())
                || !TextUtils.isEmpty(et_password.getText().toString())
                || !TextUtils.isEmpty(et_name.getText().toString())
                || !TextUtils.isEmpty(et_identity.getText().toString())
                || !TextUtils.isEmpty(et_job_no.getText().toString())) {
            TipsDialogManager.show(this, tips, dialog -> pop());
        } else {
            pop();
        }

        return true;
    }
}
