// Stand-in for the Play Billing library (not served here). No store is reached: the client
// connects at once, and a launched purchase ends cancelled, so nothing is ever bought. Only a
// test may make it answer otherwise, through setTestPurchaseState. queryPurchasesAsync answers
// with the purchases that launches delivered in this process since that answer was last set.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static Integer testPurchaseState;
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the state of the purchase that later launches end with (null: cancelled).
     * The purchases made before are forgotten.
     */
    public static void setTestPurchaseState(Integer state) {
        testPurchaseState = state;
        owned.clear();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult launchBillingFlow(Activity activity, String productId) {
        if (testPurchaseState == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(Collections.singletonList(productId), testPurchaseState);
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Hands the purchases the user owns to the listener. */
    public void queryPurchasesAsync(PurchasesUpdatedListener purchasesListener) {
        purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
