package com.galmevio.shifu.data.dbSQL.dbObject;

/**
 * Row model for the modifiers of a basket row; the column names here must match the CREATE
 * statement in DBHelper's migration to version 4. productId is the basket row's id.
 */
public class Modifier {
    /**
     * Existing installs keep the table and columns they were created with, so renaming any of
     * these needs a new DBHelper migration.
     */
    public static String TABLE_NAME = "basket_modifiers";
    public static String COL_ID = "id";
    public static String COL_AMOUNT = "amount";
    public static String COL_MODIFIER_ID = "modifier_id";
    public static String COL_GROUP_ID = "group_id";
    public static String COL_PRODUCT_ID = "product_id";

    private int amount;
    private String modifierId;
    private String groupId;
    /**
     * An int, since it holds the basket row's id, unlike the string ids modifierId and groupId.
     */
    private int productId;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getModifierId() {
        return modifierId;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
