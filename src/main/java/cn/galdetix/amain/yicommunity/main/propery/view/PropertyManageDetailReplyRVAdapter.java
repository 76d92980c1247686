/*
 * Binds each reply to a row showing its text and reply time, plus a nested four-column grid of
 * that reply's pictures. The grid's layout manager refuses vertical scrolling, so the grid never
 * scrolls on its own inside the row. Tapping a picture opens PreviewActivity with the URLs of all
 * of that reply's pictures and the tapped index, so the preview starts on the tapped image and can
 * page through the rest.
 */
package cn.galdetix.amain.yicommunity.main.propery.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.acommon.view.PreviewActivity;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.entity.bean.PicsBean;
import cn.galdetix.amain.yicommunity.main.propery.bean.RepliesBean;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class PropertyManageDetailReplyRVAdapter extends BaseRecyclerViewAdapter<RepliesBean, BaseViewHolder> {
    RecyclerView recyclerView;

    public PropertyManageDetailReplyRVAdapter(RecyclerView recyclerView) {
        super(R.layout.item_property_manage_detail_reply);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepliesBean item) {
        helper.setText(R.id.tv_reply, item.getContent())
                .setText(R.id.tv_time, item.getReplyTime());
        final RecyclerView replyRecyclerView = helper.getView(R.id.recyclerView);
        // Set on every bind, so a recycled row's grid gets a new adapter that holds only the
        // current reply's pictures.
        replyRecyclerView.setLayoutManager(new GridLayoutManager(replyRecyclerView.getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        PropertyManageDetailReplyPicRVAdapter adapter = new PropertyManageDetailReplyPicRVAdapter(recyclerView);
        replyRecyclerView.setAdapter(adapter);
        adapter.setNewData(item.getReplyPics());

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(replyRecyclerView.getContext(), PreviewActivity.class);
            // The grid view's context need not be an activity, and the new-task flag lets
            // startActivity proceed from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            final ArrayList<String> picsUrls = new ArrayList<>();
            // URLs are collected in list order, so position points at the same picture in the
            // preview as in the grid.
            for (int i = 0; i < item.getReplyPics().size(); i++) {
                picsUrls.add(((PicsBean) item.getReplyPics().get(i)).getUrl());
            }
            bundle.putStringArrayList("picsList", picsUrls);
            intent.putExtra("pics", bundle);
            intent.putExtra("position", position);
            replyRecyclerView.getContext().startActivity(intent);
        });
    }
}
