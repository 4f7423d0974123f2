package com.galmevio.shifu.domain.model.shifu;

/**
 * A menu category as listed in the category bar; order is its place in the list.
 */
public class Categories {
    private String categoryId;
    private String categoryName;
    private int order;

    /**
     * order stays 0 until setOrder places the category in the list.
     */
    public Categories(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
}
