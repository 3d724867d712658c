// Stand-in for the billing library's PurchasesUpdatedListener: told of new purchases (never called here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
