/*
 * Supplies the pages of the door record pager, one DoorRecordListFragment per visible record kind.
 * The constructor fixes the page count, the kind codes and the titles from the two visibility
 * flags. getItem, getCount and getPageTitle then read those arrays by position.
 */
package cn.galdetix.amain.yicommunity.main.door.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DoorRecordVPAdapter extends FragmentPagerAdapter {
    private static final String TAG = DoorRecordVPAdapter.class.getSimpleName();
    /**
     * These codes are shared with DoorRecordRVAdapter and matched against the literals in
     * DoorRecordListFragment, so the values must stay in step.
     */
    public static final String CODE_DOOR_OPEN = "acs_open_record";
    public static final String CODE_DOOR_CALL = "acs_call_record";
    private String[] pageTitles;

    private String[] types;
    /**
     * Page count and array length; positions run from 0 to maxPosition - 1.
     */
    private int maxPosition;

    public DoorRecordVPAdapter(FragmentManager fm, boolean visibleOpenRecord, boolean visibleCallRecord) {
        super(fm);
        // With both flags set, the open page comes first at position 0 and the call page second at
        // position 1.
        if (visibleOpenRecord && visibleCallRecord) {
            maxPosition = 2;
            types = new String[maxPosition];
            types[0] = CODE_DOOR_OPEN;
            types[1] = CODE_DOOR_CALL;

            pageTitles = new String[maxPosition];
            pageTitles[0] = "开门记录";
            pageTitles[1] = "呼叫记录";
        } else {
            maxPosition = 1;
            if (visibleOpenRecord) {
                types = new String[maxPosition];
                types[0] = CODE_DOOR_OPEN;

                pageTitles = new String[maxPosition];
                pageTitles[0] = "开门记录";
            } else if (visibleCallRecord) {
                types = new String[maxPosition];
                types[0] = CODE_DOOR_CALL;

                pageTitles = new String[maxPosition];
                pageTitles[0] = "呼叫记录";
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new list fragment for the kind at that position.
        return DoorRecordListFragment.newInstance(types[position]);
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
