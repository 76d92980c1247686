/*
 * Binds each DoorBean to an item_appoint_opendoor row: it shows the device name, hides the status
 * label when the device is online, and uses a different background drawable for online and offline
 * devices.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class DeviceManagerRVAdapter extends BaseRecyclerViewAdapter<DoorBean, BaseViewHolder> {

    public DeviceManagerRVAdapter() {
        super(R.layout.item_appoint_opendoor);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorBean item) {
            helper.setText(R.id.tv_name,item.getDeviceName());
            // Online devices hide tv_status and use shape_solid_basecolor. Offline devices show
            // tv_status and use shape_solid_basecolor_c.
            if(item.isIsOnline()){
                helper.setGone(R.id.tv_status,false);
                helper.setBackgroundRes(R.id.ll_open,R.drawable.shape_solid_basecolor);
            }else{
                helper.setGone(R.id.tv_status,true);
                helper.setBackgroundRes(R.id.ll_open,R.drawable.shape_solid_basecolor_c);
            }
    }
}
