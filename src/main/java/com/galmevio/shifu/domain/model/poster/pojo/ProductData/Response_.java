/*
 * Gson maps menu.getProducts' snake_case keys onto these public fields through @SerializedName;
 * fields without the annotation take their JSON key from the field name itself. Prices and
 * visibility sit per spot in spots. The modifications list holds product variants, each with its
 * own spot prices, while groupModifications holds groups of dish modifications.
 */
package com.galmevio.shifu.domain.model.poster.pojo.ProductData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of menu.getProducts. Public fields; hidden is rewritten by the repository.
 */
public class Response_ {
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_production_description")
    public String productProductionDescription;
    public List<Ingredient> ingredients;
    @SerializedName("photo_origin")
    public String photoOrigin;
    @SerializedName("sort_order")
    public String sortOrder;
    public String hidden;
    public List<Spot> spots;
    public List<Modificator> modifications;
    @SerializedName("group_modifications")
    public List<GroupModification> groupModifications;
    @SerializedName("menu_category_id")
    public String menuCategoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("weight_flag")
    public String weightFlag;
    public String barcode;
    @SerializedName("ingredient_id")
    public String ingredientId;

    /**
     * Only the ingredient's name is read from each ingredients element; Gson ignores the other
     * keys in it.
     */
    public static class Ingredient {
        @SerializedName("ingredient_name")
        public String ingredientName;
    }

    /** A variant of the product (modifications[]), with its own prices per spot. */
    public static class Modificator {
        @SerializedName("modificator_id")
        public String modificatorId;
        @SerializedName("modificator_name")
        public String modificatorName;
        public List<Spot> spots;
    }
}
