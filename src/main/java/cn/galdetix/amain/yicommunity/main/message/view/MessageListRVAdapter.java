/*
 * Binds each message row: an unread dot, an icon picked from the subtype, title, description, time
 * and a coloured status label. The row body and the delete button are registered as child click
 * targets, so the fragment's item child listener receives their taps. Subtypes are matched as
 * string literals, and a null subtype is treated as an empty string, which falls to the default
 * icon and colouring.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageListRVAdapter extends BaseRecyclerViewAdapter<MessageListBean.DataBean, BaseViewHolder> {
    public MessageListRVAdapter() {
        // Every row inflates item_message_list; there is a single view type.
        super(R.layout.item_message_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.DataBean item) {
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
        helper.getView(R.id.v_mark).setVisibility(item.isIsRead() ? View.INVISIBLE : View.VISIBLE);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // Glide loads the drawable id picked by getResFromType. It shows the loading image until
        // the load finishes and the error image if it fails.
        Glide.with(ivIcon.getContext())
                .load(getResFromType(item))
                .apply(new RequestOptions()
                        .error(R.drawable.ic_img_error)
                        .placeholder(R.drawable.ic_img_loading))
                .into(ivIcon);

        // Registering these ids is what makes the fragment's setOnItemChildClickListener fire for
        // the row body and the delete button.
        helper
                .addOnClickListener(R.id.ll_click)
                .addOnClickListener(R.id.tv_delete)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_description, item.getDes())
                .setText(R.id.tv_time, item.getCreateTime());

        TextView tv_status = helper.getView(R.id.tv_status);
        setStatusText(tv_status, item);
    }

    /**
     * The text is the server's status name, and the colour depends on both the subtype group and
     * the numeric status. A status other than 0, 1 or 2 leaves the text colour as it was before.
     */
    private void setStatusText(TextView textView, MessageListBean.DataBean item) {
        textView.setText(item.getStatusName());
        String type = item.getSubMsgType() == null ? "" : item.getSubMsgType();
        // The subtype literals match MessageListFragment's constants. A null subMsgType gets the
        // default coloring.
        switch (type) {
            case "check_in_apply_owner":
            case "check_in_apply_member":
            case "check_in_apply_renter":
            case "property_release_apply":
            case "park_card_apply":
            case "park_card_recharge_notice":
                // For application types, 0 is orange, 1 green and 2 red.
                switch (item.getStatus()) {
                    case 0:
                        textView.setTextColor(textView.getResources().getColor(R.color.status_orange));
                        break;
                    case 1:
                        textView.setTextColor(textView.getResources().getColor(R.color.status_green));
                        break;
                    case 2:
                        textView.setTextColor(textView.getResources().getColor(R.color.status_red));
                        break;
                }
                break;
            case "device_acs_offline_notice":
            case "device_park_offline_notice":
                // Offline notices blank the status text, then fall through without a break into
                // the default colouring below.
                textView.setText("");
            case "property_bill_paid_notice":
            case "property_repair_apply":
            case "property_complaint_notice":
            case "device_sh_alarm_notice":
            case "device_acs_alarm_notice":
            default:
                // Here 0 and 2 are swapped relative to the application group: 0 is red, 1 green
                // and 2 orange.
                switch (item.getStatus()) {
                    case 0:
                        textView.setTextColor(textView.getResources().getColor(R.color.status_red));
                        break;
                    case 1:
                        textView.setTextColor(textView.getResources().getColor(R.color.status_green));
                        break;
                    case 2:
                        textView.setTextColor(textView.getResources().getColor(R.color.status_orange));
                        break;
                }
                break;
        }
    }


    /**
     * Returns a drawable resource id for Glide to load. The subtype picks the image, and for some
     * types a second field chooses between two variants.
     */
    private Integer getResFromType(MessageListBean.DataBean item) {
        Integer integer;
        String type = item.getSubMsgType() == null ? "" : item.getSubMsgType();
        switch (type) {
            case "check_in_apply_owner":
            case "check_in_apply_member":
            case "check_in_apply_renter":
                integer = R.drawable.ic_message_household;
                break;
            case "property_bill_paid_notice":
                integer = R.drawable.ic_house_property_pay;
                break;
            case "property_repair_apply":
                // iconType 1 gives the personal icon; any other value gives the public one.
                integer = item.getIconType() == 1 ? R.drawable.ic_message_personal : R.drawable.ic_message_public;
                break;
            case "property_complaint_notice":
                integer = R.drawable.ic_message_complain;
                break;
            case "device_sh_alarm_notice":
            case "device_acs_alarm_notice":
                integer = R.drawable.ic_message_warning;
                break;
            case "property_release_apply":
                integer = R.drawable.ic_message_release;
                break;
            case "device_acs_offline_notice":
                // Status 1 picks the normal image, and any other status, e.g. 0, the door image.
                // The park offline case below follows the same rule with the online images.
                integer = item.getStatus() == 1 ? R.drawable.ic_message_normal_dropline : R.drawable.ic_message_door_dropline;
                break;
            case "device_park_offline_notice":
                integer = item.getStatus() == 1 ? R.drawable.ic_message_normal_online : R.drawable.ic_message_door_online;
                break;
            case "park_card_apply":
                integer = R.drawable.ic_message_carcard;
                break;
            case "park_card_recharge_notice":
                integer = R.drawable.ic_message_fee;
                break;
            default:
                integer = R.drawable.ic_message_def;
                break;
        }

        return integer;
    }
}
