/*
 * Holds a category's id, its name and whether it is checked, all fixed at construction. There are
 * no setters, so a different selection needs a new object.
 */
package com.galmevio.shifu.domain.model.shifu;

/**
 * The category chosen in the category bar.
 */
public class SelectedCategories {
    private String categoryId;
    private String categoryName;
    private boolean categoryCheck;

    public SelectedCategories(String categoryId, String categoryName, boolean categoryCheck) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryCheck = categoryCheck;
    }

    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public boolean getCategoryCheck() { return categoryCheck; }
}
