// Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders: builders of empty hits.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Setters drop their values and build() returns an empty map, whereas the SDK's map holds the
 * fields that were set.
 */
public final class HitBuilders {

    public static final class EventBuilder {
        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static final class ScreenViewBuilder {
        public ScreenViewBuilder addProduct(Product product) {
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
