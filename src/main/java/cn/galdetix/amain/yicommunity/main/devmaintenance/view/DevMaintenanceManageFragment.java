package cn.galdetix.amain.yicommunity.main.devmaintenance.view;

import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

/**
 * 设备维修记录。
 */
public class DevMaintenanceManageFragment extends BaseListFragment {
}
