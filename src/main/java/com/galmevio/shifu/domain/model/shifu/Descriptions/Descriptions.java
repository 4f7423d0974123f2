package com.galmevio.shifu.domain.model.shifu.Descriptions;

/**
 * An element of the Firebase "productDescription" list: a product's description by product id.
 */
public class Descriptions {
    /**
     * Neither field has a setter here.
     */
    private String id;
    private String description;

    public String getId() { return id; }
    public String getDescription() { return description; }
}
