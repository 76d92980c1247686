/*
 * List adapter for the message home tab, binding each category row into item_message_index.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageIndexBean;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row per message type: name, latest message, its time and the unread count.
 */
public class MessageIndexRVAdapter extends BaseRecyclerViewAdapter<MessageIndexBean.DataBean, BaseViewHolder> {

    public MessageIndexRVAdapter() {
        super(R.layout.item_message_index);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageIndexBean.DataBean item) {
        // The badge text caps at 99+, so 7 shows "7" and 150 shows "99+". setGone keeps the badge
        // visible only for a count above 0, and addOnClickListener makes ll_click report through
        // the fragment's item-child click listener.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_des, item.getDes())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_unread, item.getUnReadNum() > 99 ? "99+" : String.valueOf(item.getUnReadNum()))
                .setGone(R.id.tv_unread, item.getUnReadNum() > 0)
                .addOnClickListener(R.id.ll_click);
    }
}
