// Stand-in for the billing library's Purchase: never created, since nothing can be bought here.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public abstract List<String> getProducts();

    public abstract int getPurchaseState();

    public abstract long getPurchaseTime();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();
}
