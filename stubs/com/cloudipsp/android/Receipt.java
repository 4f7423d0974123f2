// Stand-in for Fondy's com.cloudipsp.android.Receipt (the SDK is served by no registry).
package com.cloudipsp.android;

public class Receipt {
    public enum Status { approved, declined }

    public final Status status;

    public Receipt(Status status) {
        this.status = status;
    }
}
