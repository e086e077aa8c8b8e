// Stand-in for Play services' AccountPicker (com.google.android.gms.common), which is not served: the
// intent asks the platform's account chooser for an account of the given types.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker {
    public static Intent newChooseAccountIntent(Account selected, ArrayList<Account> allowable, String[] types,
            boolean alwaysPrompt, String description, String tokenType, String[] features, Bundle options) {
        return AccountManager.newChooseAccountIntent(selected, allowable, types, alwaysPrompt, description,
                tokenType, features, options);
    }
}
