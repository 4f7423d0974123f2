/*
 * Holds one past order as the parent row of an expandable orders list, with plain date, price, id
 * and status values plus the order's products. Setting the product list also rebuilds the child
 * rows, so getChildItemList returns null until setProductList has run. Each parent row starts
 * collapsed.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders.models;

import com.galmevio.shifu.domain.model.poster.pojo.TransactionProducts.Response;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.Model.ParentListItem;
import com.galmevio.shifu.view.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersParentModel implements ParentListItem {

    private long mDate;
    private double mPrice;
    private String mOrderId;
    private String mStatus;

    /**
     * Child rows for the expanded view. They are rebuilt from scratch on every setProductList call
     * and are null before the first one.
     */
    private List<MyOrdersChildModel> mListChild;
    private List<Product> mProductList;

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double totalPrice) {
        mPrice = totalPrice;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public List<Product> getProductList() {
        return mProductList;
    }

    /**
     * The list must not be null, since the loop below iterates it. An empty list yields an empty
     * child list.
     */
    public void setProductList(List<Product> productList) {
        mProductList = productList;
        // build the child rows shown when the order is expanded
        mListChild = new ArrayList<>();
        for (Product product : productList) {
            Response response = new Response();
            response.setNum(String.valueOf(product.getAmount()));
            response.setPayedSum("11");
            response.setProductId(product.getId());
            response.setProductName(product.getName());
            response.setProductSum(TextHelper.getInstance().formatDoubleToIikoPrice(product.getPriceForQuantity()));
            // Unit price times amount, computed separately from getPriceForQuantity above. For
            // example, price 2.5 and amount 3 give 7.5, which is passed on as the string "7.5".
            double priceBuy = product.getPrice() * product.getAmount();
            mListChild.add(new MyOrdersChildModel(String.valueOf(priceBuy), response));
        }
    }


    @Override
    public List<?> getChildItemList() {
        return mListChild;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
