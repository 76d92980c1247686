/*
 * Data bean holding a list of position entries as AttributeBean items; the setter stores the given
 * list reference as is, and the list stays null until set.
 */
package cn.galdetix.amain.yicommunity.main.staffs.bean;

import cn.galdetix.abase.common.AttributeBean;
import cn.galdetix.abase.common.BaseDataBean;

import java.util.List;

public class PositionListBean extends BaseDataBean{
    private List<AttributeBean> positions;

    public List<AttributeBean> getPositions() {
        return positions;
    }

    public void setPositions(List<AttributeBean> positions) {
        this.positions = positions;
    }
}
