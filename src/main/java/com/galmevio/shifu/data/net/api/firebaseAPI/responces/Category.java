/*
 * Bean for the catalogue settings: lists of product and category ids and a map of strings to
 * strings. The public no-argument constructor and the setters let a mapper that works by property
 * name build it.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.responces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings/Category node: catalogue tweaks by product and category id. Lists default to empty.
 */
public class Category {
    /**
     * Each getter returns the stored list itself, not a copy, so a caller that changes it changes
     * this object.
     */
    private List<String> defaultProducts = new ArrayList<>();
    private List<String> categoriesOrder = new ArrayList<>();
    private List<String> additionalProducts = new ArrayList<>();
    private List<String> hiddenProducts = new ArrayList<>();
    private List<String> hiddenCategories = new ArrayList<>();
    private List<String> filterIngredientsList = new ArrayList<>();
    private List<String> wrongIngredientslist = new ArrayList<>();
    private List<String> stopList = new ArrayList<>();
    /**
     * The map defaults to empty, like the lists, so reads work when the node has no such child.
     */
    private Map<String, String> categoriesDrawable = new HashMap<>();

    public Category() {
    }

    public List<String> getDefaultProducts() { return defaultProducts; }
    /**
     * Setters store the reference they are given, so a null from the source replaces the empty
     * default.
     */
    public void setDefaultProducts(List<String> defaultProducts) { this.defaultProducts = defaultProducts; }
    public List<String> getCategoriesOrder() { return categoriesOrder; }
    public void setCategoriesOrder(List<String> categoriesOrder) { this.categoriesOrder = categoriesOrder; }
    public List<String> getAdditionalProducts() { return additionalProducts; }
    public void setAdditionalProducts(List<String> additionalProducts) { this.additionalProducts = additionalProducts; }
    public List<String> getHiddenProducts() { return hiddenProducts; }
    public void setHiddenProducts(List<String> hiddenProducts) { this.hiddenProducts = hiddenProducts; }
    public List<String> getHiddenCategories() { return hiddenCategories; }
    public void setHiddenCategories(List<String> hiddenCategories) { this.hiddenCategories = hiddenCategories; }
    public List<String> getFilterIngredientsList() { return filterIngredientsList; }
    public void setFilterIngredientsList(List<String> list) { this.filterIngredientsList = list; }
    /**
     * A name-based mapper finds this property by its getter and setter names, so the exact
     * spelling "wrongIngredientslist" must stay the same as the stored key.
     */
    public List<String> getWrongIngredientslist() { return wrongIngredientslist; }
    public void setWrongIngredientslist(List<String> list) { this.wrongIngredientslist = list; }
    public List<String> getStopList() { return stopList; }
    public void setStopList(List<String> stopList) { this.stopList = stopList; }
    public Map<String, String> getCategoriesDrawable() { return categoriesDrawable; }
    public void setCategoriesDrawable(Map<String, String> categoriesDrawable) { this.categoriesDrawable = categoriesDrawable; }
}
