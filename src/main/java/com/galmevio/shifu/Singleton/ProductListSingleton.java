/*
 * Process-wide in-memory store for catalog data loaded elsewhere: products grouped by a string
 * key, categories, promotions, modifier lists, banners, a gift product, and medium and chanel
 * strings. One eagerly built instance is reached through getInstance, so every screen reads and
 * writes the same fields until the process ends. Most setters keep the caller's list by reference,
 * so later edits to that list show through the getters. Only the additional-products and
 * selected-category setters copy.
 */
package com.galmevio.shifu.Singleton;

import androidx.collection.ArrayMap;

import com.galmevio.shifu.domain.model.shifu.Categories;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.domain.model.shifu.SelectedCategories;

import java.util.ArrayList;
import java.util.List;

public class ProductListSingleton {

    /**
     * Null until setProductList runs, as are categoriesList, mCategoryList, selectedCategories and
     * mGiftProduct; list fields with initializers start empty instead.
     */
    private ArrayMap<String, ArrayList<Product>> productList;

    private SelectedCategories selectedCategories;

    private List<Product> promotionsList = new ArrayList<>();

    private ArrayList<Product> modifireList = new ArrayList<>();
    private List<Product> mAdditionalProducts = new ArrayList<>();

    private List<Categories> categoriesList;

    private Product mGiftProduct;
    private boolean isRate = false;

    /**
     * Final and without a setter: callers fill and clear this list in place through
     * getDefaultProducts, and the same holds for mDefaultProductsZero and mAllProducts.
     */
    private final List<Product> mDefaultProducts = new ArrayList<>();
    private List<Product> mSousProducts = new ArrayList<>();

    private final List<Product> mDefaultProductsZero = new ArrayList<>();
    private List<Categories> mCategoryList;

    private List<Product> mBanners = new ArrayList<>();
    private String medium, chanel;
    private final List<Product> mAllProducts = new ArrayList<>();  // Содержит все загруженные товары

    /**
     * Built when the class loads, so getInstance never returns null and creation needs no locking.
     */
    private static final ProductListSingleton ourInstance = new ProductListSingleton();


    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getChanel() {
        return chanel;
    }

    public void setChanel(String chanel) {
        this.chanel = chanel;
    }

    public static ProductListSingleton getInstance() {
        return ourInstance;
    }

    private ProductListSingleton() {
    }

    public boolean isRateShow() {
        return isRate;
    }

    public void setRate(boolean rate) {
        isRate = rate;
    }

    public SelectedCategories getSelectedCategories() {
        return selectedCategories;
    }

    public void setSelectedCategories(SelectedCategories selectedCategories) {
        // Copies id, name and check flag into a new SelectedCategories, so later changes to the
        // argument don't reach the stored one; a null argument throws NullPointerException.
        this.selectedCategories = new SelectedCategories(selectedCategories.getCategoryId(), selectedCategories.getCategoryName(), selectedCategories.getCategoryCheck());
    }

    public ArrayMap<String, ArrayList<Product>> getProductList() {
        return productList;
    }

    public void setProductList(ArrayMap<String, ArrayList<Product>> productList) {
        this.productList = productList;
    }

    public List<Product> getPromotionsList() {
        return promotionsList;
    }

    public void setPromotionsList(List<Product> promotionsList) {
        this.promotionsList = promotionsList;
    }



    public List<Product> getAdditionalProducts() {
        return mAdditionalProducts;
    }

    public void setAdditionalProducts(List<Product> additionalProducts) {
        // Always builds a fresh list, so a null argument leaves an empty list rather than null and
        // the caller's list is not shared.
        mAdditionalProducts = new ArrayList<>();
        if(additionalProducts != null) mAdditionalProducts.addAll(additionalProducts);
    }

    public List<Categories> getCategoriesList() {
        return categoriesList;
    }

    public void setCategoriesList(List<Categories> categoriesList) {
        this.categoriesList = categoriesList;
    }

    public ArrayList<Product> getModifireList() {
        return modifireList;
    }

    public void setModifireList(ArrayList<Product> modifireList) {
        this.modifireList = modifireList;
    }

    /**
     * Returns the same list object as getSousProducts.
     */
    public List<Product> getmSousProducts() {
        return mSousProducts;
    }

    public void setmSousProducts(List<Product> mSousProducts) {
        this.mSousProducts = mSousProducts;
    }

    public Product getGiftProduct() {
        return mGiftProduct;
    }

    public void setGiftProduct(Product mGiftProduct) {
        this.mGiftProduct = mGiftProduct;
    }

    public List<Product> getDefaultProducts() {
        return mDefaultProducts;
    }

    public List<Categories> getCategoryList() {
        return mCategoryList;
    }

    public void setCategoryList(List<Categories> mCategoryList) {
        this.mCategoryList = mCategoryList;
    }

    public List<Product> getBanners() {
        return mBanners;
    }

    public void setBanners(List<Product> mBanners) {
        this.mBanners = mBanners;
    }

    public List<Product> getAllProducts() {
        return mAllProducts;
    }

    public List<Product> getSousProducts() {
        return mSousProducts;
    }

    public List<Product> getDefaultProductsZero() {
        return mDefaultProductsZero;
    }
}
