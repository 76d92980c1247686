/*
 * Shows one quality-inspection checkpoint at a time from the list held by a QualityBean. The user
 * can read its scoring standard, enter a score, a remark and up to three photos, and move between
 * checkpoints. Three layouts come from isPreview and the inspection state: preview hides both
 * panels, states 2 and 3 show a read-only result panel, and any other state shows the editable
 * scoring panel. Navigation first sets changePosition as a pending target. In scoring mode the
 * current inputs are sent through the presenter, then the target checkpoint is fetched, and only
 * on success is the position committed to qualityBean and the page redrawn by initData. A failed
 * request, or a cancelled loading dialog, puts changePosition back to the committed position.
 */
package cn.galdetix.amain.yicommunity.main.quality.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galdetix.abase.common.ErrorInfo;
import cn.galdetix.abase.utils.DensityUtils;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.StringUtils;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionContract;
import cn.galdetix.amain.yicommunity.main.inspection.InspectionPresenter;
import cn.galdetix.amain.yicommunity.main.inspection.OnRequestResultListener;
import cn.galdetix.amain.yicommunity.main.inspection.view.InspectionBaseFragment;
import cn.galdetix.amain.yicommunity.main.quality.bean.InspectionCriteriaBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QualityDirectoryBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.QueryInspectionCriteriaRespBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.ScoreReqBean;
import cn.galdetix.amain.yicommunity.main.quality.bean.ScoreRespBean;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The previous, next, index and total buttons and the expand control all reach onClick. The photo
 * grid and the toolbar menu use their own listeners.
 */
public class QualityScoreFragment extends InspectionBaseFragment implements View.OnClickListener {
    private static final String TAG = "QualityScoreFragment ---00 ";
    /**
     * Caps both the photo picker and the editable grid. Once this many photos are chosen, the add
     * placeholder is left out of the grid.
     */
    private static final int MAX_IMG_COUNT = 3;
    private QualityBean qualityBean;
    /**
     * Index the user is moving to. In scoring mode it becomes qualityBean's position only after
     * the fetch succeeds; in read-only modes deal commits it at once.
     */
    private int changePosition;
    private TextView tv_title;
    /**
     * Sum of the standard's item scores, recomputed for each checkpoint in initData; dealReq
     * refuses any entered score above it.
     */
    private int totalScore;
    private RelativeLayout rl_click_downward_loading;
    private LinearLayout ll_scoring, ll_score_result;
    private TextView toolbar_menu;
    private EditText et_score, et_detail;
    private TextView tv_pre_subject, tv_index, tv_all, tv_next_subject, tv_standard, tv_total_score, tv_score_result, tv_total_score_result, tv_detail_result;
    private RecyclerView recyclerview_result;
    private ImageView iv_click_downward_loading;
    /**
     * Kept index-aligned with selectedMedia, so item i of each describes the same photo. The
     * delete handler and the preview intent rely on this.
     */
    private List<File> files;
    private boolean isPreview;
    private QualityScoreAdapter adapter;

