/*
 * Shows the door records page: a toolbar and a tab strip over a ViewPager, whose pages come from
 * DoorRecordVPAdapter according to which of the two record kinds are enabled. newInstance sets the
 * two flags both on the instance and in the arguments. onViewCreated reads them again from the
 * arguments, so they hold after recreation. The tab strip is hidden unless the adapter reports
 * more than one page.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;

/**
 * 门禁记录：开门记录 / 呼叫记录两页（DoorRecordVPAdapter），每页是一个 DoorRecordListFragment，
 * 它们经由本页 start 详情。
 */
public class DoorRecordFragment extends BaseFragment<BasePresenter> {
    public static final String TAG = DoorRecordFragment.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Whether the open-door page is shown. It is passed to DoorRecordVPAdapter, whose page count
     * follows from these flags.
     */
    private boolean visibleOpenRecord;
    private boolean visibleCallRecord;
    private static final String ARG_VISIBLE_OPEN_RECORD = "visibleOpenRecord";
    private static final String ARG_VISIBLE_CALL_RECORD = "visibleCallRecord";

    public static DoorRecordFragment newInstance(boolean visibleOpenRecord, boolean visibleCallRecord) {
        DoorRecordFragment fragment = new DoorRecordFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_VISIBLE_OPEN_RECORD, visibleOpenRecord);
        args.putBoolean(ARG_VISIBLE_CALL_RECORD, visibleCallRecord);
        fragment.setArguments(args);
        // Also set on the instance so that they serve as fallbacks when the arguments lack the
        // keys.
        fragment.visibleOpenRecord = visibleOpenRecord;
        fragment.visibleCallRecord = visibleCallRecord;
        return fragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_record, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");
        toolbarTitle.setText("门禁记录");
        Bundle args = getArguments();
        if (args != null) {
            // The field values are the fallback, so a missing key keeps what newInstance set, or
            // false on a fresh instance.
            visibleOpenRecord = args.getBoolean(ARG_VISIBLE_OPEN_RECORD, visibleOpenRecord);
            visibleCallRecord = args.getBoolean(ARG_VISIBLE_CALL_RECORD, visibleCallRecord);
        }
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        DoorRecordVPAdapter adapter = new DoorRecordVPAdapter(getChildFragmentManager(), visibleOpenRecord, visibleCallRecord);
        viewPager.setAdapter(adapter);
        // The tabs take their titles from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // 只有一页时不显示标签
        tabLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }
}
