/*
 * Holds a delivery point as a terminal id, a display name and an enabled flag, with plain getters
 * and setters; the flag stays null unless the three-argument constructor or setEnable sets it.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko;

public class DeliveryId {

    private String terminalID;
    private String namePoint;
    private Boolean isEnable;

    /**
     * Takes the name first and the terminal id second, the reverse of the three-argument
     * constructor's order.
     */
    public DeliveryId(String name, String terminalID) {
        this.namePoint = name;
        this.terminalID = terminalID;
    }

    public DeliveryId(String terminalID, String namePoint, Boolean enable) {
        this.terminalID = terminalID;
        this.namePoint = namePoint;
        isEnable = enable;
    }

    public DeliveryId() {
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getNamePoint() {
        return namePoint;
    }

    public Boolean getEnable() {
        return isEnable;
    }

    public void setEnable(Boolean enable) {
        isEnable = enable;
    }

    public void setNamePoint(String namePoint) {
        this.namePoint = namePoint;
    }
}
