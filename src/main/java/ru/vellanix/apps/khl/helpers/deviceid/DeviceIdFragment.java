/*
 * Headless retained fragment that looks up an account of the type the device-id provider names,
 * passes it to that provider and reports success through notifyResult. hasDeviceId tries the
 * lookup without prompting the user. When the lookup fails, requestDeviceId moves on to the
 * account chooser, a GET_ACCOUNTS permission request or the app's settings screen. Both launchers
 * feed their answers back into the same lookup. onCreate must run before either method, because it
 * sets the provider and account type they rely on.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import app.deviceid.AccountHelper;
import app.deviceid.AccountNotFoundException;
import app.deviceid.DeviceIdProvider;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.utils.activityresult.ChooseAccountResultContract;
import ru.vellanix.apps.khl.utils.activityresult.ActivityResult;

import ru.vellanix.apps.khl.utils.AndroidUtils;

import app.di.AppComponent;

public final class DeviceIdFragment extends DeviceIdFragmentBase {

    /**
     * Account type read from the provider in onCreate; it is the second argument to every
     * AccountHelper lookup and, wrapped in an array, the chooser's input.
     */
    private String accountName;
    private ActivityResultLauncher permissionLauncher;
    private ActivityResultLauncher permissionsLauncher;
    private DeviceIdProvider deviceIdHolder;

    public DeviceIdFragment() {
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    /**
     * The flag lives in default shared preferences and outlasts the process, so on later runs
     * requestDeviceId can tell a first request from a repeated one.
     */
    private void markAccountsRequested() {
        PreferenceManager
            .getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("getAccountsRequested", true)
                .apply();
    }

    private boolean wereAccountsRequested() {
        return PreferenceManager
            .getDefaultSharedPreferences(getContext())
                .getBoolean("getAccountsRequested", false);
    }

    /**
     * Receives the GET_ACCOUNTS answer. On a grant it repeats the lookup and falls back to the
     * chooser when no matching account exists. A denial does nothing.
     */
    private void onPermissionResult(Boolean result) {
        if (result) {
            try {
                final String account = AccountHelper.getAccountName(getContext(), accountName);
                deviceIdHolder.updateAccount(account);
                notifyResult();
            } catch (AccountNotFoundException e) {
                permissionsLauncher.launch(AndroidUtils.arrayOf(accountName));
            } catch (SecurityException e) {
                // Ignored.
            }
        }
    }

    private void onAccountPicked(ActivityResult<String> result) {
        if (result.isOk()) {
            final String account = result.getData();
            deviceIdHolder.updateAccount(account);
            notifyResult();
        }
    }

    private void registerLaunchers() {
        // Launchers are cleared in onDetach() and onDestroy(), so only missing ones are registered again.
        if (permissionLauncher == null) {
            permissionLauncher = registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), this::onPermissionResult);
        }

        if (permissionsLauncher == null) {
            permissionsLauncher = registerForActivityResult(
                    new ChooseAccountResultContract(), this::onAccountPicked);
        }
    }

    private void unregisterLaunchers() {
        if (permissionLauncher != null) {
            permissionLauncher.unregister();
            permissionLauncher = null;
        }

        if (permissionsLauncher != null) {
            permissionsLauncher.unregister();
            permissionsLauncher = null;
        }
    }

    //region DeviceIdFragmentBase
    @Override
    boolean hasDeviceId() {
        // A stored id needs no work. Otherwise a successful lookup assigns the account and still
        // returns true, while any failure, such as a missing permission, returns false without
        // prompting.
        if (deviceIdHolder.getId() == null) {
            try {
                final String account = AccountHelper.getAccountName(getContext(), accountName);
                deviceIdHolder.updateAccount(account);
                notifyResult();
            } catch (Throwable t) {
                return false;
            }
        }

        return true;
    }

    @Override
    void requestDeviceId() {
        try {
            final String account = AccountHelper.getAccountName(getContext(), accountName);
            deviceIdHolder.updateAccount(account);
            notifyResult();
        } catch (SecurityException e) {
            // From Android O the chooser is launched directly instead of requesting the
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissionsLauncher.launch(AndroidUtils.arrayOf(accountName));
            } else if (wereAccountsRequested() && !shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                // The permission was already requested and may no longer be asked for, so open the app settings.
                final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                startActivity(settingsIntent);
            } else {
                // The request is recorded before launching, so if the user later refuses and no
                // rationale is shown, the next request goes to settings.
                markAccountsRequested();
                permissionLauncher.launch(Manifest.permission.GET_ACCOUNTS);
            }
        } catch (AccountNotFoundException e) {
            permissionsLauncher.launch(AndroidUtils.arrayOf(accountName));
        }
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        registerLaunchers();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceIdHolder = AppComponent
            .getInstance(getContext())
            .getDeviceIdProvider();
        // The provider's account type is the value every lookup and the chooser in this class
        // receive.
        accountName = deviceIdHolder.getAccountType();

        registerLaunchers();
    }

    /**
     * Clears the provider and unregisters the launchers; hasDeviceId and requestDeviceId must not
     * be called after this.
     */
    @Override
    public void onDestroy() {
        deviceIdHolder = null;
        unregisterLaunchers();

        super.onDestroy();
    }

    /**
     * Launchers are dropped on every detach; a retained instance registers them again in onAttach
     * when it is reattached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unregisterLaunchers();
    }
}
