/*
 * Adapts the system account picker to the androidx Activity Result API. The input is an array of
 * account types that filters the choices, and the output is an ActivityResult holding the chosen
 * account name.
 */
package ru.vellanix.apps.khl.utils.activityresult;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChooseAccountResultContract extends ActivityResultContract<String[], ActivityResult<String>> {

    @Override
    public Intent createIntent(@NonNull Context context, String[] accountTypes) {
        // Only the account types narrow the list; no selected account or allowed-account list is
        // passed.
        return AccountManager.newChooseAccountIntent(null, null, accountTypes,
                null, null, null, null);
    }

    @Override
    public ActivityResult<String> parseResult(int resultCode, @Nullable Intent intent) {
        // Any code other than OK, including custom codes, is reported as RESULT_CANCELED with no
        // name.
        if (resultCode == Activity.RESULT_OK) {
            final String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            return new ActivityResult<>(resultCode, accountName);
        } else {
            return new ActivityResult<>(Activity.RESULT_CANCELED, null);
        }
    }

}