    /**
     * Chosen photos only, never the placeholder; it is also handed to the picker as the current
     * selection.
     */
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();
    /**
     * Placeholder shown as the last grid cell for adding photos; its path is set to a drawable
     * resource in initRecyclerView.
     */
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };

    /**
     * Sets the fields directly for immediate use and also writes them into the arguments, the bean
     * as JSON. onCreate can then rebuild them when the system recreates the fragment.
     */
    public static QualityScoreFragment newInstance(QualityBean qualityBean, boolean isPreview) {
        QualityScoreFragment fragment = new QualityScoreFragment();
        fragment.qualityBean = qualityBean;
        fragment.isPreview = isPreview;
        Bundle args = new Bundle();
        args.putString("qualityBean", new Gson().toJson(qualityBean));
        args.putBoolean("isPreview", fragment.isPreview);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rebuilt by the system (no-argument constructor): the values come back from the arguments
        Bundle args = getArguments();
        if (savedInstanceState != null && args != null) {
            qualityBean = new Gson().fromJson(args.getString("qualityBean"), QualityBean.class);
            isPreview = args.getBoolean("isPreview");
        }
    }

    @NonNull
    @Override
    protected InspectionContract.Presenter createPresenter() {
        // The fragment itself is the presenter's view. Scoring, the criteria query and the
        // directory dialog all go through mPresenter.
        return new InspectionPresenter(QualityScoreFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only views, toolbar and grids are set up here; the data is filled later, from the
        // delayed call in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_quality_score, container, false);
        initView(rootView);
        initToolbar(rootView);
        initRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred so the first layout pass has run. showScoringStandard reads
        // tv_standard.getWidth(), which is 0 before the view is laid out.
        getView().postDelayed(() -> {
            showViewByState();
        }, 200);
    }

    private void initToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView toolbar_title = rootView.findViewById(R.id.toolbar_title);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");

        toolbar_title.setText("品质检验管理");
        toolbar_menu = rootView.findViewById(R.id.toolbar_menu);
        toolbar_menu.setVisibility(View.GONE);
        // In scoring mode the menu switches to preview. In preview, a finished inspection returns
        // to the result view locally. Otherwise the checkpoint at changePosition is fetched, and
        // only a successful fetch clears isPreview and redraws.
        toolbar_menu.setOnClickListener(v -> {
            if (!isPreview) {
                isPreview = true;
                showViewByState();
            } else {
                if (qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
                    isPreview = false;
                    showViewByState();
                } else {
                    reqQueryInspectionCriteria(false);
                }
            }
        });
    }

    /**
     * Chooses the visible panel and the toolbar label from isPreview and the inspection state,
     * then always refills the page through initData. In preview with state 0 the menu is hidden;
     * any other unfinished state offers the start action.
     */
    private void showViewByState() {
        if (isPreview) {
            ll_scoring.setVisibility(View.GONE);
            ll_score_result.setVisibility(View.GONE);
            if (qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
                toolbar_menu.setText("查看平分");
                toolbar_menu.setVisibility(View.VISIBLE);
            } else if (qualityBean.ICRespBean.getState() == 0) {
                toolbar_menu.setVisibility(View.GONE);
            } else {
                toolbar_menu.setText("开始检查");
                toolbar_menu.setVisibility(View.VISIBLE);
            }
        } else {
            if (qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
                ll_score_result.setVisibility(View.VISIBLE);
                toolbar_menu.setVisibility(View.GONE);
            } else {
                ll_scoring.setVisibility(View.VISIBLE);
                toolbar_menu.setVisibility(View.VISIBLE);
            }
            toolbar_menu.setText("快速浏览");
        }
        initData();
    }

    /**
     * Both grids use four columns and refuse vertical scrolling. The first shows stored result
     * images read-only. The second is the editable photo grid and starts with just the add
     * placeholder.
     */
    private void initRecyclerView(View rootView) {
        recyclerview_result = rootView.findViewById(R.id.recyclerview_result);
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview_result.setLayoutManager(layoutManager);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        files = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        List<BaseMedia> selectList = new ArrayList<>();
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);
        selectList.add(addMedia);
        adapter = new QualityScoreAdapter(selectList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            if (view1.getId() == R.id.iv_pic) {
                // The last cell is the placeholder only while fewer than MAX_IMG_COUNT photos are
                // chosen. With three photos, every cell, the last included, opens the preview.
                if (position == adapter1.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    selectPhoto();
                } else {
                    // The preview gets the paths of all chosen photos, plus the tapped index as
                    // its start position.
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).getPath().contains("http")) {//网络图片
                            imgList.add(selectedMedia.get(i).getPath());// File would turn "https://" into "https:/"
                        } else {//本地图片
                            imgList.add(files.get(i).getAbsolutePath());
                        }
                    }
                    bundle.putStringArrayList("picsList", (ArrayList<String>) imgList);
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                }
            } else if (view1.getId() == R.id.ib_delete) {
                TipsDialogManager.show(this, "确定删除吗？", dialog -> {
                    // The same index is removed from files, selectedMedia and the adapter so the
                    // three stay aligned.
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    if (selectedMedia.size() == MAX_IMG_COUNT - 1)
                        adapter.addData(addMedia);//2张的时候add多一张+号添加按钮
                });
            }
        });
    }

    private void initView(View rootView) {
        tv_title = rootView.findViewById(R.id.tv_title);
        ll_score_result = rootView.findViewById(R.id.ll_score_result);
        tv_score_result = rootView.findViewById(R.id.tv_score_result);
        tv_total_score_result = rootView.findViewById(R.id.tv_total_score_result);
        tv_detail_result = rootView.findViewById(R.id.tv_detail_result);
        rl_click_downward_loading = rootView.findViewById(R.id.rl_click_downward_loading);
        iv_click_downward_loading = rootView.findViewById(R.id.iv_click_downward_loading);
        tv_standard = rootView.findViewById(R.id.tv_standard);
        ll_scoring = rootView.findViewById(R.id.ll_scoring);
        tv_total_score = rootView.findViewById(R.id.tv_total_score);
        et_score = rootView.findViewById(R.id.et_score);
        et_detail = rootView.findViewById(R.id.et_detail);
        tv_pre_subject = rootView.findViewById(R.id.tv_pre_subject);
        tv_next_subject = rootView.findViewById(R.id.tv_next_subject);
        tv_index = rootView.findViewById(R.id.tv_index);
        tv_all = rootView.findViewById(R.id.tv_all);

        tv_pre_subject.setOnClickListener(this);
        tv_index.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_next_subject.setOnClickListener(this);
        rl_click_downward_loading.setOnClickListener(this);
    }

    /**
     * Redraws every view for the checkpoint at qualityBean's committed position. It fills both the
     * read-only result panel and the editable fields from the stored bean. Photo state is rebuilt
     * from the stored image paths, so photos picked but not sent for the previous checkpoint are
     * dropped.
     */
    private void initData() {
        files.clear();
        selectedMedia = new ArrayList<>();

        // Re-syncing changePosition here means the next move always starts from the checkpoint on
        // screen.
        changePosition = qualityBean.getPosition();
        QualityDirectoryBean directoryBean = qualityBean.list.get(changePosition);
        InspectionCriteriaBean bean = directoryBean.bean;

        tv_index.setText(directoryBean.index + "");
        tv_all.setText("/" + qualityBean.list.size());
        totalScore = showScoringStandard(bean.getScoringInspectList());
        String title = directoryBean.index + ". " + bean.getCheckpointName() + "（共" + totalScore + "分）";
        String total_score = "（共" + totalScore + "分）";
        // An unscored checkpoint leaves the score field empty, which dealReq counts as no new
        // score.
        String score = bean.getInspectScore() == null ? "" : bean.getInspectScore() + "";
        String detail = TextUtils.isEmpty(bean.getSocringReason()) ? "" : bean.getSocringReason();
        List<String> src = bean.getScorImgSrc();//图片

        tv_title.setText(title);
        tv_total_score_result.setText(total_score);
        tv_score_result.setText(score + "分");
        tv_detail_result.setText(detail);
        if (src == null) {
            recyclerview_result.setVisibility(View.GONE);
        } else {
            recyclerview_result.setVisibility(View.VISIBLE);
            recyclerview_result.setAdapter(new QualityScoreResultRVAdapter(recyclerview_result, src));
        }

        tv_total_score.setText(total_score);
        et_score.setText(score);
        et_detail.setText(detail);

        if (src == null) {
            src = new ArrayList<>();
        }
        // Each stored path becomes both a File and an ImageMedia whose id is its index. Remote
        // paths keep the "http" text that the preview and upload code check for.
        for (int i = 0; i < src.size(); i++) {
            String path = src.get(i);
            try {
                files.add(new File(path));
                selectedMedia.add(new ImageMedia("" + i, path));
            } catch (Exception e) {
            }
        }
        // The adapter gets a copy, so the placeholder never enters selectedMedia.
        ArrayList<BaseMedia> temp = new ArrayList<>();
        temp.addAll(selectedMedia);
        if (files.size() < MAX_IMG_COUNT) {
            temp.add(addMedia);
        }
        adapter.setNewData(temp);

        if (changePosition == 0) {
            tv_pre_subject.setVisibility(View.INVISIBLE);
        } else {
            tv_pre_subject.setVisibility(View.VISIBLE);
        }

        // On the last checkpoint the button becomes submit without the arrow icon. It is hidden in
        // preview and in states 2 and 3.
        if (changePosition == qualityBean.list.size() - 1) {
            if (isPreview || qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
                tv_next_subject.setVisibility(View.INVISIBLE);
            } else {
                tv_next_subject.setVisibility(View.VISIBLE);
            }
            tv_next_subject.setText("提交");
            tv_next_subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tv_next_subject.setVisibility(View.VISIBLE);
            tv_next_subject.setText("下一题");
            tv_next_subject.setCompoundDrawablesWithIntrinsicBounds(null, null, _mActivity.getResources().getDrawable(R.drawable.ic_right1), null);
        }

        // 加载框被取消时还原当前位置
        if (getLoadingDialog() != null) {
            getLoadingDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    changePosition = qualityBean.getPosition();
                }
            });
        }
    }

    /**
     * Builds one line per scoring item and returns the sum of their scores. Example: items scored
     * 5 and 10 give a total of 15 and two lines, "►（5分）" plus the first name, then "►（10分）" plus
     * the second. A null or empty list returns 0 and leaves tv_standard's text as it was.
     */
    private int showScoringStandard(List<InspectionCriteriaBean.ScoringInspectListBean> scoringInspectList) {
        int totalScore = 0;
        iv_click_downward_loading.setVisibility(View.GONE);
        if (scoringInspectList == null || scoringInspectList.size() == 0) {
        } else {
            totalScore = scoringInspectList.get(0).getScore();
            String order = "";
            if (scoringInspectList.size() > 1) {
                order = "►（" + scoringInspectList.get(0).getScore() + "分）" + scoringInspectList.get(0).getName();
                for (int i = 1; i < scoringInspectList.size(); i++) {
                    totalScore += scoringInspectList.get(i).getScore();
                    order += "\n" + "►（" + scoringInspectList.get(i).getScore() + "分）" + scoringInspectList.get(i).getName();
                }
            } else {
                order = "►（" + scoringInspectList.get(0).getScore() + "分）" + scoringInspectList.get(0).getName();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_standard.setLayoutParams(layoutParams);
            tv_standard.setText(order);
            // Height is limited only in editable mode. Text taller than 100dp is cut to 75dp and
            // the expand arrow is shown. Text shorter than 75dp is raised to 75dp. Anything in
            // between keeps wrap_content.
            if (!(isPreview || qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3)) {
                // dp2px converts to pixels, so the comparisons are in the same unit as
                // the measured height.
                int lessHeight = DensityUtils.dp2px(getContext(), 75);
                int maxHeight = DensityUtils.dp2px(getContext(), 100);
                // Measures at the laid-out width as an exact bound with unbounded height, which
                // gives the height the full text needs at that width.
                tv_standard.measure(View.MeasureSpec.makeMeasureSpec(tv_standard.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int textHeight = tv_standard.getMeasuredHeight();
                if (textHeight > maxHeight) {
                    iv_click_downward_loading.setVisibility(View.VISIBLE);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lessHeight);
                } else {
                    if (textHeight < lessHeight) {
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lessHeight);
                    }
                    iv_click_downward_loading.setVisibility(View.GONE);
                }
                tv_standard.setLayoutParams(layoutParams);
            }
        }
        return totalScore;
    }

    /**
     * Opens the Boxing multi-image picker with camera and GIF support, capped at MAX_IMG_COUNT,
     * with the current photos passed in as the selection. The result returns to onActivityResult
     * under request code 100.
     */
    private void selectPhoto() {
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.ic_boxing_camera_white).needGif()
                .withMaxCount(MAX_IMG_COUNT)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image);
        Boxing.of(config).withIntent(_mActivity, BoxingActivity.class, selectedMedia).start(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // The picker result replaces selectedMedia outright, and files is rebuilt from the
                // returned paths.
                if (selectedMedia.size() != MAX_IMG_COUNT) {
                    // temp is a separate copy, so adding the placeholder for display leaves
                    // selectedMedia untouched.
                    ArrayList<BaseMedia> temp = new ArrayList<>(Boxing.getResult(data));
                    selectedMedia = Boxing.getResult(data);

                    files = new ArrayList<>();
                    for (int i = 0; i < temp.size(); i++) {
                        files.add(new File(temp.get(i).getPath()));
                    }

                    if (files.size() < MAX_IMG_COUNT) {
                        temp.add(addMedia);
                    }
                    adapter.setNewData(temp);
                }
                break;
        }
    }

    /**
     * In preview or finished states, moving only changes which checkpoint is shown, with no
     * request. Otherwise the current inputs go through dealReq first. tvText is true only for
     * submit from the last checkpoint.
     */
    private void deal(boolean tvText) {
        if (isPreview || qualityBean.ICRespBean.getState() == 2 || qualityBean.ICRespBean.getState() == 3) {
            qualityBean.setPosition(changePosition);
            initData();
        } else {
            dealReq(tvText);
        }
    }

    /**
     * Compares the inputs with the stored values of the checkpoint on screen, which is
     * qualityBean's position and not the target. isScoreChange and isDetailChange are true when
     * the field is empty or equals the stored value. True therefore means there is nothing new to
     * send for that field.
     */
    private void dealReq(boolean isSubmitClick) {
        String score = et_score.getText().toString().trim();
        String detail = et_detail.getText().toString().trim();
        InspectionCriteriaBean bean = qualityBean.list.get(qualityBean.getPosition()).bean;
        Integer b_score = bean.getInspectScore();
        String b_detail = bean.getSocringReason();

        boolean isScoreChange = StringUtils.isEmpty(score) || TextUtils.equals(score, b_score + "") ? true : false;
        boolean isDetailChange = StringUtils.isEmpty(detail) || TextUtils.equals(detail, b_detail) ? true : false;
        boolean isPicChange = isPicChange(bean);

        // When there is nothing new, no score request is sent; the flow goes straight to fetching
        // the target, or closes the page on submit.
        if (isScoreChange && isDetailChange && !isPicChange) {
            reqQueryInspectionCriteria(isSubmitClick);
        } else {
            // Only a new score is range-checked. Example: with totalScore 10, an entry of "12"
            // shows the one-button warning and sends nothing.
            if (!isScoreChange && Integer.parseInt(score) > totalScore) {
                TipsDialogManager.showOneBtn(this, "亲，分数过大不能提交！", dialog -> {

                });
            } else {
                // With a stored score, the user must confirm. The wording names the first changed
                // part, checked in the order score, remark, photos; a new score of 0 gets its own
                // wording.
                if (b_score != null) {
                    String tip = "已有评分，确定要修改评分？";
                    if (!isScoreChange) {
                        tip = TextUtils.equals(score, "0") ? "已有评分，确定要评分为0分？" : "已有评分，确定要修改评分？";
                    } else if (!isDetailChange) {
                        tip = "已有备注，确定要修改备注？";
                    } else if (isPicChange) {
                        tip = "已有图片，确定要修改图片？";
                    }
                    TipsDialogManager.show(this, tip, dialog -> {
                        reqScore(bean, score, detail, isSubmitClick);
                    });
                } else {
                    // Without a stored score, only an entry of 0 asks for confirmation; any other
                    // score is sent at once.
                    if (TextUtils.equals(score, "0")) {
                        TipsDialogManager.show(this, "确定要评分为0分？", dialog -> {
                            reqScore(bean, score, detail, isSubmitClick);
                        });
                    } else {
                        reqScore(bean, score, detail, isSubmitClick);
                    }
                }
            }
        }
    }

    /**
     * Compares only the first chosen photo with the first stored path. Examples: nothing stored
     * and one photo chosen gives true; a stored photo and none chosen gives true; the same first
     * path gives false even if later photos differ. An empty, non-null stored list always gives
     * false.
     */
    private boolean isPicChange(InspectionCriteriaBean bean) {
        List<String> scorImgSrc = bean.getScorImgSrc();
        if (scorImgSrc == null) {
            if (selectedMedia.size() > 0) {//由0，变有 null=>有
                return true;
            }
        } else {
            if (scorImgSrc.size() > 0) {
                String originPath = scorImgSrc.get(0);
                if (originPath == null) {
                    if (selectedMedia.size() > 0) {//由0，变有 null=>有
                        return true;
                    }
                } else {
                    if (selectedMedia.size() > 0) {
                        if (!(selectedMedia.get(0).getPath().equals(originPath))) {//由有=>另一个有
                            return true;
                        }
                    } else {//由有 有=>0
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 品质检验评分
     *
     * @param score
     * @param detail
     * @param isSubmitClick
     */
    private void reqScore(InspectionCriteriaBean bean, String score, String detail, boolean isSubmitClick) {
        String inspectionCrteriaFid = bean.getInspectionCrteriaFid();

        ScoreReqBean scoreReqBean = new ScoreReqBean();
        scoreReqBean.businessParams.setMenuCode(qualityBean.menuCode);
        scoreReqBean.businessParams.setCommunityCode(qualityBean.communityCode);
        scoreReqBean.businessParams.setScoringDescription(StringUtils.isEmpty(detail) ? null : detail);
        scoreReqBean.businessParams.setIsCheckChangeScore(0);
        scoreReqBean.businessParams.setInspectScore(StringUtils.isEmpty(score) ? null : Integer.valueOf(score));
        scoreReqBean.businessParams.setInspectionCriteriaFid(inspectionCrteriaFid);
        scoreReqBean.businessParams.setInspectFid(qualityBean.ICRespBean.getInspectFid());
        scoreReqBean.businessParams.setInspectFraction(bean.getInspectFraction());

        showLoading(false);
        // 只上传第一张本地图片
        File file = null;
        // Paths containing "http" are stored remote images and are skipped. If every photo is
        // remote, file stays null.
        if (files != null && files.size() > 0) {
            for(int i = 0; i < files.size(); i++){
                File localFile = files.get(i);
                if (!localFile.getPath().contains("http")) {
                    file = localFile;
                    break;
                }
            }
        }
        mPresenter.quality_score(scoreReqBean, file, new OnRequestResultListener<ScoreRespBean>() {
            @Override
            public void onSuccess(ScoreRespBean scoreRespBean) {
                qualityBean.list.get(qualityBean.getPosition()).isGrayBG = true;
                reqQueryInspectionCriteria(isSubmitClick);

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                changePosition = qualityBean.getPosition();
            }
        });
    }

    /**
     * On submit it only dismisses the loading dialog and pops the page. Otherwise it fetches the
     * checkpoint at changePosition, with isStartInspect set to 1 when the state is still 0.
     */
    private void reqQueryInspectionCriteria(boolean isSubmitClick) {
        if (isSubmitClick) {
            dismissLoading();
            pop();
        } else {
            InspectionCriteriaBean bean = qualityBean.list.get(changePosition).bean;
            String inspectionCrteriaFid = bean.getInspectionCrteriaFid();

            QueryInspectionCriteriaReqBean queryInspection = new QueryInspectionCriteriaReqBean();
            queryInspection.businessParams.setCommunityCode(qualityBean.communityCode);
            queryInspection.businessParams.setMenuCode(qualityBean.menuCode);
            queryInspection.businessParams.setInspectFid(qualityBean.ICRespBean.getInspectFid());
            queryInspection.businessParams.setInspectionCritriaFid(inspectionCrteriaFid);
            queryInspection.businessParams.setIsStartInspect(qualityBean.ICRespBean.getState() == 0 ? 1 : 0);

            showLoading();
            mPresenter.quality_queryInspectionCriteria(queryInspection, new OnRequestResultListener<QueryInspectionCriteriaRespBean>() {
                @Override
                public void onSuccess(QueryInspectionCriteriaRespBean queryInspectionCriteriaRespBean) {
                    // A successful fetch from state 0 moves the local state to 1, matching the
                    // isStartInspect flag that was sent.
                    if (qualityBean.ICRespBean.getState() == 0) {
                        qualityBean.ICRespBean.setState(1);
                    }

                    // The target becomes the committed position only here, after the server has
                    // answered.
                    qualityBean.setPosition(changePosition);

                    // Every entry with the same criteria fid is replaced by the returned bean, so
                    // the redraw shows the server's current score, remark and images.
                    Iterator<QualityDirectoryBean> iterator = qualityBean.list.iterator();
                    while (iterator.hasNext()) {
                        QualityDirectoryBean bean = iterator.next();
                        if (TextUtils.equals(bean.bean.getInspectionCrteriaFid(), queryInspectionCriteriaRespBean.getInspectionCriteriaBean().getInspectionCrteriaFid())) {
                            bean.bean = queryInspectionCriteriaRespBean.getInspectionCriteriaBean();
                        }
                    }
                    // Every successful fetch ends in scoring mode; this is how the toolbar's start
                    // action leaves preview.
                    isPreview = false;
                    showViewByState();
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    changePosition = qualityBean.getPosition();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pre_subject) {
            // Previous moves back one step only while above 0, so the first checkpoint ignores it.
            if (changePosition > 0) {
                changePosition--;
                deal(false);
            }
        } else if (id == R.id.tv_next_subject) {
            if (changePosition < qualityBean.list.size() - 1) {
                changePosition++;
                deal(false);
            } else if (changePosition == qualityBean.list.size() - 1) {//最后一个
                deal(true);
            }
        } else if (id == R.id.tv_index || id == R.id.tv_all) {
            // Marks the current entry in the list handed to the presenter's directory dialog; a
            // pick jumps straight to that position through the same deal path.
            qualityBean.list.get(changePosition).isSelected = true;
            mPresenter.showCommentDailog(_mActivity, qualityBean.list, (view1, position, bean) -> {
                changePosition = position;
                deal(false);
            });
        } else if (id == R.id.rl_click_downward_loading) {
            // Expanding lets the standard text take its full wrapped height and hides the arrow.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_standard.setLayoutParams(layoutParams);
            iv_click_downward_loading.setVisibility(View.GONE);
        }
    }

}
