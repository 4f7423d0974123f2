// Stand-in for Fondy's com.cloudipsp.android.Order (the SDK is served by no registry).
package com.cloudipsp.android;

public class Order {
    public enum Lang { en }

    public Order(int amount, Currency currency, String id, String description, String email) {
    }

    public void setLang(Lang lang) {
    }

    public void setServerCallbackUrl(String serverCallbackUrl) {
    }
}
