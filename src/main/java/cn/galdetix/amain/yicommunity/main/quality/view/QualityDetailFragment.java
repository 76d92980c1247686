/*
 * Shows one inspection's details from a shared QualityBean and routes the user on to scoring or
 * submission. initData fills the views from qualityBean.ICRespBean and sums the possible score
 * over every criterion's scoring list. It picks the status icon and the visible buttons from the
 * state value and from whether the responsible person's name matches the logged-in user. Taps go
 * through the presenter: submitting returns to the inspection list, while beginning or viewing
 * opens QualityScoreFragment with the same QualityBean after changing its state, position or list
 * entries. Showing the fragment again reloads the criteria and redraws.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionPresenter;
import cn.galdetix.amain.yicommunity.main.inspection.OnRequestResultListener;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionBaseFragment;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionCriteriaBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionCriteriaRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaRespBean;
import cn.galdetix.view.customlinearlayout.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

public class QualityDetailFragment extends InspectionBaseFragment implements View.OnClickListener {
    /**
     * Tag for the Log calls in this class.
     */
    private static final String TAG = QualityDetailFragment.class.getSimpleName() + "---00 ";

    /**
     * Shared with the fragments started from here and changed in place; it must be set before
     * onCreateView, since initData reads it without a null check.
     */
    private QualityBean qualityBean;
    private ImageView iv_status;
    private TextView tv_title;
    private TextView tv_communityName;
    private TextView tv_inspect_time;
    private TextView tv_responsibilityEmpName;
    private TextView tv_empNameList;
    private TextView tv_inspectionCriteriaNum;
    private TextView tv_score;
    private TextView tv_score_ratio;
    private Button bt_submit_score;
    private Button bt_begin_check;
    private Button bt_see_subject;

    /**
     * The bean is held in a field; a copy in the arguments Bundle brings it back when the system
     * rebuilds the fragment.
     */
    public static QualityDetailFragment newInstance(QualityBean bean) {
        QualityDetailFragment fragment = new QualityDetailFragment();
        fragment.qualityBean = bean;
        Bundle args = new Bundle();
        // The JSON is taken once, here, so later changes to qualityBean (state, position, replaced
        // criteria) are not in the arguments, and a restored fragment gets the bean as it was at
        // creation.
        args.putString("qualityBean", new Gson().toJson(fragment.qualityBean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        // On a first creation savedInstanceState is null and the object passed to newInstance is
        // kept, so changes made by later fragments stay visible; the restore path gives a separate
        // copy.
        if (savedInstanceState != null && args != null) {
            qualityBean = new Gson().fromJson(args.getString("qualityBean"), QualityBean.class);
        }
    }

    @NonNull
    @Override
    protected InspectionContract.Presenter createPresenter() {
        return new InspectionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quality_detail, container, false);
        // Order matters: initData writes to the views that initView looks up.
        initToolbar(view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: ");
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("详情");
    }

    private void initView(View view) {
        iv_status = view.findViewById(R.id.iv_status);
        tv_title = view.findViewById(R.id.tv_title);
        tv_communityName = view.findViewById(R.id.tv_communityName);
        tv_inspect_time = view.findViewById(R.id.tv_inspect_time);
        tv_responsibilityEmpName = view.findViewById(R.id.tv_responsibilityEmpName);
        tv_empNameList = view.findViewById(R.id.tv_empNameList);
        tv_inspectionCriteriaNum = view.findViewById(R.id.tv_inspectionCriteriaNum);
        tv_score = view.findViewById(R.id.tv_score);
        tv_score_ratio = view.findViewById(R.id.tv_score_ratio);
        bt_submit_score = view.findViewById(R.id.bt_submit_score);
        bt_begin_check = view.findViewById(R.id.bt_begin_check);
        bt_see_subject = view.findViewById(R.id.bt_see_subject);

        bt_begin_check.setOnClickListener(this);
        bt_see_subject.setOnClickListener(this);
        bt_submit_score.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText(qualityBean.ICRespBean.getScoringTableName());

        tv_communityName.setText(qualityBean.ICRespBean.getCommunityName());
        tv_inspect_time.setText(StringUtils.substringYMD(qualityBean.ICRespBean.getInspectionStartTime(), qualityBean.ICRespBean.getInspectEndTime()));
        tv_responsibilityEmpName.setText(qualityBean.ICRespBean.getResponsibilityEmpName());
        tv_empNameList.setText(qualityBean.ICRespBean.getEmpNameList());
        // Both counts and the scored total come from the server; only the possible total is
        // computed below.
        int totalCount = qualityBean.ICRespBean.getInspectionCriteriaNum();
        int alreadyCount = qualityBean.ICRespBean.getScInspectionCriteriaNum();
        int totalScore = 0;
        int alreadyScore = qualityBean.ICRespBean.getScore();

        List<InspectionCriteriaBean> icList = qualityBean.ICRespBean.getInspectionCriteriaBeans();
        //列表有可能是空的
        if (icList != null) {
            // The possible total is the sum of every scoring entry's score across all criteria,
            // and criteria with a null list add nothing. Example: lists [5, 5] and [10] give
            // totalScore 20.
            for (InspectionCriteriaBean ic : icList) {
                if (ic.getInspectScore() != null) ;
                if (ic.getScoringInspectList() != null) {
                    for (InspectionCriteriaBean.ScoringInspectListBean si : ic.getScoringInspectList()) {
                        totalScore += si.getScore();
                    }
                }
            }
        }


        tv_inspectionCriteriaNum.setText("已评" + alreadyCount + "项（共" + totalCount + "项）");
        tv_score.setText("已评" + alreadyScore + "分（共" + totalScore + "分）");
        // Percentage to two decimals: with alreadyScore 15 and totalScore 20 it shows 75.00%. A
        // zero total shows 0% instead of the Infinity or NaN the float division would give.
        tv_score_ratio.setText((totalScore == 0 ? 0 : String.format("%.2f", alreadyScore * 100f / totalScore)) + "%");

        // States other than 0 to 3 leave the icon and buttons as the layout set them. The name
        // checks use TextUtils.equals, so two null names count as a match.
        if (qualityBean.ICRespBean.getState() == 0) {//督导开始条件
            iv_status.setImageResource(R.drawable.ic_status_havenotbegun);

            if (TextUtils.equals(qualityBean.ICRespBean.getResponsibilityEmpName(), UserHelper.getName())) {//判断供开始人员权限
                bt_begin_check.setVisibility(View.VISIBLE);
                bt_see_subject.setVisibility(View.VISIBLE);
                bt_submit_score.setVisibility(View.GONE);
            } else {
                bt_begin_check.setVisibility(View.GONE);
                bt_see_subject.setVisibility(View.VISIBLE);
                bt_submit_score.setVisibility(View.GONE);
            }
        } else if (qualityBean.ICRespBean.getState() == 1) {
            // In state 1 the begin button shows for everyone; only the responsible person also
            // gets the submit button.
            iv_status.setImageResource(R.drawable.ic_status_underway);

            if (TextUtils.equals(qualityBean.ICRespBean.getResponsibilityEmpName(), UserHelper.getName())) {//判断是否显示提交位置
                bt_begin_check.setVisibility(View.VISIBLE);
                bt_see_subject.setVisibility(View.VISIBLE);
                bt_submit_score.setVisibility(View.VISIBLE);
            } else {
                bt_begin_check.setVisibility(View.VISIBLE);
                bt_see_subject.setVisibility(View.VISIBLE);
                bt_submit_score.setVisibility(View.GONE);
            }
        } else if (qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
            // States 2 and 3 differ only in the icon; both relabel the begin button as the
            // score-viewing entry and hide the other two buttons.
            if (qualityBean.ICRespBean.getState() == 2) {
                iv_status.setImageResource(R.drawable.ic_status_alreadysubmitted);
            } else {
                iv_status.setImageResource(R.drawable.ic_status_alreadyover);
            }
            bt_begin_check.setText("查看评分");
            bt_begin_check.setVisibility(View.VISIBLE);
            bt_see_subject.setVisibility(View.GONE);
            bt_submit_score.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: hidden = " + hidden);
        // This runs only on becoming visible. The criteria are fetched again, and only a non-empty
        // list replaces ICRespBean and the list before redrawing, so an empty reply keeps the old
        // data; errors are ignored.
        if (!hidden) {
            showLoading();
            mPresenter.quality_inspectionCriteria(qualityBean.ICRespBean.getInspectFid(), qualityBean.communityCode, qualityBean.menuCode, new OnRequestResultListener<InspectionCriteriaRespBean>() {
                @Override
                public void onSuccess(InspectionCriteriaRespBean bean) {
                    List<InspectionCriteriaBean> list = bean.getInspectionCriteriaBeans();
                    if (list != null && list.size() > 0) {
                        qualityBean.ICRespBean = bean;
                        qualityBean.setList(list);
                        initData();
                    }
                }

                @Override
                public void onError(ErrorInfo e) {

                }
            });
        }
    }

    //开始督导接口
    private void queryInspectionCriteria(int position) {
        // Fetches the full criterion at position before it is scored. position must be a valid
        // index into qualityBean.list, or get throws IndexOutOfBoundsException.
        final QueryInspectionCriteriaReqBean request = new QueryInspectionCriteriaReqBean();

        String inspectionCrteriaFid = qualityBean.list.get(position).bean.getInspectionCrteriaFid();
        request.businessParams.setCommunityCode(qualityBean.communityCode);
        request.businessParams.setMenuCode(qualityBean.menuCode);
        request.businessParams.setInspectFid(qualityBean.ICRespBean.getInspectFid());
        request.businessParams.setInspectionCritriaFid(inspectionCrteriaFid);
        // IsStartInspect is sent as 1 only while the local state is 0; once a fetch succeeds the
        // state becomes 1, so later fetches send 0.
        request.businessParams.setIsStartInspect(qualityBean.ICRespBean.getState() == 0 ? 1 : 0);
        showViewLoading();
        mPresenter.quality_queryInspectionCriteria(request, new OnRequestResultListener<QueryInspectionCriteriaRespBean>() {
            @Override
            public void onSuccess(QueryInspectionCriteriaRespBean bean) {
                if (qualityBean.ICRespBean.getState() == 0) {
                    qualityBean.ICRespBean.setState(1);
                }
                qualityBean.setPosition(position);
                // The list entry is replaced with the criterion from the reply before the shared
                // bean is handed to QualityScoreFragment with false.
                qualityBean.list.get(position).bean = bean.getInspectionCriteriaBean();
                start(QualityScoreFragment.newInstance(qualityBean, false));
            }

            @Override
            public void onError(ErrorInfo e) {
                // Failure is only logged; state, position and list are left unchanged.
                Log.i(TAG, "onError: " + e);
            }

        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_submit_score) {
            showLoading();
            // The fourth argument is the account fid with a comma in front. On success a toast is
            // shown and startWithPop replaces this fragment with the inspection list for the same
            // menu code; on error the message is toasted.
            mPresenter.qulity_submissionInspect(qualityBean.ICRespBean.getInspectFid(), qualityBean.communityCode, qualityBean.menuCode, "," + UserHelper.getAccountFid(), new OnRequestResultListener() {
                @Override
                public void onSuccess(Object bean) {
                    Log.i(TAG, "onSuccess: ");
                    ToastUtil.showToast(App.mApp, "提交成功！");

                    //返回列表界面
                    startWithPop(QualityInspectionFragment.newInstance(qualityBean.menuCode));
                }

                @Override
                public void onError(ErrorInfo e) {
                    Log.i(TAG, "onError: ");
                    ToastUtil.showToast(App.mApp, e.getMessage());
                }
            });

        } else if (id == R.id.bt_begin_check) {
            // While the state is 0 the begin button skips the picker and fetches the first
            // criterion directly.
            if (qualityBean.ICRespBean.getState() == 0) {
                queryInspectionCriteria(0);
            } else {
                mPresenter.showCommentDailog(_mActivity, qualityBean.list, (itemView, position, bean) -> {
                    // The state is read when the item is picked. In states 2 and 3 the cached
                    // entry is opened without a request; otherwise the picked criterion is fetched
                    // first.
                    if (qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
                        qualityBean.setPosition(position);
                        start(QualityScoreFragment.newInstance(qualityBean, false));
                    } else {
                        queryInspectionCriteria(position);
                    }
                });
            }
        } else if (id == R.id.bt_see_subject) {
            // Viewing always opens the picked entry from the cached list, with no request and with
            // true as the second argument.
            mPresenter.showCommentDailog(_mActivity, qualityBean.list, (itemView, position, bean) -> {
                qualityBean.setPosition(position);
                start(QualityScoreFragment.newInstance(qualityBean, true));
            });
        }
    }
}
