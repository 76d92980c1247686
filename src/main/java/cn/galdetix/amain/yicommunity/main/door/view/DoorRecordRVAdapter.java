/*
 * Binds each DoorRecordBean to a row: the device name always, plus a date picked by the record
 * kind the adapter was built with.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import cn.galdetix.abase.mvp.view.base.BaseRecyclerViewAdapter;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.door.bean.DoorRecordBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class DoorRecordRVAdapter extends BaseRecyclerViewAdapter<DoorRecordBean, BaseViewHolder> {

    /**
     * Record kind; it must match one of DoorRecordVPAdapter's codes for the date column to be
     * filled.
     */
    private String type;

    public DoorRecordRVAdapter(String type) {
        super(R.layout.item_rv_door_record);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorRecordBean item) {
        helper.setText(R.id.tv_device, item.getDeviceName());
        // Open records show the open time and call records show the call time; any other kind
        // leaves the date text unset.
        switch (type) {
            case DoorRecordVPAdapter.CODE_DOOR_OPEN:
                helper.setText(R.id.tv_date, item.getOpenDoorTime());
                break;
            case DoorRecordVPAdapter.CODE_DOOR_CALL:
                helper.setText(R.id.tv_date, item.getCallTime());
                break;
        }
    }
}
