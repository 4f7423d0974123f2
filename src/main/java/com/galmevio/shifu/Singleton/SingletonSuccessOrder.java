/*
 * Shared holder for details of a placed order: address, order id, a time value and delivery,
 * next-day and auto-time flags. The single instance is built at class load and reached through
 * getInstance, so values set by one screen stay readable by others until overwritten.
 */
package com.galmevio.shifu.Singleton;

public class SingletonSuccessOrder {

    private String mAddress;
    private String mOrderId;
    private long mTime;
    /**
     * Flags start false and mTime starts at 0 until set; address and order id start null.
     */
    private boolean mIsAutoTime = false;
    private boolean mDelivery;
    private boolean mNextDay = false;

    private static final SingletonSuccessOrder ourInstance = new SingletonSuccessOrder();

    public static SingletonSuccessOrder getInstance() {
        return ourInstance;
    }

    private SingletonSuccessOrder() {
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long mTime) {
        this.mTime = mTime;
    }

    public boolean isDelivery() {
        return mDelivery;
    }

    public void setDelivery(boolean mDelivery) {
        this.mDelivery = mDelivery;
    }

    public boolean isNextDay() {
        return mNextDay;
    }

    public void setNextDay(boolean mNextDay) {
        this.mNextDay = mNextDay;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public boolean isAutoTime() {
        return mIsAutoTime;
    }

    public void setIsAutoTime(boolean mIsAutoTime) {
        this.mIsAutoTime = mIsAutoTime;
    }
}
