/*
 * Backs a ListView of work-sheet applications as an accordion. Only the row at selectedPosition is
 * expanded, with a detail view inflated into its root_view. Every other row is collapsed, and any
 * detail view it held is removed. Tapping a row header calls setSelectedPosition, which stores the
 * index and notifies the registered listener but does not redraw the list itself. The url given at
 * construction chooses which image list, if any, the expanded row shows.
 */
package cn.galdetix.amain.yicommunity.main.basedetail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.basedetail.bean.WorkSheetOrderDetailBean;
import cn.galdetix.amain.yicommunity.main.report.model.ReportService;
import cn.galdetix.amain.yicommunity.main.report.view.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单申请列表Adapter
 */

public class WorkSheetOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WorkSheetOrderDetailBean.ApplicationBean> list;
    /**
     * Starts at 0, so the first row is the expanded one until a header is tapped.
     */
    private int selectedPosition = 0;
    private OnClickListener onClickListener;
    /**
     * Compared against the ReportService detail URLs to decide whether images are hidden and which
     * image list is shown.
     */
    private String url;

    public WorkSheetOrderListAdapter(Context context, List<WorkSheetOrderDetailBean.ApplicationBean> list, String url) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.url = url;
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    /**
     * Reports the position itself as the view type, so each position has its own type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem then returns null.
        return list == null ? 0 : list.size();
    }

    @Override
    public WorkSheetOrderDetailBean.ApplicationBean getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }


    /**
     * Reuses convertView through the ViewHolder stored in its tag, then applies the header fields
     * and either builds or tears down the detail area for this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog_worksheet_order_head, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root_view = (LinearLayout) convertView.findViewById(R.id.root_view);
            viewHolder.ll_head = (LinearLayout) convertView.findViewById(R.id.ll_head);
            viewHolder.tv_applicant_title = (TextView) convertView.findViewById(R.id.tv_applicant_title);
            viewHolder.tv_applicant = (TextView) convertView.findViewById(R.id.tv_applicant);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.line_head = convertView.findViewById(R.id.line_head);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WorkSheetOrderDetailBean.ApplicationBean bean = list.get(position);
        int state = bean.getState();
        // tv_status is passed as both view arguments.
        Constant.setExamineState(viewHolder.tv_status, viewHolder.tv_status, state);
        // With no applicant name, the label reads as an application-time label and only createTime
        // follows. Otherwise the name, four spaces and createTime are joined, for example "Li
        // T".
        viewHolder.tv_applicant_title.setText(TextUtils.isEmpty(bean.getApplicantName()) ? "申请时间：" : "申  请  人：");
        viewHolder.tv_applicant.setText((TextUtils.isEmpty(bean.getApplicantName()) ? "" : bean.getApplicantName() + "    ") + bean.getCreateTime());

        //监听条目点击
        viewHolder.ll_head.setOnClickListener(v -> setSelectedPosition(position));

        // The divider is made INVISIBLE rather than GONE, so the header keeps its height. view2 is
        // inflated only when the holder has none, and is then appended to root_view with its own
        // View2Holder kept as its tag, so rebinding the same expanded row reuses it.
        if (position == selectedPosition) {//被点击的条目
            viewHolder.line_head.setVisibility(View.INVISIBLE);
            View2Holder view2Holder;
            if (viewHolder.view2 == null) {
                viewHolder.view2 = inflater.inflate(R.layout.item_dialog_worksheet_order_detail1, parent, false);
                viewHolder.root_view.addView(viewHolder.view2);

                view2Holder = new View2Holder();
                view2Holder.ll_proposal = (LinearLayout) viewHolder.view2.findViewById(R.id.ll_proposal);
                view2Holder.tv_describe = (TextView) viewHolder.view2.findViewById(R.id.tv_describe);
                view2Holder.tv_proposal = (TextView) viewHolder.view2.findViewById(R.id.tv_proposal);
                view2Holder.tv_remarks = (TextView) viewHolder.view2.findViewById(R.id.tv_remarks);
                view2Holder.tv_auditor_title = (TextView) viewHolder.view2.findViewById(R.id.tv_auditor_title);
                view2Holder.ll_auditor = (LinearLayout) viewHolder.view2.findViewById(R.id.ll_auditor);
                view2Holder.ll_audit_reason = (LinearLayout) viewHolder.view2.findViewById(R.id.ll_audit_reason);
                view2Holder.tv_auditor = (TextView) viewHolder.view2.findViewById(R.id.tv_auditor);
                view2Holder.tv_audit_reason = (TextView) viewHolder.view2.findViewById(R.id.tv_audit_reason);
                view2Holder.recyclerview = (RecyclerView) viewHolder.view2.findViewById(R.id.recyclerview);

                viewHolder.view2.setTag(view2Holder);
            } else {
                view2Holder = (View2Holder) viewHolder.view2.getTag();
            }

            view2Holder.tv_describe.setText(bean.getReason());
            view2Holder.tv_proposal.setText(bean.getProposal());
            view2Holder.tv_remarks.setText(bean.getRemarks());
            // States 2 and 3 show the auditor block. The reason row appears only when auditReason
            // is non-empty, and the auditor label follows the same rule as the applicant header.
            if (state == 2 || state == 3) {
                view2Holder.ll_auditor.setVisibility(View.VISIBLE);
                view2Holder.ll_audit_reason.setVisibility(TextUtils.isEmpty(bean.getAuditReason()) ? View.GONE : View.VISIBLE);
                view2Holder.tv_auditor_title.setText(TextUtils.isEmpty(bean.getAuditor()) ? "审核时间：" : "审  核  人：");
                view2Holder.tv_auditor.setText((TextUtils.isEmpty(bean.getAuditor()) ? "" : bean.getAuditor() + "    ") + bean.getAuditTime());
                view2Holder.tv_audit_reason.setText(bean.getAuditReason());
            } else {
                view2Holder.ll_auditor.setVisibility(View.GONE);
                view2Holder.ll_audit_reason.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bean.getProposal())) {
                view2Holder.ll_proposal.setVisibility(View.GONE);
            } else {
                view2Holder.ll_proposal.setVisibility(View.VISIBLE);
            }

            RecyclerView recyclerview = view2Holder.recyclerview;
            List<String> imgs = new ArrayList<>();
            // The back-detail URL hides the grid entirely. The cancel and over URLs show their own
            // image lists. Any other URL shows the grid with the empty list created above.
            if (TextUtils.equals(url, ReportService.requestWorkSheetBackDetail)) {
                recyclerview.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(url, ReportService.requestWorkSheetCancelDetail)) {
                    imgs = bean.getCancelImgStrs();
                } else if (TextUtils.equals(url, ReportService.requestWorkSheetOverDetail)) {
                    imgs = bean.getOverImgStrs();
                }

                recyclerview.setVisibility(View.VISIBLE);
                // A three-column grid that refuses vertical scrolling, so the images never scroll
                // inside the list row. A new layout manager and adapter are set on every bind.
                recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                WorkSheetOrderPicRVAdapter adapter = new WorkSheetOrderPicRVAdapter(imgs);
                recyclerview.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view1, position1) -> {
                    // The cast needs the adapter's data to be an ArrayList, because
                    // putStringArrayList takes that type.
                    ArrayList<String> picsList = (ArrayList<String>) adapter1.getData();
                    Intent intent = new Intent(mContext, PreviewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity. The preview receives the list in a Bundle under "pics" and the
                    // tapped index under "position".
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("picsList", picsList);
                    intent.putExtra("pics", bundle);
                    intent.putExtra("position", position1);
                    mContext.startActivity(intent);
                });
            }
        } else {//未被点击的条目
            // The detail view is removed and its reference cleared, so a recycled view does not
            // carry a stale expanded area into a collapsed row.
            viewHolder.line_head.setVisibility(View.VISIBLE);
            if (viewHolder.view2 != null) {
                viewHolder.root_view.removeView(viewHolder.view2);
                viewHolder.view2 = null;
            }
        }
        return convertView;
    }

    /**
     * Receives the newly selected position each time setSelectedPosition runs, including taps on
     * the already-selected row.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index and calls the listener. The list is redrawn only if the listener or
     * caller triggers it, for example with notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (onClickListener != null) {
            onClickListener.onClick(selectedPosition);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Header views of one row, stored as the tag of convertView. view2 is non-null only while that
     * row is expanded.
     */
    public static class ViewHolder {
        LinearLayout root_view;
        LinearLayout ll_head;
        TextView tv_applicant_title;
        TextView tv_applicant;
        TextView tv_status;
        View line_head;
        View view2;
    }

    /**
     * Detail-area views of an expanded row, stored as the tag of view2.
     */
    public static class View2Holder {
        LinearLayout ll_proposal;
        TextView tv_describe;
        TextView tv_proposal;
        TextView tv_remarks;
        TextView tv_auditor_title;
        LinearLayout ll_auditor;
        LinearLayout ll_audit_reason;
        TextView tv_auditor;
        TextView tv_audit_reason;
        RecyclerView recyclerview;
    }
}
