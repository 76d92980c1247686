/*
 * Shows a real-time tracking reply form with a description, a character counter and up to three
 * camera-captured pictures, sent after a confirmation dialog. The fid and code values come from
 * newInstance, or from the arguments bundle after recreation, and code picks which reply endpoint
 * receives the request. Pictures live in two parallel lists: files is uploaded and previewed, and
 * selectedMedia is shown in the grid. The grid adapter holds selectedMedia followed by the add
 * placeholder while fewer than three pictures exist. Capture starts with request code 100 and
 * returns through onActivityResult with result code 101, whose path extra becomes a new picture.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdetix.abase.common.DialogHelper;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.TipsDialogManager;
import cn.galdetix.amain.yicommunity.main.propery.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.propery.model.PropertyService;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.cjt2325.cameralibrary.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrackingFragment extends BaseFragment<BasePresenter> implements TextWatcher {
    public static final String TAG = TrackingFragment.class.getSimpleName();
    /**
     * Upper limit of pictures; the add placeholder is shown only while fewer than this many are
     * selected.
     */
    private static final int MAX_IMG_COUNT = 3;
    public String fid;
    public String code;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private Button bt_submit;
    private EditText et_describe;
    private TextView tv_text_num;
    private RecyclerView recyclerView;
    private TrackingRVAdapter adapter;

    /**
     * Captured picture files, kept index-aligned with selectedMedia and with the adapter's picture
     * cells, so one position removes or previews the same picture in all three.
     */
    private List<File> files;
    /**
     * Placeholder item used as the add-picture cell; it is only ever appended at the end of the
     * adapter's data and never put into selectedMedia.
     */
    private BaseMedia addMedia = new BaseMedia() {
        @Override
        public TYPE getType() {
            return TYPE.IMAGE;
        }
    };

    //记录选中图片
    private ArrayList<BaseMedia> selectedMedia = new ArrayList<>();

    public TrackingFragment() {
    }

    /**
     * Values are set on fields and copied to the arguments bundle, so a recreated instance can
     * restore them.
     */
    public static TrackingFragment newInstance(String fid, String code) {
        TrackingFragment trackingFragment = new TrackingFragment();
        trackingFragment.fid = fid;
        trackingFragment.code = code;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("code", code);
        trackingFragment.setArguments(args);
        return trackingFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking, container, false);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        et_describe = (EditText) view.findViewById(R.id.et_describe);
        tv_text_num = (TextView) view.findViewById(R.id.tv_text_num);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are read back from the arguments only when both are null, as with an instance
        // recreated without going through newInstance.
        Bundle args = getArguments();
        if (args != null && fid == null && code == null) {
            fid = args.getString("fid");
            code = args.getString("code");
        }
        initToolbar();
        initData();
        initListener();
    }

    private void initToolbar() {
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "fragment");
        toolbarTitle.setText("实时跟踪");
    }

    private void initData() {
        files = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        List<BaseMedia> datas = new ArrayList<>();
        // The placeholder's path is an android.resource URI for the photo drawable, so the adapter
        // loads it through the same path-based image call as real pictures.
        addMedia.setPath("android.resource://" + _mActivity.getPackageName() + "/" + R.drawable.ic_photo_normal);

        // The grid starts with only the placeholder, so the first tap on it opens the camera.
        datas.add(addMedia);
        adapter = new TrackingRVAdapter(datas);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        et_describe.addTextChangedListener(this);

        bt_submit.setOnClickListener(v -> {
            // This checks the trimmed text, the same description that is sent on submit.
            if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                DialogHelper.warningSnackbar(getView(), "描述不能为空");
                return;
            }
            // The request is built only after the user confirms, and nothing is sent if mPresenter
            // is null.
            TipsDialogManager.show(TrackingFragment.this, "确定要提交吗？", dialog -> {
                String des = et_describe.getText().toString().trim();
                if (mPresenter != null) {
                    RequestBean request = new RequestBean(null);
                    request.businessParams.setMenuCode(code);
                    request.businessParams.setFid(fid);
                    request.businessParams.setStatus(2);
                    // File type is set to 1 only when at least one picture was captured; otherwise
                    // it is left unset.
                    if (files != null && !files.isEmpty()) {
                        request.businessParams.setFileType(1);
                    }
                    request.businessParams.setDescription(des);

                    showLoading("提交中…");
                    // The endpoint depends on the menu code, and a code other than the three
                    // listed leaves url null.
                    String url = null;
                    switch (code) {
                        case "baoxiu":
                            url = PropertyService.requestRepairReply;
                            break;
                        case "tousu":
                            url = PropertyService.requestComplainReply;
                            break;
                        case "baojin":
                            url = PropertyService.requestAlarmReply;
                            break;
                    }
                    // Files go out under the part name "files"; the callback dismisses the loading
                    // indicator and closes the fragment.
                    mPresenter.postRequest(request, url, files, "files", data -> {
                        dismissLoading();
                        pop();
                    });
                }
            });
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_pic) {
                // The last cell is the "add" placeholder while fewer than the maximum pictures are selected
                if (position == adapter1.getData().size() - 1 && selectedMedia.size() != MAX_IMG_COUNT) {
                    // Capture-only mode; the result arrives in onActivityResult and the launch
                    // uses request code 100.
                    CameraActivity.CameraIntent intent = CameraActivity.CameraIntent.newInstance(_mActivity);
                    intent.onlyCapture();
                    CameraActivity.startCameraActivityForResult(TrackingFragment.this, intent.build(), 100);
                } else {
                    // Any other picture cell opens the preview with every captured file path and
                    // the tapped position. Because the placeholder is always last, a picture
                    // cell's position matches its index in files.
                    Intent intent = new Intent(_mActivity, PreviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.get(i).getAbsolutePath());
                    }
                    bundle.putStringArrayList("picsList", (ArrayList<String>) list);
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position);
                    _mActivity.startActivity(intent);
                }
            } else if (view.getId() == R.id.ib_delete) {
                TipsDialogManager.show(TrackingFragment.this, "确定删除吗？", dialog -> {
                    // Removing the same index from files, selectedMedia and the adapter keeps the
                    // three aligned. Example: with three pictures there is no placeholder, so
                    // deleting one leaves two and the placeholder is appended again. When two or
                    // fewer pictures are held, the placeholder is already there, so nothing is
                    // added.
                    files.remove(position);
                    selectedMedia.remove(position);
                    adapter.remove(position);
                    if (selectedMedia.size() == 2) {
                        adapter.addData(addMedia);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored once three pictures are held, and also unless the camera returns
        // result code 101.
        if (selectedMedia.size() != MAX_IMG_COUNT && resultCode == 101) {
            String path = data.getStringExtra("path");
            files.add(new File(path));

            if (selectedMedia == null || selectedMedia.size() == 0) {
                selectedMedia = new ArrayList<>();
            }
            ImageMedia imageMedia = new ImageMedia(new File(path));
            selectedMedia.add(imageMedia);

            // The adapter gets a new list built from selectedMedia plus the placeholder, so its
            // data is a separate list from selectedMedia. Example: the third capture makes
            // files.size() 3, so no placeholder is added and the grid shows three pictures.
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.addAll(selectedMedia);

            if (files.size() < MAX_IMG_COUNT) {
                medias.add(addMedia);
            }

            adapter.setNewData(medias);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results for the camera request are passed to the camera library with a
        // capture-only intent, built the same way as when the camera is launched.
        if (requestCode == 100) {
            CameraActivity.CameraIntent intent = CameraActivity.CameraIntent.newInstance(_mActivity);
            intent.onlyCapture();
            CameraActivity.onRequestPermissionsResult(_mActivity, intent.build(), permissions, grantResults);
        }
    }

    @Override
    public void start(Object response) {
        dismissLoading();
        if (response instanceof String) {
            DialogHelper.successSnackbar(getView(), (String) response);
        }
        pop();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the current length against 150; this listener only displays it and
        // does not cut the text.
        tv_text_num.setText(s.length() + "/150");
    }

    @Override
    public boolean onBackPressedSupport() {
        // The untrimmed text is checked here, so even whitespace-only input brings up the discard
        // confirmation.
        if (!TextUtils.isEmpty(et_describe.getText().toString())) {
            TipsDialogManager.show(TrackingFragment.this, "如果退出，当前填写信息将会丢失，是否退出？", dialog -> pop());
        } else {
            pop();
        }
        // Returning true consumes the back press in every case; the fragment closes only through
        // pop.
        return true;
    }
}
