// Stand-in for the billing library's ProductDetails: never created, since no product is known here.
package com.android.billingclient.api;

public abstract class ProductDetails {
    public abstract String getProductId();

    public abstract OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails();

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract String getFormattedPrice();
    }
}
