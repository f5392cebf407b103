/*
 * Headless child fragment, retained across configuration changes, that obtains a Google account
 * name and hands it to the app's device id provider. Each path first asks AccountHelper for the
 * first account of that type. On SecurityException it shows the system account chooser or asks for
 * GET_ACCOUNTS; on NoAccountsException it opens the chooser or the add-account screen. Answers
 * arrive through onActivityResult or onRequestPermissionsResult, and each success stores the id
 * and then notifies the parent fragment with the request code given to getInstance.
 */
package ru.vellanix.apps.khl.account;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.utils.Utils;

public final class DeviceIdHelperRetainFragment extends Fragment {

    private static final String TAG = "DeviceIdHelperRetainFragment";

    /**
     * One request code serves the account chooser, the permission request and both kinds of
     * result.
     */
    private static final int REQUEST_CODE_GET_ACCOUNTS = 132;
    /**
     * Set once the permission has been asked for, so a never-asked state can be told apart from a
     * permanent denial.
     */
    private static final String PREFERENCE_KEY_GET_ACCOUNTS_REQUESTED = "getAccountsRequested";
    private static String EXTRA_ACCOUNT_TYPES;

    /**
     * Set in onCreate and cleared in onDestroy; every method that uses it assumes the fragment is
     * between those calls.
     */
    private ru.vellanix.apps.khl.providers.deviceid.google.DeviceIdProvider mDeviceIdProvider;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            EXTRA_ACCOUNT_TYPES = "account_types";
        } else {
            EXTRA_ACCOUNT_TYPES = "account_types";
        }
    }

    public DeviceIdHelperRetainFragment() {
        // Keeps this instance across configuration changes, so the provider and request handling
        // outlive a recreated host.
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory's provider is cast to the google DeviceIdProvider; any other implementation
        // fails here with ClassCastException.
        mDeviceIdProvider = (ru.vellanix.apps.khl.providers.deviceid.google.DeviceIdProvider) KhlProvidersFactory.getInstance(getContext()).deviceIdProvider();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GET_ACCOUNTS) {
            if (resultCode == Activity.RESULT_OK) {
                // The chooser returns the picked name under KEY_ACCOUNT_NAME; a cancelled chooser
                // changes nothing and notifies nobody.
                final String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                mDeviceIdProvider.setIdFromAccountName(account);
                dispatchResultToParent();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == REQUEST_CODE_GET_ACCOUNTS) && (permissions.length > 0)
                && (grantResults.length > 0)) {
            // Only the first permission is checked, matching the single-permission request made in
            // resolveDeviceId.
            if (Utils.equalsObjects(permissions[0], Manifest.permission.GET_ACCOUNTS)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        final String account =
                                AccountHelper.getAvailableAccountNameByType(getContext(),
                                        DeviceIdProvider.ACCOUNT_TYPE);
                        mDeviceIdProvider.setIdFromAccountName(account);
                        dispatchResultToParent();
                    } catch (NoAccountsException e) {
                        supportStartCreateGoogleAccountActivity();
                    } catch (@SuppressWarnings("unused") SecurityException e) {
                        // Ignore
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mDeviceIdProvider = null;
        super.onDestroy();
    }

    private void dispatchResultToParent() {
        // Results go to the parent fragment because getInstance sets the target fragment to null
        // and keeps only the request code.
        final Fragment targetFragment = getParentFragment();
        final int requestCode = getTargetRequestCode();
        if (targetFragment != null) {
            targetFragment.onActivityResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    boolean checkDeviceId() {
        String deviceId = mDeviceIdProvider.getId();
        if (deviceId == null) {
            try {
                final String account = AccountHelper.getAvailableAccountNameByType(getContext(),
                        DeviceIdProvider.ACCOUNT_TYPE);
                mDeviceIdProvider.setIdFromAccountName(account);
                dispatchResultToParent();
            } catch (@SuppressWarnings("unused") Throwable ignored) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("all")
    void resolveDeviceId() {
        try {
            final String account = AccountHelper.getAvailableAccountNameByType(getContext(),
                    DeviceIdProvider.ACCOUNT_TYPE);
            mDeviceIdProvider.setIdFromAccountName(account);
            dispatchResultToParent();
        } catch (SecurityException e) {
            // From O onward the chooser gives access to the picked account without the runtime
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startActivityForResult(createChooseAccountIntent(), REQUEST_CODE_GET_ACCOUNTS);
            } else {
                // Asked before, with no rationale to show, means the request would be denied
                // without a prompt, so the app's settings screen is opened instead.
                if (isGetAccountsRequested() && !shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(intent);
                } else {
                    // The flag is saved before requesting so that the next call can detect a
                    // permanent denial.
                    commitGetAccountsRequested();
                    requestPermissions(Utils.toArray(Manifest.permission.GET_ACCOUNTS),
                            REQUEST_CODE_GET_ACCOUNTS);
                }
            }
        } catch (NoAccountsException e) {
            supportStartCreateGoogleAccountActivity();
        }
    }

    private boolean isGetAccountsRequested() {
        return PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(PREFERENCE_KEY_GET_ACCOUNTS_REQUESTED, false);
    }

    private void commitGetAccountsRequested() {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putBoolean(PREFERENCE_KEY_GET_ACCOUNTS_REQUESTED, true).apply();
    }

    private void supportStartCreateGoogleAccountActivity() {
        // From M onward the chooser intent is used; earlier versions open the add-account settings
        // screen, limited to the Google type, and get no result back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(createChooseAccountIntent(), REQUEST_CODE_GET_ACCOUNTS);
        } else {
            final Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ACCOUNT_TYPES, Utils.toArray(DeviceIdProvider.ACCOUNT_TYPE));
            startActivity(intent);
        }
    }

    /**
     * The chooser is limited to the Google account type; the other arguments are null, which
     * leaves their options at the defaults.
     */
    private static Intent createChooseAccountIntent() {
        // @formatter:off
        return AccountManager.newChooseAccountIntent(null, null,
                Utils.toArray(DeviceIdProvider.ACCOUNT_TYPE), null, null, null, null);
        // @formatter:on
    }

    /**
     * Returns the single child stored under TAG in targetFragment's child manager, and creates a
     * new one if none exists or the old one is detached or being removed.
     */
    static DeviceIdHelperRetainFragment getInstance(Fragment targetFragment, int requestCode) {
        final FragmentManager fm = targetFragment.getChildFragmentManager();
        // A destroyed child FragmentManager cannot add fragments, so this fails fast.
        if (fm.isDestroyed()) {
            throw new IllegalStateException();
        }
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
            fragment = new DeviceIdHelperRetainFragment();
            // Committing now, even after state is saved, lets the new fragment catch up with its
            // parent's lifecycle before it is returned.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Only the request code is kept; with a null target, dispatchResultToParent delivers to
        // the parent fragment.
        fragment.setTargetFragment(null, requestCode);
        return (DeviceIdHelperRetainFragment) fragment;
    }
}
