/*
 * Gson-mapped line of a Poster order. The SerializedName fields match the API's snake_case keys,
 * and plain getters and setters let requests and replies share this one class.
 */
package com.galmevio.shifu.data.net.api.posterAPI.responses;

import com.galmevio.shifu.data.net.api.posterAPI.entities.order.Modification;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One line of a Poster order: products[] of incomingOrders.createIncomingOrder and of
 * getIncomingOrders. Price is in minor units.
 */
public class Product {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("modificator_id")
    private String modificatorId;
    /**
     * Each modifier is serialized as Poster's m/a pair. The list stays null unless set, and Gson
     * omits null fields by default.
     */
    private List<Modification> modification;
    /**
     * count is held as text, as the API sends it, so callers convert it before doing arithmetic.
     */
    private String count;
    private double price;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getModificatorId() { return modificatorId; }
    public void setModificatorId(String modificatorId) { this.modificatorId = modificatorId; }
    public List<Modification> getModification() { return modification; }
    public void setModification(List<Modification> modification) { this.modification = modification; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
}
