/*
 * Shows one device repair record. onCreate reads the menu code and record fid from the arguments.
 * onViewCreated sets up the toolbar and a four-column picture grid that does not scroll itself,
 * then requestDetail fetches the record and fills the text views and the grid. Tapping a picture
 * opens PreviewActivity with every attachment URL and the tapped position. A response without a
 * detail object pops this page.
 */
package cn.galdetix.amain.yicommunity.main.devmaintenance.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RecordDetailBean;
import cn.galdetix.amain.yicommunity.main.devmaintenance.bean.RequestBean;
import cn.galdetix.amain.yicommunity.main.devmaintenance.model.DevMaintenanceService;

import java.util.ArrayList;

/**
 * 设备维修记录详情。
 */
public class DevMaintenanceDetailFragment extends BaseFragment<BasePresenter> {
    /**
     * The simple class name, available as a tag for this page.
     */
    public static final String TAG = DevMaintenanceDetailFragment.class.getSimpleName();

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private TextView tv_device, tv_community, tv_name, tv_time, tv_status, tv_describe;
    private RecyclerView recyclerView;
    private DevMaintenanceDetailPicRVAdapter adapter;
    /**
     * Sent as the request's menuCode; this class does not interpret it.
     */
    private String code;
    /**
     * The record id, sent as the request's fid.
     */
    private String fid;

    /**
     * Both values go into the arguments bundle so that onCreate can read them back after
     * recreation.
     */
    public static DevMaintenanceDetailFragment newInstance(String code, String fid) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("fid", fid);
        DevMaintenanceDetailFragment fragment = new DevMaintenanceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields stay null, and the request goes out with a null menu code
        // and fid.
        if (args != null) {
            code = args.getString("code");
            fid = args.getString("fid");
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
        View view = inflater.inflate(R.layout.fragment_devmaintenance_detail, container, false);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbar = view.findViewById(R.id.toolbar);
        tv_device = view.findViewById(R.id.tv_device);
        tv_community = view.findViewById(R.id.tv_community);
        tv_name = view.findViewById(R.id.tv_name);
        tv_time = view.findViewById(R.id.tv_time);
        tv_status = view.findViewById(R.id.tv_status);
        tv_describe = view.findViewById(R.id.tv_describe);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Returns the swipe-back wrapper around the inflated view rather than the view itself; the
        // fields above already point into that view.
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("维修记录详情");
        // 四列图片，不单独滚动
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter is given the RecyclerView as well as being set on it below.
        adapter = new DevMaintenanceDetailPicRVAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, v, position) -> {
            // Collects the URLs in adapter order, so the tapped position indexes the same picture
            // in the preview. For example, tapping the third of five thumbnails sends five URLs
            // and position 2.
            ArrayList<String> picsUrls = new ArrayList<>();
            for (RecordDetailBean.DataBean.AttachmentBean pic : adapter.getData()) {
                picsUrls.add(pic.getUrl());
            }
            Intent intent = new Intent(_mActivity, PreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("picsList", picsUrls);
            // The URL list travels inside a bundle stored under "pics", with the list itself under
            // "picsList"; the index goes under "position". PreviewActivity must read these same
            // keys.
            intent.putExtra("pics", bundle);
            intent.putExtra("position", position);
            _mActivity.startActivity(intent);
        });
        // The detail is fetched once, when the view is created; this page has no refresh.
        requestDetail();
    }

    /**
     * 请求维修记录详情，没有详情时退出。
     */
    private void requestDetail() {
        // Shows the loading indicator before the request goes out.
        showLoading();
        // The action is null; only the menu code and fid are set below.
        RequestBean request = new RequestBean(null);
        request.businessParams.setMenuCode(code);
        request.businessParams.setFid(fid);
        // Only a success handler is passed here.
        mPresenter.getRequest(request, DevMaintenanceService.requestRecordDetail, RecordDetailBean.class, (BaseContract.SView<RecordDetailBean>) data -> {
            RecordDetailBean.DataBean bean = data.getDetail();
            // A response without a detail object closes this page instead of showing empty fields.
            if (bean == null) {
                pop();
                return;
            }
            tv_device.setText(bean.getName());
            tv_community.setText(bean.getCommunityName());
            tv_name.setText(bean.getRepairer());
            tv_time.setText(bean.getRepairTime());
            // 1正常 0异常
            boolean normal = bean.getEquipmentStatus() == 1;
            // Any status other than 1, including 0 or an unset value, shows as 异常 in red.
            tv_status.setText(normal ? "正常" : "异常");
            tv_status.setTextColor(getResources().getColor(normal ? R.color.status_green : R.color.status_red));
            tv_describe.setText(bean.getRepairDescribe());
            // Replaces the grid's data with the record's attachments; a null list is passed
            // straight to the adapter.
            adapter.setNewData(bean.getAttachment());
        });
    }
}
