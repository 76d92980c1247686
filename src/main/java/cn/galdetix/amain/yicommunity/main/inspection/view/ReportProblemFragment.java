/*
 * Builds the report-a-problem form screen. onCreateView inflates the layout, sets up the toolbar
 * with a back icon and a fixed title, then looks up the selector rows and the description field
 * and registers this fragment as the rows' click listener. The rows cover community, building,
 * floor, room, type, area and position.
 */
package cn.galdetix.amain.yicommunity.main.inspection.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.abase.mvp.presenter.base.BasePresenter;
import cn.galdetix.abase.mvp.view.base.BaseFragment;
import cn.galdetix.amain.R;

/**
 * 报事报修界面
 */

public class ReportProblemFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    /**
     * Attaches an empty argument bundle; no options are passed in, so every instance starts out
     * the same.
     */
    public static ReportProblemFragment newInstance() {
        Bundle args = new Bundle();
        ReportProblemFragment fragment = new ReportProblemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it a second time.
        View view = inflater.inflate(R.layout.fragment_report_problem, container, false);
        // Toolbar and row lookups run on the freshly inflated view before it is returned, so
        // findViewById searches this layout only.
        initToolbar(view);
        initView(view);
        return view;
    }

    /**
     * Pairs each selector row with the label that shows its value, in the order community,
     * building, floor, room, type, area, position, then looks up the description field and submit
     * button.
     */
    private void initView(View view) {
        //社区
        LinearLayout lly_community = (LinearLayout) view.findViewById(R.id.lly_community);
        TextView tvCommunity = (TextView) view.findViewById(R.id.tv_community);
        //楼栋
        LinearLayout lly_build = (LinearLayout) view.findViewById(R.id.lly_build);
        TextView tvBuild = (TextView) view.findViewById(R.id.tv_build);
        //楼层
        LinearLayout lly_floor = (LinearLayout) view.findViewById(R.id.lly_floor);
        TextView tvFloor = (TextView) view.findViewById(R.id.tv_floor);
        //房间
        LinearLayout lly_room = (LinearLayout) view.findViewById(R.id.lly_room);
        TextView tvRoom = (TextView) view.findViewById(R.id.tv_room);
        //类型
        LinearLayout lly_type = (LinearLayout) view.findViewById(R.id.lly_type);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        //区域
        LinearLayout lly_area = (LinearLayout) view.findViewById(R.id.lly_area);
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        //位置
        LinearLayout lly_position = (LinearLayout) view.findViewById(R.id.lly_position);
        TextView tvPosition = (TextView) view.findViewById(R.id.tv_position);
        //问题描述
        EditText etQuestion = (EditText) view.findViewById(R.id.et_question);
        //提交按钮
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        // All seven rows share this fragment as listener, and onClick tells them apart by view id.
        lly_community.setOnClickListener(this);
        lly_build.setOnClickListener(this);
        lly_floor.setOnClickListener(this);
        lly_room.setOnClickListener(this);
        lly_type.setOnClickListener(this);
        lly_area.setOnClickListener(this);
        lly_position.setOnClickListener(this);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);

        // The toolbar setup and title here match UndertakeInspectionFragment's initToolbar
        // exactly.
        initStateBar(toolbar, R.drawable.ic_arrow_left_white_24dp, "pop");

        toolbarTitle.setText("承接查验管理");
    }

    @Override
    public void onClick(View view) {
        // The id is compared against the seven row ids registered in initView; taps from any other
        // view match none of them.
        int id = view.getId();
        if (id == R.id.lly_community//社区
                || id == R.id.lly_build//楼栋
                || id == R.id.lly_floor//楼层
                || id == R.id.lly_room//房间
                || id == R.id.lly_type//类型
                || id == R.id.lly_area//区域
                || id == R.id.lly_position) {//位置

        }
    }
}
