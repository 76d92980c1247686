/*
 * Carries one material line of a material request: the material fid plus a quantity kept as a
 * string, used in RequestBean's applyDetailList and detailBo lists.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

/**
 * 物料申请，物料列表Bean
 */
public class ApplyDetailListBean {
    private String materialFid;
    private String quantity;

    public String getMaterialFid() {
        return materialFid;
    }

    public void setMaterialFid(String materialFid) {
        this.materialFid = materialFid;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
