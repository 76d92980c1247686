package cn.galdetix.amain.yicommunity.main.repair.view;

import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

/**
 * 维修管理
 */
public class RepairManageFragment extends BaseListFragment {
}
