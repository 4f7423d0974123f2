/*
 * Holds a paid-sum string and a transaction product response, both fixed at construction and only
 * read afterwards.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders.models;

import com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts.Response;

/** One product line of a past order. */
public class MyOrdersChildModel {
    /**
     * Kept exactly as the text it was given; it is never parsed or formatted here.
     */
    private final String mPayedSum;
    private final Response mResponse;

    public MyOrdersChildModel(String payedSum, Response response) {
        mPayedSum = payedSum;
        mResponse = response;
    }

    public String getPayedSum() {
        return mPayedSum;
    }

    public Response getResponse() {
        return mResponse;
    }
}
