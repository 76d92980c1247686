/*
 * One material entry; its fid, name, code and unit price come from the material list. Quantity,
 * model and the local selection flag can be changed. The class is Serializable so the picked
 * materials can travel back in the Bundle.
 */
package cn.galdetix.amain.yicommunity.main.report.bean;

import java.io.Serializable;

/**
 * 物料. Serializable: the picked materials go back through the Bundle "list".
 */
public class MaterialBean implements Serializable {

    private String fid;
    private String materialName;
    private String materialCode;
    private String model;//型号
    /**
     * A boxed Double, so a missing price stays null and unboxing it would throw.
     */
    private Double unitPrice;//单价
    private String currency;
    private String unit;
    /**
     * Kept as a String, so any arithmetic with unitPrice needs a parse first.
     */
    private String quantity;//数量
    /**
     * Local only: it starts false and changes only through setSelection.
     */
    private boolean selection;//本地选中状态

    public String getFid() {
        return fid;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
