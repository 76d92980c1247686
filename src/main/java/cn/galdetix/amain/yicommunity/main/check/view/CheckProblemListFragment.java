package cn.galdetix.amain.yicommunity.main.check.view;

import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

/**
 * 巡检问题列表
 */

public class CheckProblemListFragment extends BaseListFragment {
}
