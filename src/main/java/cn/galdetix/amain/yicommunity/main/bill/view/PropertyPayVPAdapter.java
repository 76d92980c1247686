/*
 * Supplies the tabs of a bill pager, with one list fragment per tab built from a type key and the
 * shared fid. Both flags true gives two tabs, pending then paid; otherwise the count is one, and
 * the type comes from whichever flag is true.
 */
package cn.galdetix.amain.yicommunity.main.bill.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PropertyPayVPAdapter extends FragmentPagerAdapter {
    private static final String TAG = PropertyPayVPAdapter.class.getSimpleName();
    private int maxPosition;
    private String[] types;
    private String[] pageTitles;
    private String fid;

    public PropertyPayVPAdapter(FragmentManager fm, String fid, boolean notPay, boolean havePaid) {
        super(fm);
        this.fid = fid;
        // The order of types and pageTitles fixes the tab order, so position 0 is always the
        // pending list when both tabs are shown.
        if (notPay && havePaid) {
            maxPosition = 2;
            types = new String[]{"notPay", "payed"};
            pageTitles = new String[]{"待缴费", "已缴费"};
        } else {
            maxPosition = 1;
            if (notPay) {
                types = new String[]{"notPay"};
                pageTitles = new String[]{"待缴费"};
            } else if (havePaid) {
                types = new String[]{"payed"};
                pageTitles = new String[]{"已缴费"};
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is a new PropertyPayListFragment for that position's type, with the same fid
        // passed to every page.
        return PropertyPayListFragment.newInstance(types[position], fid);
    }

    @Override
    public int getCount() {
        return maxPosition;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return pageTitles[position];
    }
}
