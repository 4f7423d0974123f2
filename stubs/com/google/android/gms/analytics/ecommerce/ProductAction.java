// Stand-in for Google Analytics' com.google.android.gms.analytics.ecommerce.ProductAction.
package com.google.android.gms.analytics.ecommerce;

public final class ProductAction {
    public static final String ACTION_DETAIL = "detail";

    /**
     * The action is dropped, unlike in the SDK.
     */
    public ProductAction(String action) {
    }
}
