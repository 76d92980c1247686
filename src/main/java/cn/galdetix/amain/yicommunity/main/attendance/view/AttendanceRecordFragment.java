/*
 * Attendance record screen whose behaviour all comes from BaseListFragment.
 */
package cn.galdetix.amain.yicommunity.main.attendance.view;

import cn.galdetix.amain.yicommunity.main.baselist.view.BaseListFragment;

public class AttendanceRecordFragment extends BaseListFragment {
}
