// Stand-in for the QuickSDK channel SDK (a sign-in and billing service that is not rebuilt here).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Sign-in with stand-in accounts: each sign-in gets the next uid and a fresh token. The SDK's own
 * UI (logout, account switch) is reached through sdkUiLogout and sdkUiSwitchAccount.
 */
public class User {

    private static final User instance = new User();
    private int lastUid = 0;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK.getInstance().getLoginNotifier().onSuccess(signIn());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo " + roleInfo + " create=" + isCreateRole);
    }

    /** The user logs out in the SDK's own UI. */
    public void sdkUiLogout() {
        Log.i(Sdk.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    /** The user switches to another account in the SDK's own UI. */
    public void sdkUiSwitchAccount() {
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(signIn());
    }

    private UserInfo signIn() {
        lastUid++;
        Log.i(Sdk.TAG, "signed in uid " + lastUid);
        return new UserInfo(String.valueOf(lastUid), UUID.randomUUID().toString());
    }
}
