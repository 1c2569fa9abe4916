/*
 * Stand-in for Google Play services' account picker: the picker screen's Intent, started for a
 * result that carries the chosen account under "authAccount".
 */
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker {
    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
            String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
            String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        // Only the account types reach the Intent; the real picker uses the other arguments too.
        return new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT")
                .setPackage(GooglePlayServicesUtil.PACKAGE)
                .putExtra("allowableAccountTypes", allowableAccountTypes);
    }
}
