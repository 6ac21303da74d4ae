// Stand-in for the QuickSDK channel SDK (a sign-in and billing service that is not rebuilt here).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

/** Billing: every order is logged and answered unpaid, unless a test's own call set it to pay. */
public class Payment {

    private static final Payment instance = new Payment();
    private boolean pays = false;

    public static Payment getInstance() {
        return instance;
    }

    /** For a test's own call only; nothing in the app or the start sets it. */
    public void setPays(boolean pays) {
        this.pays = pays;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " role " + roleInfo);
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        if (pays) {
            notifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        } else {
            notifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
