/*
 * The patrol record screen adds nothing to BaseListFragment.
 */
package cn.galdetix.amain.yicommunity.main.patrol.view;

import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

public class PatrolRecordFragment extends BaseListFragment {
}
