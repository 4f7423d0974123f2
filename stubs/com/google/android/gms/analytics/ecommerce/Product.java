// Stand-in for Google Analytics' com.google.android.gms.analytics.ecommerce.Product (no-op setters).
package com.google.android.gms.analytics.ecommerce;

/**
 * Setters keep nothing, unlike the SDK's Product.
 */
public final class Product {

    public Product setId(String id) {
        return this;
    }

    public Product setName(String name) {
        return this;
    }

    public Product setCategory(String category) {
        return this;
    }

    public Product setBrand(String brand) {
        return this;
    }
}
