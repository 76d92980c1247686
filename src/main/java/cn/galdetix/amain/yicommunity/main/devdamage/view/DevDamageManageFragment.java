/*
 * Device-damage list screen; all of its list behavior comes from BaseListFragment.
 */
package cn.galdetix.amain.yicommunity.main.devdamage.view;

import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

public class DevDamageManageFragment extends BaseListFragment {
}
